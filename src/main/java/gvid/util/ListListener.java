package gvid.util;

/**
 * Receives change events from a NotifyingList.
 */
public interface ListListener
{
	/**
	 *  Callback that is fired when the list of items
	 *  in the collection is changed.
	 */
	public void listChanged(NotifyingList list);
}
