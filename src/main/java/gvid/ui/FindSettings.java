/*
 * Holds the find dialog's shared state: last search text, direction, option flags, and a
 * most-recent-first history of searched strings.
 */
package gvid.ui;

import java.util.LinkedList;

/**
 * Settings for the find dialog
 */
public class FindSettings {
  public String m_findString = "";
  public int m_direction = DOWN;
  public boolean m_bWholeWord = false;
  public boolean m_bMatchCase = false;
  public boolean m_bWrap = true;
  public LinkedList m_findList = new LinkedList();

  static public final int DOWN = 0;
  static public final int UP = 1;

  public void addFindString( String findStr)
  {
    if( m_findList.contains( findStr))
    {
      m_findList.remove( findStr);
    } // end if

    // Trimming runs before the add, so the history settles at 17 entries: at 17, one is dropped
    // and the new string makes 17 again.
    if( m_findList.size() > 16)
    {
      m_findList.removeLast();
    } // end if

    m_findList.addFirst( findStr);
  } // end addFindString()
} // end class
