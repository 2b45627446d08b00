/*
 * Value key for a key code plus a modifier mask; two instances are equal when both fields match.
 */
package gvid.command;

import java.awt.event.KeyEvent;

public class CommandKey
{
  public CommandKey(int keycode, int modifiers)
  {
    super();
    m_keyCode = keycode;
    m_modifiers = modifiers;
  }
  public boolean equals(Object obj)
  {
    boolean rc = false;
    if (obj instanceof CommandKey)
    {
      CommandKey ck = (CommandKey)obj;
      rc = (this.m_keyCode == ck.m_keyCode) && (this.m_modifiers == ck.m_modifiers);
    }
    return rc;
  }
  public int hashCode()
  {
    // Mixes both fields; for key code 65 with modifiers 2 it yields 65 * 16 + 2 = 1042.
    return m_keyCode * 16 + m_modifiers; 
  }
  public String toString()
  {
    StringBuffer sb = new StringBuffer("[");
    sb.append(KeyEvent.getKeyText(m_keyCode));
    sb.append(",");
    sb.append(KeyEvent.getKeyModifiersText(m_modifiers));
    sb.append("]");
    return sb.toString(); 
  }
  int m_keyCode = -1;
  int m_modifiers = 0;
}
