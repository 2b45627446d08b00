package gvid;

/**
 * the basic DirtListener has the ability to listen for changes in a dirty flag
 * 
 *
 */
public interface DirtListener
{
  /**
   * DirtManagerImpl calls this only when the flag actually flips; src is the owner given to its
   * constructor.
   */
  public void dirtyChanged(boolean bisDirty, DirtManager src);
}
