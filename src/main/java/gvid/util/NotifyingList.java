/*
 * Wraps a backing List so that every change made through it is reported to ListListener objects.
 * Each mutator delegates to the backing list and then calls notifyListChanged, which calls
 * listChanged(this) on every registered listener. Sublists and list iterators it hands out are
 * themselves wrapped with this list registered as their listener, so a change made through them is
 * reposted to this list's listeners. When no backing list is set, queries return empty defaults
 * and mutators do nothing and notify no one.
 */
package gvid.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 *  Decorates an existing list with the ability
 *  to post notifications when the list changes.
 *
 */
public class NotifyingList
	implements List, ListListener, ListIteratorListener
{
	/** Decorated list */
	private List m_list;

	/** List of collected listeners */
	private Vector m_listeners;

	/**
	 *  Create new notifying list without a backing list.
	 */
	public NotifyingList()
	{
	    // With no backing list, size is 0, isEmpty is true, get returns null and indexOf returns
	    // -1 until setList supplies a list.
	    m_list = null;
		m_listeners = new Vector();
	}

	/**
	 *  Create new notifying list wrapping the given list.
	 */
	public NotifyingList(List list)
	{
	    m_list = list;
		m_listeners = new Vector();
	}

    public void add(int index, Object element) 
    {
        if (m_list != null) {
            m_list.add(index,element);
            // Notification comes after the delegated call, so if the backing list throws, for
            // example on an index out of range, no listener is told.
            notifyListChanged();
        }
    }

    public boolean add(Object o) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.add(o);
            notifyListChanged();
        }
        return rc;
    }

    public boolean addAll(int index, Collection c) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.addAll(index,c);
            notifyListChanged();
        }
        return rc;
    }
	    
    public boolean addAll(Collection c) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.addAll(c);
            notifyListChanged();
        }
        return rc;
    }

	public void addListListener(ListListener l)
	{
		// A list never registers itself; any other listener added twice is kept twice and called
		// twice per change.
		if (l != this) {
			m_listeners.add(l);
		}
	}
	
	
    public void clear() 
    {    
        if (m_list != null) {
            m_list.clear();
            notifyListChanged();
        }
    }

    public boolean contains(Object o) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.contains(o);
        }
        return rc;
    }
  
    public boolean containsAll(Collection c) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.containsAll(c);
        }
        return rc;    
    }

    public boolean equals(Object o) 
    {
        boolean rc = false;
        if (m_list != null) {
            // Compares the backing list, not this wrapper, with o; with no backing list the result
            // is false, even when o is this list.
            rc = m_list.equals(o);
        }
        return rc;
    }

    public Object get(int index) 
    {
        Object rc = null;
        if (m_list != null) {
            rc = m_list.get(index);
        }
        return rc;
    }

    public int hashCode()
    {
        int rc = 0;
        if (m_list != null) {
            rc = m_list.hashCode();
        }
        return rc;
    }

    public int indexOf(Object o) 
    {
        int rc = -1;
        if (m_list != null) {
            rc = m_list.indexOf(o);
        }
        return rc;
    }
  
    public boolean isEmpty() 
    {
        boolean rc = true;
        if (m_list != null) {
            rc = m_list.isEmpty();
        }
        return rc;
    }

    public Iterator iterator() 
    {
        Iterator rc = null;
        if (m_list != null) {
            // The plain backing iterator is returned unwrapped, so removals made through it post
            // no notification, unlike those made through listIterator.
            rc = m_list.iterator();
        }
        return rc;
    }

    public int lastIndexOf(Object o) 
    {
        int rc = -1;
        if (m_list != null) {
            rc = m_list.lastIndexOf(o);
        }
        return rc;
    }
	
	/**
	 *  Callback that is fired when another list
	 *  changes, such as a sublist of this list.
	 */
	public void listChanged(NotifyingList list)
	{
		// Reached when a sublist made by subList changes, and reposts that change to this list's
		// listeners; a notification naming this list itself is ignored.
		if (list != this) {
			notifyListChanged();
		}
	}
	
	
	/**
	 *  Posts a change notification for this list.
	 */
	public void listChanged(NotifyingListIterator iter)
	{
		notifyListChanged();
	}
	
	/**
	 *  Callback that is fired when the source list
	 *  is changed by the ListIterator.
	 */
	public void listIteratorChanged(NotifyingListIterator iter)
	{
		// Called by iterators from listIterator after their add, remove or set, so edits made
		// while iterating reach this list's listeners.
		notifyListChanged();
	}

	
    public ListIterator listIterator() 
    {
        ListIterator rc = null;
        if (m_list != null) {
            rc = m_list.listIterator();
            // The wrapper has this list as its listener, so iterator.add(x) leads to
            // listIteratorChanged and then to notifyListChanged here.
            rc = new NotifyingListIterator(rc);
            ((NotifyingListIterator)rc).addListIteratorListener(this);
        } 
        return rc;
    }

    public ListIterator listIterator(int index) 
    {
        ListIterator rc = null;
        if (m_list != null) {
            rc = m_list.listIterator(index);
            rc = new NotifyingListIterator(rc);
            ((NotifyingListIterator)rc).addListIteratorListener(this);
        }
        return rc;
    }

	private void notifyListChanged()
	{
	    // Listeners are called in the order they were added, each receiving this list as the
	    // source.
	    Iterator iter = m_listeners.iterator();
	    while (iter.hasNext()) {
	        ListListener l = (ListListener)iter.next();
	        l.listChanged(this);
	    }
	}

    public Object remove(int index) 
    {
        Object rc = null;
        if (m_list != null) {
            rc = m_list.remove(index);
            notifyListChanged();
        }
        return rc;
    }
    
    public boolean remove(Object o) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.remove(o);
            // Posted even when rc is false: removing an element that is not present still notifies
            // every listener.
            notifyListChanged();
        }
        return rc;
    }
    
    public boolean removeAll(Collection c) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.removeAll(c);
            notifyListChanged();
        }
        return rc;
    }
    
    public void removeListListener(ListListener l) 
    {
    	m_listeners.remove(l);
    }
    
    public boolean retainAll(Collection c) 
    {
        boolean rc = false;
        if (m_list != null) {
            rc = m_list.retainAll(c);
            notifyListChanged();
        }
        return rc;
    }
    
    public Object set(int index, Object element) 
    {
        Object rc = null;
        if (m_list != null) {
            rc = m_list.set(index,element);
            notifyListChanged();
        }
        return rc;
    }

    public void setList(List list)
    {
        List oldList = m_list;
        m_list = list;
            
        // Only a change of reference counts: setList with the current list is silent, while
        // switching to null or to a different list with equal contents still notifies.
        if (oldList != list) {
            notifyListChanged();
        }
    }
    
    public int size() 
    {
        int rc = 0;
        if (m_list != null) {
            rc = m_list.size();
        }
        return rc;
    }
  
    public List subList(int fromIndex, int toIndex) 
    {
        List rc = null;
        if (m_list != null) {
            rc = m_list.subList(fromIndex,toIndex);
            // Chain of events: sub.add(x) makes sub notify its listeners, which include this list;
            // this.listChanged(sub) then notifies this list's own listeners.
            rc = new NotifyingList(rc);
            ((NotifyingList)rc).addListListener(this);
        }
        return rc;
    }

    public Object[] toArray() 
    {
        // With no backing list a new empty array is returned; in toArray(a) the array a is neither
        // filled nor returned.
        Object[] rc = new Object[0];
        if (m_list != null) {
            rc = m_list.toArray();
        }
        return rc;
    }

    public Object[] toArray(Object[] a) 
    {
        Object[] rc = new Object[0];
        if (m_list != null) {
            rc = m_list.toArray(a);
        }
        return rc;
    }
}
