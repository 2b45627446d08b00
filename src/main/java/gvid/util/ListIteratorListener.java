package gvid.util;

/**
 * Receives change events from a NotifyingListIterator.
 */
public interface ListIteratorListener
{
	/**
	 *  Callback that is fired when the list is
	 *  changed through the iterator.
	 */
	public void listIteratorChanged(NotifyingListIterator iter);
}
