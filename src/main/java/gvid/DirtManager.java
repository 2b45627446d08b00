package gvid;

/**
 * This interface provides the ability to attach DirtListeners and to determine
 * the state of the dirty (e.g. "modified") flag.  To use for classes requiring
 * a dirty manager use the DirtManagerImpl class where it is desired to set the 
 * flags using setDirty() and reset using clearDirty().
 * 
 */
public interface DirtManager 
{
  public void addDirtListener(DirtListener l);
  /**
   * In DirtManagerImpl, clearing a flag that is already clean notifies no listener.
   */
  public void clearDirty();
  public boolean isDirty();
  public void removeDirtListener(DirtListener l);
}
