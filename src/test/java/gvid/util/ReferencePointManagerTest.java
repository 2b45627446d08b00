package gvid.util;

import gvid.document.SourceCodeModel;

import java.awt.Point;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * Named points of a document follow its edits.
 */
public class ReferencePointManagerTest extends TestCase implements ReferencePointListener
{
	Vector m_told = new Vector();

	public String changeReferenceName(String s)
	{
		return s + "'";
	}

	public void pointChanged(Point p, String s)
	{
		m_told.addElement(s + p.x + "," + p.y);
	}

	SourceCodeModel model(String text)
	{
		SourceCodeModel m = new SourceCodeModel();
		m.insertText(text, new Point(0, 0));
		return m;
	}

	/** Inserts move the points at and after the insertion; deletes pull the deleted ones to its start. */
	public void testInsertAndDelete()
	{
		SourceCodeModel m = model("abcdef\nxyz");
		m.addReferencePoint(new Point(2, 0), "at", this);
		m.addReferencePoint(new Point(1, 0), "before", this);
		m.addReferencePoint(new Point(2, 1), "below", this);
		m.insertText("12", new Point(2, 0));
		assertEquals(new Point(4, 0), m.getReferencePoint("at"));
		assertEquals(new Point(1, 0), m.getReferencePoint("before"));
		assertEquals(new Point(2, 1), m.getReferencePoint("below"));
		// one notice for the whole edit, with the final place
		assertEquals("[at4,0]", m_told.toString());
		m.deleteRange(new Point(3, 0), new Point(6, 0));
		assertEquals(new Point(3, 0), m.getReferencePoint("at"));
	}

	/** Split moves the points after the split to the new row; joins and multi-row deletes bring them back. */
	public void testSplitJoinAndRows()
	{
		SourceCodeModel m = model("abcdef\nxyz\nlast");
		m.addReferencePoint(new Point(4, 0), "a", null);
		m.addReferencePoint(new Point(1, 1), "x", null);
		m.addReferencePoint(new Point(2, 2), "l", null);
		m.split(new Point(3, 0));
		assertEquals(new Point(1, 1), m.getReferencePoint("a"));
		assertEquals(new Point(1, 2), m.getReferencePoint("x"));
		m.joinLine(0);
		assertEquals(new Point(4, 0), m.getReferencePoint("a"));
		assertEquals(new Point(1, 1), m.getReferencePoint("x"));
		// delete from (2,0) to (1,2): the point inside goes to the start, the one after follows the text
		m.deleteRange(new Point(2, 0), new Point(1, 2));
		assertEquals("abast", m.lineToString(0));
		assertEquals(new Point(2, 0), m.getReferencePoint("a"));
		assertEquals(new Point(2, 0), m.getReferencePoint("x"));
		assertEquals(new Point(3, 0), m.getReferencePoint("l"));
		m.insertLine(0, "new");
		assertEquals(new Point(3, 1), m.getReferencePoint("l"));
	}

	/** A name in use is renamed by its listener; a moved point keeps its place and listener. */
	public void testNamesAndMove()
	{
		SourceCodeModel m = model("text");
		assertTrue(m.addReferencePoint(new Point(1, 0), "p", this));
		assertTrue(m.addReferencePoint(new Point(2, 0), "p", this));
		assertEquals(new Point(2, 0), m.getReferencePoint("p'"));
		SourceCodeModel other = model("other");
		other.moveReferencePointFrom("p", m);
		assertNull(m.getReferencePoint("p"));
		other.insertChar('!', new Point(0, 0));
		assertEquals("[p2,0]", m_told.toString());
		// the setter is not told of its own move
		other.setReferencePoint(new Point(4, 0), "p", this);
		assertEquals(1, m_told.size());
		m.removeReferencePoint("p'", this);
		assertNull(m.getReferencePoint("p'"));
	}
}
