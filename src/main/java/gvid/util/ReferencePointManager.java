package gvid.util;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps named document points (row in y, column in x) that follow the
 * text as it is inserted, deleted, split and joined.<p>
 * Each name has a point and the listeners told when it moves.  While a
 * lock is held, the moves are collected, and the listeners are told when
 * the last lock is removed, so they see the point after the whole edit.
 * @see ReferencePointListener
 */
public class ReferencePointManager
{
	/**
	 * Adds a point named <code>name</code> at a copy of <code>p</code>.
	 * If the name is in use, the listener is asked for another one.
	 * @return true if the point was added, false if no unused name was had.
	 */
	public synchronized boolean addReference(Point p, String name, ReferencePointListener l)
	{
		if (m_points.containsKey(name) && l != null)
			name = l.changeReferenceName(name);
		if (name == null || m_points.containsKey(name))
			return false;
		m_points.put(name, new Point(p));
		Vector listeners = new Vector();
		if (l != null)
			listeners.addElement(l);
		m_listeners.put(name, listeners);
		return true;
	}

	/**
	 * Removes the listener <code>l</code> from the point <code>name</code>;
	 * the point itself goes when no listener is left.
	 */
	public synchronized void removeReference(String name, ReferencePointListener l)
	{
		Vector listeners = (Vector)m_listeners.get(name);
		if (listeners != null)
		{
			listeners.removeElement(l);
			if (listeners.isEmpty())
			{
				m_points.remove(name);
				m_listeners.remove(name);
				m_changed.removeElement(name);
			}
		}
	}

	/**
	 * Returns the point held for <code>name</code>, or null if there is none.
	 */
	public synchronized Point getPoint(String name)
	{
		return (Point)m_points.get(name);
	}

	/**
	 * Moves the point <code>name</code> to <code>p</code> and tells its
	 * listeners, all but the caller <code>c</code>.  An unknown name is ignored.
	 */
	public void setPoint(Point p, String name, Object c)
	{
		synchronized (this)
		{
			Point pt = getPoint(name);
			if (pt == null || pt.equals(p))
				return;
			pt.setLocation(p);
			if (m_nLocks > 0)
			{
				changed(name);
				return;
			}
		}
		notifyListeners(name, c);
	}

	/**
	 * Returns a name that no point of this manager has.
	 */
	public synchronized String getUnusedString()
	{
		String rc;
		do
		{
			rc = String.valueOf(m_nNextId++);
		} while (m_points.containsKey(rc));
		return rc;
	}

	/**
	 * Holds the listeners' notifications until the matching removeLock().
	 */
	public synchronized void addLock()
	{
		m_nLocks++;
	}

	/**
	 * Removes a lock; the last one tells the listeners of every point moved
	 * while it was held.
	 */
	public void removeLock()
	{
		Vector changed;
		synchronized (this)
		{
			if (--m_nLocks > 0)
				return;
			m_nLocks = 0;
			changed = m_changed;
			m_changed = new Vector();
		}
		for (int i = 0; i < changed.size(); i++)
			notifyListeners((String)changed.elementAt(i), null);
	}

