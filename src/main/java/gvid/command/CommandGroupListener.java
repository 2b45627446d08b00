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
   * @param bAvailable true if the group is available for operation
   * @param bDocumentModified true if the document is modified
   */
  public void groupAvailabilityChanged(int group, boolean bAvailable,
    boolean bDocumentModified);
}
