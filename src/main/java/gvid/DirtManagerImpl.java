package gvid;

import java.util.ArrayList;

/**
 * This class provides an implmentation for the DirtManager such that
 * classes can use this (instead of implementing that interface for each
 * new class).  If an entry point is desired in the class to access 
 * these functions the caller can simply encapsulate an instance of 
 * this class.
 * 
 */
public class DirtManagerImpl implements DirtManager
{

  /**
   * @param owner the dirt manager reported to listeners as the source
   */
  public DirtManagerImpl(DirtManager owner)
  {
    super();
    // Listeners are handed m_owner rather than this helper, so they see the object that wraps it.
    m_owner = owner;
  }

  public void addDirtListener(DirtListener l)
  {
    synchronized(m_dirtListeners)
    {
      m_dirtListeners.add(l);
    }
  }

  public void clearDirty()
  { 
    // The guard makes a repeated clear silent, so listeners only hear real transitions.
    if (m_bDirty)
    {
      m_bDirty = false;
      notifyDirty();
    }
  }

  /**
   * Adds all listeners of another dirty manager to this one.
   * 
   * @param impl the dirty manager whose listeners are copied
   */
  public void copyListeners(DirtManagerImpl impl)
  {
    // Duplicates are kept, so a listener already registered here is then called twice per change.
    m_dirtListeners.addAll(impl.m_dirtListeners);
  }

  public boolean isDirty()
  {
    return m_bDirty;
  }

  private void notifyDirty()
  {
    Object[]      listeners = null;
    synchronized(m_dirtListeners)
    {
      // Copy under the lock and call outside it, so a listener may add or remove listeners during
      // notification.
      listeners = m_dirtListeners.toArray();
    }
    for (int i = 0; i < listeners.length; i++)
    {
      DirtListener l = (DirtListener)listeners[i];
      // isDirty() is read per call, so a listener that changes the flag changes what later
      // listeners receive.
      l.dirtyChanged(isDirty(), m_owner);
    }
  }

  public void removeDirtListener(DirtListener l)
  {
    synchronized(m_dirtListeners)
    {
      m_dirtListeners.remove(l);
    }
  }

  public void setDirty()
  {
    if (!m_bDirty)
    {
      m_bDirty = true;
      notifyDirty();
    }
  }

  private boolean m_bDirty = false;
  
  private ArrayList m_dirtListeners = new ArrayList();
  private DirtManager m_owner;
}