	/**
	 * <code>n</code> characters were inserted at <code>doc</code>: the points
	 * at or after it on its row move right.
	 */
	public synchronized void incrementColumnsAfter(Point doc, int n)
	{
		Enumeration names = m_points.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			Point p = getPoint(name);
			if (p.y == doc.y && p.x >= doc.x)
				move(name, p.x + n, p.y);
		}
	}

	/**
	 * <code>n</code> characters were deleted at <code>doc</code>: the points
	 * after it on its row move left, those in the deleted text to <code>doc</code>.
	 */
	public synchronized void decrementColumnsAfter(Point doc, int n)
	{
		Enumeration names = m_points.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			Point p = getPoint(name);
			if (p.y == doc.y && p.x > doc.x)
				move(name, Math.max(doc.x, p.x - n), p.y);
		}
	}

	/**
	 * <code>n</code> rows were inserted at <code>row</code>: the points on it
	 * and below move down.
	 */
	public synchronized void incrementRowsAfter(int row, int n)
	{
		Enumeration names = m_points.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			Point p = getPoint(name);
			if (p.y >= row)
				move(name, p.x, p.y + n);
		}
	}

	/**
	 * The <code>n</code> rows after <code>row</code> are deleted: the points
	 * below them move up, those on them to the start of the row that follows.
	 */
	public synchronized void decrementRowsAfter(int row, int n)
	{
		Enumeration names = m_points.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			Point p = getPoint(name);
			if (p.y > row + n)
				move(name, p.x, p.y - n);
			else if (p.y > row)
				move(name, 0, row + 1);
		}
	}

	/**
	 * The row after <code>row</code> is appended to it at column
	 * <code>col</code>: its points move there, and the rows below move up.
	 */
	public synchronized void joinRowAt(int row, int col)
	{
		Enumeration names = m_points.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			Point p = getPoint(name);
			if (p.y == row + 1)
				move(name, p.x + col, row);
			else if (p.y > row + 1)
				move(name, p.x, p.y - 1);
		}
	}

	/**
	 * The row of <code>doc</code> is split there: the points at or after it
	 * move to the start of the new row, and the rows below move down.
	 */
	public synchronized void splitRowAt(Point doc)
	{
		Enumeration names = m_points.keys();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			Point p = getPoint(name);
			if (p.y == doc.y && p.x >= doc.x)
				move(name, p.x - doc.x, p.y + 1);
			else if (p.y > doc.y)
				move(name, p.x, p.y + 1);
		}
	}

	/**
	 * Takes the point <code>name</code> with its listeners from <code>src</code>.
	 * If the name is in use here, its first listener is asked for another one.
	 */
	public synchronized void moveReferencePointFrom(String name, ReferencePointManager src)
	{
		Point p;
		Vector listeners;
		synchronized (src)
		{
			p = (Point)src.m_points.remove(name);
			listeners = (Vector)src.m_listeners.remove(name);
			src.m_changed.removeElement(name);
		}
		if (p != null)
		{
			if (m_points.containsKey(name) && !listeners.isEmpty())
				name = ((ReferencePointListener)listeners.firstElement()).changeReferenceName(name);
			m_points.put(name, p);
			m_listeners.put(name, listeners);
		}
	}

	/**
	 * Moves a point in an edit; its listeners are told when the lock is removed.
	 */
	private void move(String name, int x, int y)
	{
		getPoint(name).setLocation(x, y);
		changed(name);
	}

	private void changed(String name)
	{
		if (!m_changed.contains(name))
			m_changed.addElement(name);
	}

	/**
	 * Tells the listeners of <code>name</code>, all but <code>caller</code>,
	 * of its position.  A listener may remove points while it is told.
	 */
	private void notifyListeners(String name, Object caller)
	{
		Vector listeners;
		Point p;
		synchronized (this)
		{
			Vector v = (Vector)m_listeners.get(name);
			if (v == null)
				return;
			listeners = (Vector)v.clone();
			p = new Point(getPoint(name));
		}
		for (int i = 0; i < listeners.size(); i++)
		{
			ReferencePointListener l = (ReferencePointListener)listeners.elementAt(i);
			if (l != caller && m_points.containsKey(name))
				l.pointChanged(new Point(p), name);
		}
	}

	/**
	 * The points, by name.
	 * <p><code>Class:</code> Hashtable of String to Point</p>
	 */
	private Hashtable m_points = new Hashtable();

	/**
	 * The listeners of each point, by name.
	 * <p><code>Class:</code> Hashtable of String to Vector</p>
	 */
	private Hashtable m_listeners = new Hashtable();

	/**
	 * The names of the points moved while a lock is held.
	 * <p><code>Class:</code> Vector</p>
	 */
	private Vector m_changed = new Vector();

	/**
	 * The number of locks held.
	 */
	private int m_nLocks = 0;

	/**
	 * The number the next unused name is tried with.
	 */
	private int m_nNextId = 0;
}
