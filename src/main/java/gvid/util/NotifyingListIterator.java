/*
 * Wraps a ListIterator so that each add, remove or set made through it is reported to
 * ListIteratorListener objects by calling listIteratorChanged(this) after the change. Moving with
 * next or previous and the hasNext, hasPrevious and index queries post no notification.
 * NotifyingList.listIterator creates these wrappers and registers the list as a listener, which
 * lets iterator edits reach the list's own listeners.
 */
package gvid.util;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 *  A listIterator that broadcasts events each time the
 *  iterator changes the list contents.
 *
 */
public class NotifyingListIterator
	implements ListIterator
{
	/** Base iterator */
	private ListIterator m_iter;

	/** List of collected listeners */
	private Vector m_listeners;

	/**
	 *  Create new notifying iterator without a base iterator.
	 */
	public NotifyingListIterator()
	{
	    // With no base iterator, hasNext and hasPrevious give false, next and previous give null,
	    // and the changing methods neither act nor notify.
	    m_iter = null;
		m_listeners = new Vector();
	}

	/**
	 *  Create new notifying iterator wrapping the given iterator.
	 */
	public NotifyingListIterator(ListIterator iter)
	{
	    m_iter = iter;
		m_listeners = new Vector();
	}

    public void add(Object o) 
    {
        if (m_iter != null) {
            m_iter.add(o);
            // Notification follows the delegated call, so if the base iterator throws, for example
            // on an add to a list that does not support it, no listener is told.
            notifyListIteratorChanged();
        }
    }

    public void addListIteratorListener(ListIteratorListener l)
    {
        // Duplicates are kept, so a listener added twice is called twice for each change.
        m_listeners.add(l);
    }
        
    public boolean hasNext() 
    {
        boolean rc = false;
        if (m_iter != null) {
            rc = m_iter.hasNext();
        }
        return rc;
    }

    public boolean hasPrevious() 
    {
        boolean rc = false;
        if (m_iter != null) {
            rc = m_iter.hasPrevious();
        }
        return rc;
    }

    public Object next() 
    {
        Object rc = null;
        if (m_iter != null) {
            rc = m_iter.next();
        }
        return rc;
    }

    public int nextIndex() 
    {
        // Without a base iterator this gives 0, and so does previousIndex.
        int rc = 0;
        if (m_iter != null) {
            rc = m_iter.nextIndex();
        }
        return rc;
    }
	
	private void notifyListIteratorChanged()
	{
	    Iterator iter = m_listeners.iterator();
	    while (iter.hasNext()) {
	        ListIteratorListener l = (ListIteratorListener)iter.next();
	        // Listeners are called in the order they were added, each receiving this iterator.
	        l.listIteratorChanged(this);
	    }
	}

    public Object previous() 
    {
        Object rc = null;
        if (m_iter != null) {
            rc = m_iter.previous();
        }
        return rc;
    }
    
    public int previousIndex() 
    {
        int rc = 0;
        if (m_iter != null) {
            rc = m_iter.previousIndex();
        }
        return rc;
    }

    public void remove() 
    {
        if (m_iter != null) {
            m_iter.remove();
            notifyListIteratorChanged();
        }
    }

    public void removeListIteratorListener(ListIteratorListener l) 
    {
    	m_listeners.remove(l);
    }

    public void set(Object o)
    {
        if (m_iter != null) {
            m_iter.set(o);
            notifyListIteratorChanged();
        }
    }
    
    public void setListIterator(ListIterator iter)
    {
        ListIterator oldIter = m_iter;
        m_iter = iter;
            
        // Only a change of reference notifies: passing the current iterator again is silent, while
        // switching to null or to another iterator is reported.
        if (oldIter != iter) {
            notifyListIteratorChanged();
        }
    }
}
