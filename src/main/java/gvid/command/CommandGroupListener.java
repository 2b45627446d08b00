package gvid.command;

/**
 * way for UI items to know when to enable/disable themselves
 * 
 *
 */
public interface CommandGroupListener
{
  /**
   * notification of availability change
   * @param group the command group that changed
   * @param newValue true if the group is now available for operation
   * @param oldValue true if the group was available before the change
   */
  public void groupAvailabilityChanged(int group, boolean newValue,
    boolean oldValue);
}
