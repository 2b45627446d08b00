/*
 * Holds one named Clipboard for the application, separate from the system clipboard.
 */
package gvid;

import java.awt.datatransfer.Clipboard;

public abstract class ViDGlobals
{
  public static Clipboard getLocalClipboard()
  {
    return m_localClipboard;
  }
  
  private static Clipboard m_localClipboard = new Clipboard("ViD local");
}
