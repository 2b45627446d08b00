package gvid.util;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of one editable column over a list of entries, as the
 * project's classpath table shows it.
 */
public class TableListModel extends AbstractTableModel
{
	/**
	 * Adds a new empty entry at the end, for the user to type into.
	 */
	public void addItem()
	{
		m_list.addElement("");
		fireTableRowsInserted(m_list.size()-1, m_list.size()-1);
	}

	/**
	 * Removes the entry at <code>row</code>.
	 */
	public void removeItem(int row)
	{
		m_list.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Swaps the entry at <code>row</code> with the one above it.
	 */
	public void moveItemUp(int row)
	{
		m_list.insertElementAt(m_list.remove(row), row-1);
		fireTableRowsUpdated(row-1, row);
	}

	/**
	 * Swaps the entry at <code>row</code> with the one below it.
	 */
	public void moveItemDown(int row)
	{
		moveItemUp(row+1);
	}

	/**
	 * Removes all entries.
	 */
	public void clear()
	{
		m_list.clear();
		fireTableDataChanged();
	}

	/**
	 * Appends the entries of <code>c</code>, in its order.
	 */
	public void addAll(Collection c)
	{
		m_list.addAll(c);
		fireTableDataChanged();
	}

	/**
	 * Returns true if <code>list</code> holds the same entries in the same order.
	 */
	public boolean listEquals(List list)
	{
		return m_list.equals(list);
	}

	/**
	 * Makes <code>list</code> hold this model's entries, in their order.
	 */
	public void setList(List list)
	{
		list.clear();
		list.addAll(m_list);
	}

	public int getRowCount()
	{
		return m_list.size();
	}

	public int getColumnCount()
	{
		return 1;
	}

	public String getColumnName(int column)
	{
		return "Classpath";
	}

	public Object getValueAt(int row, int column)
	{
		return m_list.elementAt(row);
	}

	public boolean isCellEditable(int row, int column)
	{
		return true;
	}

	public void setValueAt(Object value, int row, int column)
	{
		m_list.setElementAt(value, row);
		fireTableCellUpdated(row, column);
	}

	/**
	 * The entries, one a row.
	 * <p><code>Class:</code> Vector</p>
	 */
	private Vector m_list = new Vector();
}
