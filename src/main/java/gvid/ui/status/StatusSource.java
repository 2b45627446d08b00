package gvid.ui.status;

/**
 *  Publishes information regarding the current status of an
 *  application.
 *
 */
public interface StatusSource
{
    /**
     *  Adds a status listener.
     *
     *  @param l Status listener to add.
     */
    public void addStatusListener(StatusListener l);

    /**
     *  Gets the individual status count.
     *
     *  @return The number or individual status objects.
     */
    public int getStatusCount();

    /**
     *  Gets the status message.
     *
     *  @return The status message, or null if none.
     */
    public String getStatusMsg();


    /**
     *  Gets the status string.
     *
     *  @param idx Index of status string to be returned.
     */
    public String getStatusString(int idx);
    
    /**
     *  Gets whether the status is "active".
     *
     *  @return true if the status is "active".
     */
    public boolean isStatusActive(int idx);

    /**
     *  Removes a status listener.
     *
     *  @param l Status listener to remove.
     */
    public void removeStatusListener(StatusListener l);

    /**
     *  Sets the status message.
     *
     *  @param msg New status message.
     */
    public void setStatusMsg(String msg);


}
