package gvid.document;

import gvid.DirtListener;
import gvid.DirtManager;
import gvid.ui.editor.undo.DeleteCharCommand;
import gvid.ui.editor.undo.DeleteLineCommand;
import gvid.ui.editor.undo.DeleteLineRangeCommand;
import gvid.ui.editor.undo.InsertCharCommand;
import gvid.ui.editor.undo.InsertLineCommand;
import gvid.ui.editor.undo.JoinLineCommand;
import gvid.ui.editor.undo.SplitLineCommand;
import gvid.ui.splitscrollpane.SplitScrollModel;
import gvid.ui.splitscrollpane.SplitScrollView;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;
import gvid.undo.UndoRedoManager;
import gvid.util.ReferencePointListener;
import gvid.util.ReferencePointManager;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * This class is a document class that is designed to act as a text
 * editors model.  It has operations that insert and delete
 * characters.  It also has operations to insert and delete
 * arbitrary strings.  <p>
 * It has functionality that tracks various points of references
 * and updates them with regard to any insertions or deletions.
 * It also has functionality that allows views to attach themselves
 * to this model so they can be notified when repaints need to be done.
 * @see SourceCodeModelOutputStream
 */

public class SourceCodeModel
implements SplitScrollModel, DirtListener, DirtManager, Cloneable
{
	/**
	 * Builds an empty source code model that contains a single empty line of
	 * text.
	 */
	public SourceCodeModel()
	{
		// The model always starts with one line, so row 0 exists and operations at (0,0) find a
		// line to work on.
		addLine(new Line(""));
		// clear the dirty flag, since the addLine() call sets it.
		clearDirty();
	}

	/**
	 * Builds a source code model from the given file.  The file is loaded
	 * immediately by calling loadFile().
	 */
	public SourceCodeModel(File inputFile)
	{
		m_file = inputFile;
		// If the file cannot be read, the IOException is only printed and the model is left with
		// no lines at all, unlike the no-argument constructor.
		loadFile();
	}

	/**
	 * Adds a listener to this model.  All listeners on this model are
	 * informed when the models dirty status changes.
	 * @param l the listener to add to this model.
	 * @see DirtListener
	 */
	public void addDirtListener(DirtListener l)
	{
		// A listener is registered at most once, so it gets exactly one call per clean/dirty
		// change.
		if (!m_dirtListeners.contains(l))
		{
			m_dirtListeners.add(l);
		}
		else
		{
			System.err.println("Model already contains listener.");
		}
	}

	/**
	 * Adds a line of text to the end of the model.
	 *
	 * @param line the line to be added.
	 * @return UndoCommand that undoes the effects of the insertion.
	 * @see UndoCommand
	 * @see InsertLineCommand
	 */
	public UndoCommand addLine(Line line)
	{
		// The undo command is built before the append, so the row it records is the index the line
		// is about to take. For example, with 3 lines it records row 3.
		UndoCommand rc = new InsertLineCommand("addLine", this, m_lineBuffer.size(),line.toString());
		m_lineBuffer.addElement(line);
		line.addDirtListener(this);
		// Only lines that are already dirty are counted. The first one takes the model from clean
		// to dirty, which is why listeners are told only when the count reaches 1.
		if (line.isDirty())
		{
			m_nDirtyLineCount++;
			if (m_nDirtyLineCount == 1)
				notifyDirty();
		}
		return rc;
	}

	/**
	 * Adds a reference point named <b>name</b>, starting at <code>p</code>,
	 * that is tracked by this model.
	 * @param p the Initial ReferencePoint for <b>name</b>
	 * @param name the string used as the name of the reference point
	 * @param l the listener of this reference point.
	 * @return the result returned by the reference point manager.
	 * @see ReferencePointManager
	 */
	public boolean addReferencePoint(Point p, String name, ReferencePointListener l)
	{
		return m_refPoints.addReference(p,name,l);
	}

	/**
	 * Adds a view to this model.  All views are notified when
	 * updates occur in the model.
	 * @param view the view to add to the model.
	 */
	public void addView(SplitScrollView view)
	{
		synchronized(m_viewlist)
		{
			m_viewlist.addElement(view);
		}
	}


	/**
	 * Returns the character value of the character at row and column located
	 * by doc.
	 * @param doc the x and y document coordinates that reference the character.
	 */
	public int charAt(Point doc)
	{
		// -1 is returned when the row does not exist.
		int rc = -1;
		Line line = line(doc.y);
		if (line != null)
			rc = (char)line.charAt(doc.x);
		return rc;
	}

	/**
	 * Clears the dirty flags on all individual lines<p>
	 */
	public void clearDirty()
	{
		for (int i = 0; i < m_lineBuffer.size(); i++)
			line(i).clearDirty();
		// The count is forced to zero after the loop, and notifyDirty is not called here, so dirty
		// listeners are not told of this change by this method.
		m_nDirtyLineCount = 0;
	}

	/**
	 * Makes a copy of this model.
	 *
	 * The lines are copied; views, reference points and undo history
	 * are not.
	 * @return an Object pointing to a new instance of SourceCodeModel
	 * with all the same data currently in the model.
	 */
	public Object clone()
	{
		try
		{
			// super.clone copies fields by reference, so the line buffer, views, reference points
			// and undo manager are replaced below to keep the copy independent. m_file and
			// m_dirtListeners are not replaced, so the copy refers to the same objects.
			SourceCodeModel rc = (SourceCodeModel)super.clone();
			rc.m_lineBuffer = new Vector();
			Iterator iter = m_lineBuffer.iterator();
			while (iter.hasNext())
			{
				Line l = (Line)iter.next();
				// Each line is cloned rather than shared, so edits in the copy do not go through
				// the original's Line objects. The copy starts clean and hears its own lines.
				Line copy = (Line)l.clone();
				copy.clearDirty();
				copy.addDirtListener(rc);
				rc.m_lineBuffer.add(copy);
			}
			rc.m_viewlist = new Vector();		// empty
			rc.m_refPoints = new ReferencePointManager();
			rc.m_undoManager = new UndoRedoManager();
			// The copy reports itself clean until one of its lines reports a change.
			rc.m_nDirtyLineCount = 0;
			return rc;
		}
		catch (CloneNotSupportedException e)
		{
			System.err.println(e);
			// Cannot normally happen because this class implements Cloneable.
			throw new InternalError();
		}
	}

	/**
	 * Deletes a character in the line buffer at the selected position.  If the
	 * position is at the end of the line, the line is joined with the next line
	 * in the line buffer.<p>
	 *
	 * @param doc the reference point
	 * @return the UndoCommand that reverses the effects of this deletion
	 * @see DeleteCharCommand
	 * @see JoinLineCommand
	 */
	public UndoCommand deleteChar(Point doc)
	{
		UndoCommand rc = null;
		synchronized (m_lineBuffer)
		{
			// Every addLock in this class is paired with a removeLock right after the synchronized
			// block ends, so the points' listeners are told once the line buffer is free.
			m_refPoints.addLock();
			Line currentLine = line(doc.y);
	        if (currentLine != null) 
	        {
        		// At or past the end of the line, deleting means joining the next line onto this
        		// one.
        		if (currentLine.isEOL(doc.x))
	            {
	        		// since this line doesn't have the character, join this line with
	        		// the next line; after the last line there is none, and nothing is done.
	                if (joinLine(doc.y) != null)
	                	rc = new JoinLineCommand("deleteChar",this,doc);
	            }
	            else
	            {
	            	// save the character being deleted for the undo command.
					char c = (char)currentLine.charAt(doc.x);
	                currentLine.deleteChar(doc.x);
	                // update points affected by the deletion.
	                m_refPoints.decrementColumnsAfter(doc, 1);
	                repaintViews();
	                rc = new DeleteCharCommand("deleteChar", this, c, doc);
	            }
	        }
        }
		m_refPoints.removeLock();
        return rc;
	}

	/**
	 * Deletes the range of text in the line buffer bounded by the two document
	 * points.  The points can be in either order.
	 * <p>
	 * The undo command is a chain of range deletions for the start and end lines,
	 * line deletions for each intermediate line, and a final join of the start
	 * line with what remains of the end line.<p>
	 *
	 * @param start the start point, which may be greater than the end point.
	 * @param end the end point, which may be less than the start point.
	 * @return the UndoCommand that reverses the effects of this deletion
	 * @see DeleteLineRangeCommand
	 * @see DeleteLineCommand
	 * @see JoinLineCommand
	 */
	public UndoCommand deleteRange(Point start, Point end)
	{
		// Every step adds its undo command to this chain in the order it was performed.
		UndoChain rc = new UndoChain("deleteRange");
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
            // delete all the characters in this range
            if (start.y != end.y)
            {
            	// sort points.
	            if (end.y < start.y)
	            {
	            	Point temp = end;
	            	end = start;
	            	start = temp;
	            }

            	// delete tail of the start line.
		        Line startLine = line(start.y);
        		if (startLine != null)
        		{
					// The undo text is captured before the tail of the start line is removed.
					rc.addRedo(new DeleteLineRangeCommand("deleteRange",this,start.y,start.x, startLine.length(), startLine.getText(start.x, startLine.length())));
		            // The shift is the number of characters cut from the tail. For example, with a
		            // line of length 10 and start.x 4, it is 6.
		            m_refPoints.decrementColumnsAfter(start, startLine.length()-start.x);
        			startLine.deleteRange(start.x, startLine.length());
        		}

	            // delete beginning of end line.
		        Line endLine = line(end.y);
        		if (endLine != null)
        		{
					rc.addRedo(new DeleteLineRangeCommand("deleteRange",this,end.y,0, end.x, endLine.getText(0, end.x)));
		            // On the end line, every point shifts left by end.x, the length of the removed
		            // prefix.
		            m_refPoints.decrementColumnsAfter(new Point(0,end.y), end.x);
        			endLine.deleteRange(0, end.x);
        		}

        		// update all reference points.
        		m_refPoints.decrementRowsAfter(start.y, end.y-start.y-1);

	            // delete all intermediate lines.
	            for (int i = start.y+1; i < end.y; i++)
	            {
					rc.addRedo(new DeleteLineCommand("deleteRange",this,start.y+1, line(start.y+1).toString()));
		            Line line = line(start.y+1);
		            // The removed line stops reporting to this model, and if it was dirty the
		            // count drops, notifying listeners when it reaches zero.
		            line.removeDirtListener(this);
		            if (line.isDirty())
		            {
		                m_nDirtyLineCount--;
			            if (m_nDirtyLineCount == 0)
			            	notifyDirty();
			        }
	            	m_lineBuffer.remove(start.y+1);
	            }

	            // join deleted end point to start point.
				rc.addRedo(joinLine(start.y));

 	        }
 	        else
            {
		        Line line = line(start.y);
	            if (line != null)
	            {
		            int front = Math.min(start.x, end.x);
		            int back = Math.max(start.x, end.x);
		            // The shift is clipped to the text actually present after front. For example,
		            // with line length 5, front 3 and back 10, points move by 2, not 7.
		            m_refPoints.decrementColumnsAfter(new Point(front, start.y), Math.min(Math.abs(start.x-end.x), line.length()-front));
					// The command keeps start.x and end.x in the caller's order, while the saved
					// text always runs from front to back.
					rc.addRedo(new DeleteLineRangeCommand("deleteRange",this,start.y,start.x, end.x, line.getText(front, back)));
		            line.deleteRange(front, back);
				}
            }
        }
		m_refPoints.removeLock();
		return rc;
	}

	/**
	 * Called by the lines when the lines dirty flags change to dirty or not dirty.<p>
	 * If the entire model was dirty and has now become non-dirty, then this
	 * makes sure all the listeners know that this model became non-dirty (via notifyDirty()).<P>
	 * Likewise, if the whole model was <b>NOT</b> dirty, and has now become dirty, it
	 * makes sure all the listeners know (via notifyDirty()).
	 * @param bDirty true if this object is now dirty, false if not dirty.
	 * @param src the calling object; not used.
	 */
	public void dirtyChanged(boolean bDirty, DirtManager src)
	{
		// Lines report each change of their own state. Listeners of the model hear only when the
		// count crosses between 0 and 1.
		if (bDirty == true)
		{
			m_nDirtyLineCount++;
			if (m_nDirtyLineCount == 1)
				notifyDirty();
		}
		else
		{
			m_nDirtyLineCount--;
			if (m_nDirtyLineCount == 0)
				notifyDirty();
		}
	}

	/**
	 * Returns true of the source code model o exactly matches the Lines of
	 * the current model.
	 * @param o another reference to a SourceCodeModel.
	 * @return true if the two objects match, false otherwise.
	 */
	public boolean equals(Object o)
	{
			boolean rc = false;
			if (o instanceof SourceCodeModel)
			{
				SourceCodeModel scm = (SourceCodeModel)o;
				// Only the lines are compared, element by element with Line.equals. File, views
				// and reference points are ignored.
				rc = scm.m_lineBuffer.equals(m_lineBuffer);
			}
			return rc;
	}

	/**
	 * Returns the minimum column position of valid text in this model.
	 * @return the minimum valid column position in this model.
	 */
	public int getColumnMinimum()
	{
		return 0;
	}

	/**
	 * Returns the maximum column position of valid text in this model.
	 * @return the maximum valid column position in this model.
	 */
	public int getColumnMaximum()
	{
		// A fixed limit that does not depend on the lengths of the lines held.
		return 255;
	}

	/**
	 * Returns this models file; null if none.
	 * @return this models file, <b>null</b> if none.
	 */
	public File getFile()
	{
		return m_file;
	}

	/**
	 * Returns a point that is internally tracked by
	 * this model.  <code>name</code> must have been
	 * previously added with a call to <code>addReferencePoint()</code>.
	 * <p>As inserts or deletes take place in this model, the
	 * model updates all reference points based on the operation,
	 * so users simply get the point and use it.<p>
	 * @param name the name of the reference point to get.
	 * @return the reference to the point held by the reference
	 * point manager.
	 */
	public Point getReferencePoint(String name)
	{
		return m_refPoints.getPoint(name);
	}

	/**
	 * Returns the minimum row number inside of this model.
	 * @return the minimum row posisiton of this model.
	 */
	public int getRowMinimum()
	{
		return 0;
	}

	/**
	 * Returns the maximum valid row number inside of this model.
	 * @return the maximum row number of this model.
	 */
	public int getRowMaximum()
	{
		// An empty buffer still reports row 0 as the maximum.
		return Math.max(0, m_lineBuffer.size()-1);
	}

	/**
	 * Returns the string between the two points start and end.
	 * The two points can be in any valid order.
	 * The field is parsed down to the character, based on the columns
	 * in the two points.
	 */
	public String getText(Point start, Point end)
	{
		StringBuffer rc = new StringBuffer();
		// Across rows the parts are joined with "\n", and there is no newline after the last part.
		// For example, rows 1 to 3 give the tail of row 1, "\n", all of row 2, "\n", then the head
		// of row 3. Rows that do not exist are skipped.
		if (start.y != end.y)
		{
			// if end point is less than start point, swap the two.
			if (end.y < start.y)
			{
				Point temp = end;
				end = start;
				start = temp;
			}

			// add the last part of the first line to the return string.
			Line line = line(start.y);
			if (line != null)
				rc.append(line.getText(start.x, line.length())+"\n");

			// get all other lines, adding the entire line.
			for(int i = start.y+1; i < end.y; i++)
			{
				line = line(i);
				if (line != null)
					rc.append(line.toString()+"\n");
			}

			// get part of last line.
			line = line(end.y);
			if (line != null)
				rc.append(line.getText(0, end.x));
		}
		else
		{
			Line line = line(start.y);
			if (line != null)
				rc.append(line.getText(Math.min(start.x,end.x), Math.max(start.x,end.x)));
		}
		return rc.toString();
	}

	/**
	 * Returns this models undo manager.
	 *
	 * Each model has an Undo / Redo "stack".  When actions are executed that
	 * actually change the model, UndoCommands are added to the stack.
	 * Each action then executes an appropriate undo or redo when a request
	 * is received through the UndoRedoManager.
	 * @see UndoRedoManager
	 */
	public UndoRedoManager getUndoManager()
	{
		return m_undoManager;
	}

	/**
	 * Returns a String identifier that is not yet used in this
	 * model.<p>
	 */
	public String getUnusedReferenceId()
	{
		return m_refPoints.getUnusedString();
	}
	/**
	 * Inserts a single <code>char c</code> at any point <code>doc</code> in
	 * the current model.  The Column and Row positions must already exist.
	 * @param c the character to insert.
	 * @param doc the document point at where to insert the character.
	 * @see  InsertCharCommand
	 */
	public UndoCommand insertChar(char c, Point doc)
	{
		InsertCharCommand rc = null;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			Line currentLine = line(doc.y);
	        if (currentLine != null) 
	        {
	            currentLine.insertChar(c, doc.x);
	            m_refPoints.incrementColumnsAfter(doc, 1);
	            repaintViews();
            }
			rc = new InsertCharCommand("insertChar",this,c,doc);
        }
		m_refPoints.removeLock();
		return rc;
	}

	/**
	 * Inserts a new line of text to the line buffer at position <code>row</code>.
	 * The text is specified by <code>str</code>, and it must already be checked for
	 * characters like <b>\r, \n</b>, etc.
	 * @param row the index into the line buffer that to place the line into.
	 * @param str the contents of the line to place into the line buffer.
	 * @return the undo command, possibly null, that stores the command that does this line inserting.
	 * @see InsertLineCommand
	 */
	public UndoCommand insertLine(int row, String str)
	{
		UndoCommand rc = null;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			// row may equal the current size, which appends after the last line.
			if ((row >= 0) && (row <= m_lineBuffer.size()))
			{
				rc = new InsertLineCommand("insertLine", this, row, str);
				// This nested addLock has its own removeLock inside this branch, and the outer one
				// is released after it.
				m_refPoints.addLock();
			    Line line = new Line(str);
		        line.addDirtListener(this);
		        // The new line is counted as dirty without asking the line for its state.
		        m_nDirtyLineCount++;
	            if (m_nDirtyLineCount == 1)
	    			notifyDirty();
			    m_lineBuffer.insertElementAt(line, row);
	            m_refPoints.incrementRowsAfter(row, 1);
	            repaintViews();
	            m_refPoints.removeLock();
	        }
        }
		m_refPoints.removeLock();
        return rc;
	}
	
	/**
	 * Inserts a new line of text to the line buffer at position <code>row</code>.
	 * The text is specified by <code>str</code>, and it must already be checked for
	 * characters like <b>\r, \n</b>, etc.
	 * @param str the contents of the line to place into the line buffer.
	 * @param row the index into the line buffer that to place the line into.
	 */
	public void insertLine(String str, int row)
	{
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
		    Line line = new Line(str);
	        line.addDirtListener(this);
	        m_nDirtyLineCount++;
            if (m_nDirtyLineCount == 1)
    			notifyDirty();
		    // There is no bounds check here. Vector throws ArrayIndexOutOfBoundsException unless
		    // row lies between 0 and the size. No undo command is produced.
		    m_lineBuffer.insertElementAt(line, row);
            m_refPoints.incrementRowsAfter(row, 1);
            repaintViews();
        }
		m_refPoints.removeLock();
	}

	/**
	 * Inserts the string of text <code>s</code> to <code>doc</code>. The string
	 * can have characters in it like \n, \r, etc.  Lines are split at each \r,
	 * at each \n, and at each \r\n pair; all other characters are inserted
	 * one by one.<p>
	 * The undo for this structure consists of a series of split line undo commands
	 * and insert char commands as each of the characters from the input
	 * are put into the model.
	 * @param s the text to insert to the model.
	 * @param doc the document point that starts the insertion.
	 * @return the undo command def that will reverse the effects of this insert text.
	 * @see  InsertCharCommand
	 * @see  SplitLineCommand
	 */
	public UndoCommand insertText(String s, Point doc)
	{
		UndoChain rc = new UndoChain("insertText");
		// printedR records that the previous character was '\r', so a directly following '\n' is
		// swallowed and "\r\n" makes one split. For example, "a\r\nb" splits once and "a\n\nb"
		// splits twice.
		boolean printedR = false;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			// A copy is made so the caller's point is not advanced.
			Point currentPos = new Point(doc);
			Line currentLine = line(currentPos.y);
			for (int i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);
				if (c == '\r')
				{
					printedR = true;
					rc.addRedo(split(currentPos));
					currentPos.x = 0;
					currentPos.y++;
					currentLine = line(currentPos.y);
				}
				else if (c == '\n')
				{
					if (!printedR)
					{
						rc.addRedo(split(currentPos));
						currentPos.x = 0;
						currentPos.y++;
			            currentLine = line(currentPos.y);
					}
					printedR = false;
				}
				else
				{
					// Each character is inserted through insertChar, which adds its own undo
					// command and repaints on every character.
					rc.addRedo(insertChar(c, currentPos));
					currentPos.x++;
					printedR = false;
				}
	        }
        	repaintViews();
        }
		m_refPoints.removeLock();
        return rc;
	}

	/**
	 * Returns true if any lines in this model is dirty, or false if
	 * not dirty.
	 * @return true of any lines in this model are dirty, false if none
	 * are dirty.
	 */
	public boolean isDirty()
	{
		return m_nDirtyLineCount > 0;
	}
 
	/**
	 * Returns true if the position given is greater than/equal to the end of the
	 * string that is currently on that line in the model.
	 * @param doc the position on the specified row to check for.
	 * @return true if there is no more valid text on the specified line
	 * that is at, or past, the point specified by doc.
	 */
	public boolean isEOL(Point doc)
	{
		// A row past the last counts as end of line, and a negative row does not.
		boolean rc = true;
		// check for indexes out of bounds.
		if ((doc.y >= getRowMinimum()) && (doc.y < m_lineBuffer.size()))
			rc = ((Line)m_lineBuffer.elementAt(doc.y)).isEOL(doc.x);
		else
		// check for negative value.
		if (doc.y < getRowMinimum())
			rc = false;
		// positive is covered by the size check.
		return rc;
	}

	/**
	 * Merges the two lines that are in the line buffer at row <code>row</code>
	 * and <code>row+1</code>.  If either line does not exist, nothing is done.
	 * @param row the row index that needs joining to the next row.
	 * @return the undo command that undoes the joining of these two lines.
	 * @see JoinLineCommand
	 */
	public UndoCommand joinLine(int row)
	{
		UndoCommand rc = null;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			Line currentLine = line(row);
		    Line nextLine = line(row+1);
		    if ((currentLine != null) && (nextLine != null)) 
		    {
		    	// The join column is the current line's length before appending. For example,
		    	// "abc" joined with "de" records (3,row).
		    	rc = new JoinLineCommand("joinLine",this,new Point(currentLine.length(),row));
			    // Reference points are moved while the lengths still describe the two separate
			    // lines, before the append below changes currentLine.
			    m_refPoints.joinRowAt(row, currentLine.length());
		        m_lineBuffer.remove(row+1);
		        // The removed line stops reporting to this model, and its dirty state is taken out
		        // of the count.
		        nextLine.removeDirtListener(this);
		        if (nextLine.isDirty())
		        {
		            m_nDirtyLineCount--;
		            if (m_nDirtyLineCount == 0)
						notifyDirty();
				}
		        currentLine.append(nextLine);
		        repaintViews();
        	}
		}
		m_refPoints.removeLock();
        return rc;
	}

	/**
	 * Returns the line stored in the line buffer at index <code>index</code>.
	 * @param index is the index into the line buffer.
	 * @return the line at index <code>index</code>, or null if the index is invalid.
	 */
	private Line line(int index)
	{
		Line rc = null;
		// Callers use a null result as the test for a missing row.
		if ((index >= 0) && (index < m_lineBuffer.size()))
    		rc = (Line)m_lineBuffer.elementAt(index);
        return rc;
	}

	/**
	 * Returns the index of the beginning of the first word on the specified row.
	 * @param row the specified row.
	 * @return the index of the first word on that row, or 0 if invalid row.
	 */
	public int lineFirstWord(int row)
	{
		int rc = 0;
		Line line = line(row);
        if (line != null)
        	rc = line.firstWord();
		return rc;
	}
	
	/**
	 * Returns the index of the character <code>c</code> on the
	 * specified row starting at index <code>fromIndex</code>.
	 * @param row the specified row.
	 * @param c the character to search on the specified line.
	 * @param fromIndex the index to start searching
	 * @return the index of the character found on the row,
	 * or <b>-1</b> if invalid row.
	 */
	public int lineIndexOf(int row, char c, int fromIndex)
	{
		int rc = -1;
		Line line = line(row);
        if (line != null)
        	rc = line.indexOf(c, fromIndex);
		return rc;
	}

	/**
	 * Returns the length of the number of characters on the specified row.
	 * @param row the specified row to get characters.
	 * @return the number of characters on that row.
	 */
	public int lineLength(int row)
	{
		int rc = 0;
		Line line = line(row);
        if (line != null)
        	rc = line.length();
		return rc;
	}

	/**
	 * Returns the string representation of the given row number.  If an invalid
	 * row number is used, a "" is returned.
	 * @param row the row number to convert to a string.
	 * @return the String representation of the specified row.  If invalid row
	 * <b>""</b> is returned.
	 */
	public String lineToString(int row)
	{
		String rc = "";
		Line line = line(row);
        if (line != null)
			rc = line.toString();
		return rc;
	}
	
	/**
	 * Returns the index of the end of the word on the specified row
	 * from the index <code>fromIndex</code>.
	 * @param row the specified row.
	 * @param fromIndex the index to start checking.
	 * @return the index of the end of the word on that row, or 0 if invalid row.
	 */
	public int lineWordEnd(int row, int fromIndex)
	{
		int rc = 0;
		Line line = line(row);
        if (line != null)
        	rc = line.wordEnd(fromIndex);
		return rc;
	}
	
	/**
	 * Returns the index of the beginning of the word on the specified row
	 * from the index <code>fromIndex</code>.
	 * @param row the specified row.
	 * @param fromIndex the character index to start searching.
	 * @return the index of the start of the word on the row, or 0 if invalid row.
	 */
	public int lineWordStart(int row, int fromIndex)
	{
		int rc = 0;
		Line line = line(row);
        if (line != null)
        	rc = line.wordStart(fromIndex);
		return rc;
	}
	
	/**
	 * Loads the model contents from the associated file.
	 * @return returns true if the file was read, false if not.
	 */
	public boolean loadFile()
	{
		boolean rc = false;
		if (m_file != null)
		{
			try
			{
				FileReader fr = new FileReader(m_file);
	    		BufferedReader br = new BufferedReader(fr);
	    		try
	    		{
	            	// readFile appends to the lines already present, so calling this on a model
	            	// that holds text adds the file after it.
	            	readFile(br);
	    		}
	    		finally
	    		{
	    			br.close();
	    			fr.close();
	    		}
				rc = true;
			}
			catch (IOException e)
			{
				System.err.println(e);
			}
		}
		return rc;
	}

	/**
	 * Moves the text bounded by {start} and {end} to {dest}.<p>
	 * {dest} is tracked as a reference point while the range is deleted,
	 * so it is updated to its new location before the text is inserted there.<p>
	 * @param start a point to initiate cut/paste operation.
	 * @param end a point to end cut/paste operation.
	 * @param dest destination point to place cut information.
	 * @return the tracked destination point after the text was inserted.
	 */
	public Point moveRange(Point start, Point end, Point dest)
	{
		Point rc = null;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			String str = getText(start,end);
			// dest is tracked under a name not otherwise in use, so the deletion moves it with the
			// text around it.
			String uniqueStr = m_refPoints.getUnusedString();
			m_refPoints.addReference(dest,uniqueStr, null);
			// The undo commands from deleteRange and insertText are discarded, so this move is not
			// recorded for undo here.
			deleteRange(start, end);
			// The caller's dest object is updated in place to the position after the deletion.
			dest.setLocation(m_refPoints.getPoint(uniqueStr));
			m_refPoints.removeReference(uniqueStr, null);
			rc = new Point(dest);
			// The same name is reused to track rc during the insertion. rc starts equal to dest
			// and is moved by the insert like any other reference point.
			m_refPoints.addReference(rc,uniqueStr, null);
			insertText(str, dest);
			rc.setLocation(m_refPoints.getPoint(uniqueStr));
			m_refPoints.removeReference(uniqueStr, null);
			repaintViews();
		}
		m_refPoints.removeLock();
        return rc;
	}

	/**
	 * Moves the reference point named <code>name</code> from the reference point
	 * manager of src to the point manager of this object.
	 * @param name the name of the reference point to move.
	 * @param src the source model of this reference point.
	 */
	public void moveReferencePointFrom(String name, SourceCodeModel src)
	{
		if (src != null)
			m_refPoints.moveReferencePointFrom(name, src.m_refPoints);
	}

	/**
	 * Returns a point that is the position of the <b>next word</b>.
	 * If the position is at or past the end of the line, this position is
	 * wrapped to the first word of the next line.<p>
	 * If the position of <code>p</code> is at the end of the
	 * last line, then the same point <code>p</code> is returned.
	 */
	public Point nextWord(Point p)
	{
		Point rc = new Point(p);
		// p.y must be an existing row, since line() returns null otherwise and it is dereferenced
		// here.
		if (rc.x >= line(rc.y).length())
		{
			// at last position of last line, return same value.
			if (rc.y < getRowMaximum())
			{
				rc.y++;
				rc.x = line(rc.y).firstWord();
			}
		}
		else
			rc.x = line(rc.y).nextWord(rc.x);
		return rc;
	}

	/**
	 * Notifies all dirty listeners in the dirty listener list
	 * of the current dirty state of this model.
	 * This is called when the whole model changes from
	 * non-dirty to dirty, or from dirty to non-dirty.
	 * @see DirtListener#dirtyChanged(boolean, DirtManager)
	 */
	protected void notifyDirty()
	{
		Iterator iter = m_dirtListeners.iterator();
		while (iter.hasNext())
		{
			DirtListener l = (DirtListener)iter.next();
			// The state passed is read after the count has changed, so it is the new state.
			l.dirtyChanged(isDirty(), this);
		}
	}
             
	/**
	 * Inserts a single <code>char c</code> at any point <code>doc</code> in
	 * the current model, writing over any existing character.  If there is no
	 * character at that position, the character is simply inserted.<p>
	 * The undo for the deletion and the insertion are put into a chain.
	 *
	 * @param c the character to overwrite at the determined location.
	 * @param doc the document point to overwrite the character.
	 * @see InsertCharCommand
	 * @see DeleteCharCommand
	 */
	public UndoCommand overwriteChar(char c, Point doc)
	{
		UndoChain rc = new UndoChain("overwriteChar");
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			Line currentLine = line(doc.y);
	        if (currentLine != null) 
	        {
	        	// delete the existing character, if there is one.
	        	if (doc.x < currentLine.length())
	        	{
					char delChar = (char)currentLine.charAt(doc.x);
		            currentLine.deleteChar(doc.x);
			        m_refPoints.decrementColumnsAfter(doc, 1);
					// The deletion is added to the chain before the insertion, matching the order
					// in which they happened.
					rc.addRedo(new DeleteCharCommand("overwriteChar", this, delChar, doc));
				}
	            currentLine.insertChar(c, doc.x);
		        m_refPoints.incrementColumnsAfter(doc, 1);
		        repaintViews();
            }
			rc.addRedo(new InsertCharCommand("overwriteChar",this,c,doc));
        }
		m_refPoints.removeLock();
        return rc;
	}

	/**
	 * Returns a point that is the position of the <b>previous word</b>.
	 * If the position is at the beginning of a line, this position is
	 * wrapped to the previous line.<p>
	 * If the position of <code>p</code> is the first position of the
	 * first line, then the same point <code>p</code> is returned.
	 */
	public Point prevWord(Point p)
	{
		Point rc = new Point(p);
		if (rc.x <= 0)
		{
			// at first position of first line, return same value.
			if (rc.y > getRowMinimum())
			{
				rc.y--;
				// From column 0, the search continues from the end of the previous line.
				rc.x = line(rc.y).prevWord(line(rc.y).length());
			}
		}
		else
			rc.x = line(rc.y).prevWord(rc.x);
		return rc;
	}

	/**
	 * Reads the given reader into the line buffer.
	 * Each line read is put into a line buffer element.
	 * @param reader the stream buffer that has linear text in it.
	 */
	public void readFile(BufferedReader reader)
	throws IOException
	{
		String currentLine = reader.readLine();
		while (currentLine != null)
		{
			addLine(new Line(currentLine));
			currentLine = reader.readLine();
		}
		// Loaded text starts clean even though addLine may have counted the new lines as dirty.
		clearDirty();
	}

	/**
	 * Removes a dirt status listener from this model.
	 * @param l the listener to be removed from this model.
	 * @see #addDirtListener(DirtListener)
	 */
	public void removeDirtListener(DirtListener l)
	{
		m_dirtListeners.remove(l);
	}

	/**
	 * Removes the line of text from the line buffer at index <code>row</code>.
	 * If row is an invalid index, then nothing is removed, and null is returned.<p>
	 * @param row the row index that specifies the line to remove from the model.
	 * @return the UndoCommand that stores the operation done.
	 */
	public UndoCommand removeLine(int row)
	{
		UndoCommand rc = null;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			if ((row >= 0) && (row < m_lineBuffer.size()))
			{
				rc = new DeleteLineCommand("removeLine", this, row, line(row).toString());
				// Reference points are updated before the line leaves the buffer, while its length
				// can still be read: its own go to its start, the next row's move up unchanged.
				m_refPoints.decrementColumnsAfter(new Point(0, row), line(row).length());
				m_refPoints.joinRowAt(row, 0);
				repaintViews();
				Line l = line(row);
				l.removeDirtListener(this);
				if (l.isDirty())
				{
					m_nDirtyLineCount--;
					if (m_nDirtyLineCount == 0)
						notifyDirty();
				}
				m_lineBuffer.remove(row);
			}
		}
		m_refPoints.removeLock();
		return rc;
	}

	/**
	 * Removes a ReferencePointListener <code>l</code> from the reference point
	 * <code>name</code> in the model.
	 * @param name a String handle to the reference point to be removed.
	 * @param l the listener to be removed from the list.
	 * @see #addReferencePoint(Point, String, ReferencePointListener)
	 */
	public void removeReferencePoint(String name, ReferencePointListener l)
	{
		m_refPoints.removeReference(name, l);
	}

	/**
	 * Removes the view <code>view</code> from the array of view's
	 * attached to this model.
	 * @param view the view to be removed from the model.
	 */
	public void removeView(SplitScrollView view)
	{
		synchronized(m_viewlist)
		{
			m_viewlist.removeElement(view);
		}
	}

	/**
	 * Repaints all the views attached to this model.
	 * This method is typically called when a change is made
	 * to the text model.
	 * @see #addView(SplitScrollView)
	 */
	private void repaintViews()
	{
		synchronized(m_viewlist)
		{
			Enumeration enumeration = m_viewlist.elements();
			while(enumeration.hasMoreElements())
			{
				SplitScrollView view =
				    (SplitScrollView)enumeration.nextElement();
				view.repaint();
			}
		}
	}

	/**
	 * Saves the model contents to the associated file.  If the file was not
	 * modified, and forceSave was <b>false</b>, then no save takes place.
	 * @return returns true if the file was written, false if not.
	 */
	public boolean saveFile(boolean bForceSave)
	{
		boolean rc = false;
		if (m_file != null)
		{
			// A clean model is saved only when forced. writeFile clears the dirty state after
			// writing.
			if (isDirty() || bForceSave)
			{
		    	try
		    	{
		    		FileWriter fw = new FileWriter(m_file);
		    		try
		    		{
		    			writeFile(fw);
		    		}
		    		finally
		    		{
		    			fw.close();
		    		}
		    		rc = true;
		    	}
		    	catch (IOException e)
		    	{
		    		System.err.println(e);
	    		}
	    	}
		}
		return rc;
	}

	/**
	 * Sets the file, or <b>null</b> to denote nothing,
	 * for this model.
	 * @param file the file to associate with this model.
	 */
	public void setFile(File file)
	{
		m_file = file;
	}

	/**
	 * Sets the reference point <code>name</code> to point <code>p</code> in this model.
	 * The caller <code>c</code> is passed on to the ReferencePointManager.
	 * @param p the new point to set <code>name</code> to.
	 * @param name the name of the reference point to set.
	 * @param c the caller of this method.
	 * @see #addReferencePoint(Point, String, ReferencePointListener)
	 * @see #removeReferencePoint(String, ReferencePointListener)
	 */
	public void setReferencePoint(Point p, String name, Object c)
	{
		m_refPoints.setPoint(p, name, c);
	}

	/**
	 * Splits the line at the position <code>doc</code> into two lines.
	 * @param doc the document point where to make the split.
	 * @return the UndoCommand that stores the information about the split operation.
	 * @see SplitLineCommand
	 */
	public UndoCommand split(Point doc)
	{
		UndoCommand rc = null;
		synchronized (m_lineBuffer)
		{
			m_refPoints.addLock();
			Line currentLine = line(doc.y);
			if (currentLine != null)
			{
		        // The line keeps the text before doc.x, and the rest becomes a new line placed
		        // directly below it.
		        Line newLine = currentLine.split(doc.x);
		        m_lineBuffer.insertElementAt(newLine, doc.y+1);
		        newLine.addDirtListener(this);
		        // As in addLine, the new line is counted only if it reports itself dirty.
		        if (newLine.isDirty())
		        {
			        m_nDirtyLineCount++;
		            if (m_nDirtyLineCount == 1)
		    			notifyDirty();
	            }
		        m_refPoints.splitRowAt(doc);
		        repaintViews();
				rc = new SplitLineCommand("splitLine",this, doc);
			}
        }
		m_refPoints.removeLock();
        return rc;
	}

	/**
	 * Returns a point that is the position of the <b>end of the word</b>.
	 * If the position is at or past the end of the line, this position is
	 * wrapped to the next line.<p>
	 * If the position of <code>p</code> is at the end of the
	 * last line, then the same point <code>p</code> is returned.
	 */
	public Point wordEnd(Point p)
	{
		Point rc = new Point(p);
		// p.y must be an existing row, since line() returns null otherwise and it is dereferenced
		// here.
		if (rc.x >= line(rc.y).length())
		{
			// at last position of last line, return same value.
			if (rc.y < getRowMaximum())
			{
				rc.y++;
				rc.x = line(rc.y).wordEnd(0);
			}
		}
		else
			rc.x = line(rc.y).wordEnd(rc.x);
		return rc;
	}

	/**
	 * Returns a point that is the position of the <b>start of the word</b>.
	 * If the position is at the beginning of a line, this position is
	 * wrapped to the previous line.
	 */
	public Point wordStart(Point p)
	{
		Point rc = new Point(p);
		// From column 0 the search moves to the end of the previous line. On row 0, p is returned
		// unchanged.
		if (rc.x <= 0)
		{
 			if (rc.y > getRowMinimum())
 			{
				rc.y--;
				rc.x = line(rc.y).wordStart(line(rc.y).length());
 			}
		}
		else
			rc.x = line(rc.y).wordStart(rc.x);
		return rc;
	}

	/**
	 * Writes the current model contents to the specified writer.
	 * @param writer the stream to which to write the current contents.
	 */
	public void writeFile(Writer writer)
	throws IOException
	{
		for (int i = 0; i < m_lineBuffer.size(); i++)
		{
			Line line = (Line)m_lineBuffer.elementAt(i);
			writer.write(line.toString());
			// Lines are separated by "\n" with none after the last. For example, lines "a" and "b"
			// are written as "a\nb".
			if (i != m_lineBuffer.size()-1)
				writer.write("\n");
		}
		// Any successful write, not only saveFile, marks the model clean.
		clearDirty();
    }

 /**
	 * A list of all the dirt flag change listeners.
	 * <p><code>Class:</code> LinkedList</p>
	 */
    LinkedList m_dirtListeners = new LinkedList();

	/**
	 * The array of lines indexed into by row values.
	 * <p><code>Class:</code> Vector</p>
	 */
	private Vector m_lineBuffer = new Vector();

	/**
	 * The list of reference points kept by this model.
	 * These are traced as the user changes the model data.
	 * <p><code>Class:</code> ReferencePointManager</p>
	 */
	private transient ReferencePointManager m_refPoints =
		new ReferencePointManager();

	/**
	 * The Undo/Redo Manager of the current model.
	 * It allows for sequences of undo/redos to be executed.
	 * <p><code>Class:</code> UndoRedoManager</p>
	 */
	private transient UndoRedoManager m_undoManager = new UndoRedoManager();

	/**
	 * Used to list all the views attached to this model.  All
	 * views are informed when a change is made to the model data.
	 * <p><code>Class:</code> Vector</p>
	 */
	private transient Vector m_viewlist = new Vector();

	/**
	 * The file this model is loaded from and saved to.
	 * <p><code>Class:</code> File</p>
	 * @see #getFile()
	 * @see #setFile(File)
	 */
	private File m_file = null;

	/**
	 * Contains the current number of lines that are dirty.
	 */
	public int m_nDirtyLineCount = 0;

}
