package gvid.ui.status;

/**
 *  Callback interface for monitoring changes to status.
 *
 */
public interface StatusListener {

    /**
     *  Fired when the entire status changes.
     */
    public void statusChanged();

    /**
     *  Fired when a single status field has changed.
     *
     *  @param idx Index of status that changed.
     *  @param str New string for status.
     *  @param active Whether the status is active.
     */
    public void statusChanged(int idx, String str, boolean active);

    /**
     *  Fired when the status message changes.
     */
    public void statusMessageChanged();
}
