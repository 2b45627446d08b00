package gvid;

import gvid.ui.FindSettings;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

public abstract class Globals
{
  /**
   * the "fluff" to draw on blank lines (where the cursor goes) when
   * displaying invisible whitespace
   */
  public final static String VISIBLETAB = "\u00bb";
  /**
   * the "fluff" to draw on blank lines (where the cursor goes)
   * when not displaying invisible whitespace
   */
  public final static String INVISIBLETAB = " ";
  
  // the current tab display, shared by all tab listeners
  private static String m_tabDisplay = INVISIBLETAB;
  /**
   * Components repainted whenever the tab display string changes.
   */
  private static Vector m_tabListeners = new Vector();
  /**
   * the find settings shared globally
   */
  public static FindSettings m_findSettings = new FindSettings();
  
  /**
   * Add a component to the list of tab listeners
   */
  public static void addTabDisplayListener(Component c)
  {
    // Duplicates are not checked; a component added twice is repainted twice and needs two
    // removals.
    m_tabListeners.addElement(c);
  }
  
  public static String getTabDisplay()
  {
    return m_tabDisplay;
  }

  /**
   * remove a component from the list of tab listeners
   */
  public static void removeTabDisplayListener(Component c)
  {
    m_tabListeners.removeElement(c);
  }
  
  private static void repaintTabListeners()
  {
    for (Enumeration enumeration = m_tabListeners.elements(); enumeration.hasMoreElements();)
    {
      Component c = (Component)enumeration.nextElement();
      c.repaint(); 
    }
  }
  
  public static void setTabDisplay(boolean display)
  {
    // Comparing by reference is enough because m_tabDisplay only ever holds one of the two
    // constants.
    if (display && m_tabDisplay != VISIBLETAB)
    {
      m_tabDisplay = VISIBLETAB;
      // Repaint only on an actual change, so repeated calls with the same flag do nothing.
      repaintTabListeners();
    }
    if (!display && m_tabDisplay != INVISIBLETAB)
    {
      m_tabDisplay = INVISIBLETAB;
      repaintTabListeners();
    }
  }
}
