package gvid.ui.editor.selection;

import gvid.ui.editor.SourceCodeEditor;
import gvid.ui.editor.undo.DragAndDropCommand;
import gvid.ui.editor.undo.SelectionCommand;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;
import gvid.util.ReferencePointListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A Swing overlay on the editor that paints a stream selection between two view positions. Both
 * ends are tied to editor reference points, so text edits move them. It also serves as its own
 * drag source and Transferable.
 */
public class BoundedSelection 
	extends JComponent 
	implements SourceCodeSelection, ReferencePointListener,
		HierarchyListener, Autoscroll
{
	// the editor this selection belongs to
	SourceCodeEditor m_editor;

	// position where selection starts
	Point m_posStart = new Point();
	
	// position where selection ends
	Point m_posEnd = new Point();

	// used when moving selections around
	private String m_copyData = "";
	private DragSource m_dragSource = null;
	private DragGestureRecognizer m_dragGestureRecognizer = null;
	private String m_startId = "";
	private String m_endId = "";
	private StringSelection m_stringSelection = new StringSelection("");
	/**
	 * Built once and shared by every instance; see getTransferDataFlavors.
	 */
	private static DataFlavor[] availableFlavors = null;

	// <init>
	/**
	 * 	Construct a BoundedSelection.
	 */
	public BoundedSelection(Point start, Point end, SourceCodeEditor editor) {
		m_editor = editor;
		// The round trip through document coordinates snaps an arbitrary view point onto a real
		// document position.
		m_posStart = editor.docToPos(editor.posToDoc(start));
		m_posEnd = editor.docToPos(editor.posToDoc(end));

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		m_dragSource = new DragSource();
		m_dragGestureRecognizer = 
			m_dragSource.createDefaultDragGestureRecognizer(
				this, DnDConstants.ACTION_COPY_OR_MOVE, this);

		// Each endpoint gets its own editor-unique id, so pointChanged can tell which end moved.
		m_startId = (new StringBuffer("BOUNDED_START_"))
					.append(editor.getUnusedReferenceId())
					.toString();
		m_endId = (new StringBuffer("BOUNDED_END_"))
					.append(editor.getUnusedReferenceId())
					.toString();

		// Registering both ends makes the editor call pointChanged when edits shift them.
		editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
		editor.setReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
		addHierarchyListener(this);
	}

	/**
	 * 	Create a BoundedSelection (for use in DnD/Copy-Paste)
	 */
	public BoundedSelection(Point start, Point end, String copyData) {
		m_posStart = new Point(start);
		m_posEnd = new Point(end);
		m_copyData = copyData;
	}

	/**
	 * 	Return this selection as a Component.
	 */
	public Component asComponent() {
		return this;
	}

	/**
	 * 	Scroll the parent when the cursor is near its edges.
	 */
	public void autoscroll(Point cursorLocn) {
		// The cursor is converted to parent coordinates because the parent's insets are measured
		// there. Scrolling is passed on only inside the parent's edge band.
		if (getParent() != null && getParent() instanceof Autoscroll) {
			cursorLocn = SwingUtilities.convertPoint(this, 
				cursorLocn, getParent());
	
			Rectangle b = getParent().getBounds();
			Insets asi = ((Autoscroll)getParent()).getAutoscrollInsets();
			
			if (cursorLocn.y < asi.top
				|| cursorLocn.y > (b.height - asi.bottom)
				|| cursorLocn.x < asi.left
				|| cursorLocn.x > (b.width - asi.right)) 
			{
				((Autoscroll)getParent()).autoscroll(cursorLocn);
			}
		}
	}

	/**
	 * 	Change a reference point name.
	 * 
	 *  @param name				the name to change
	 *  @return					the name selected
	 */
	public String changeReferenceName(String name) {
		SourceCodeEditor editor = m_editor;

		// Draws a fresh id for whichever endpoint owns the name. Names this selection does not own
		// get an empty string back.
		if (name.equals(m_startId)) {
			m_startId = (new StringBuffer("BOUNDED_START_"))
						.append(editor.getUnusedReferenceId())
						.toString();
			return m_startId;
		} else if (name.equals(m_endId)) {
			m_endId = (new StringBuffer("BOUNDED_END_"))
						.append(editor.getUnusedReferenceId())
						.toString();
			return m_endId;
		}

		return "";
	}

	/**
	 * 	Cleanup internal references (when removed from a parent).
	 */
	private void cleanup() {
		// Runs when the component leaves its parent. The editor is kept: a drop in this editor
		// removes the selection before dragDropEnd deletes the moved text through it.
		removeHierarchyListener(this);
		m_dragGestureRecognizer.removeDragGestureListener(this);
		m_dragGestureRecognizer = null;
		m_dragSource = null;
	}

	// <public>
	/**
	 * 	Returns whether the given coordinates are "in" this component.
	 * 
	 *  @param x				component coordinates
	 *  @param y				component coordinates
	 */
	public boolean contains(int x, int y) {
		boolean rc = false;
		SourceCodeEditor editor = m_editor;
		Point pl = getLocation();
		Point front = null, back = null;

		// Orders the ends so front precedes back in reading order. Equal ends mean an empty
		// selection, which contains nothing.
		if (m_posStart.y < m_posEnd.y) {
			front = m_posStart;
			back = m_posEnd;
		} else if (m_posStart.y > m_posEnd.y) {
			front = m_posEnd;
			back = m_posStart;
		} else if (m_posStart.x < m_posEnd.x) {
			front = m_posStart;
			back = m_posEnd;
		} else if (m_posStart.x > m_posEnd.x) {
			front = m_posEnd;
			back = m_posStart;
		} else {
			return false;
		}

		// A multi-line region is tested as three parts: front to the right edge, the whole middle
		// lines, and the left edge to back. Rectangles are offset by getLocation() because the
		// component starts at getPreferredLocation.
		if (front.y != back.y) {
			Point lineStart = editor.positionToView(front);
			Point lineEnd = editor.positionToView(
				new Point(editor.getSourceModel().lineLength(front.y),front.y));
			Rectangle r = new Rectangle(
				lineStart.x - pl.x, 
				lineStart.y - pl.y, 
				editor.getEditBounds().x + editor.getEditBounds().width
					- lineStart.x, 
				editor.getFontHeight());

			if (r.contains(x,y))
				rc = true;

			for (int i = front.y + 1; i < back.y; i++) {
				lineEnd = editor.positionToView(
					editor.docToPos(
						new Point(
							editor.getSourceModel().lineLength(i), i)));
				r = new Rectangle(
					editor.getEditBounds().x - pl.x, 
					lineEnd.y - pl.y, 
					editor.getEditBounds().width, 
					editor.getFontHeight());
				
				if (r.contains(x,y)) {
					rc = true;
					break;
				}
			}

			lineEnd = editor.positionToView(back);
			r = new Rectangle(
				editor.getEditBounds().x - pl.x, 
				lineEnd.y - pl.y, 
				lineEnd.x - editor.getEditBounds().x, 
				editor.getFontHeight());

			if (r.contains(x,y))
				rc = true;
		} else {
			Point lineStart = editor.positionToView(front);
			Point lineEnd = editor.positionToView(back);
			Rectangle r = new Rectangle(
				lineStart.x - pl.x,
				lineStart.y - pl.y,
				lineEnd.x - lineStart.x,
				editor.getFontHeight());

			if (r.contains(x,y))
				rc = true;
		}

		return rc;
	}

	/**
	 * 	Returns whether the given point is "in" this component.
	 */
	public boolean contains(Point p) {
		return contains(p.x,p.y);
	}

	/**
	 * 	Returns whether the given point is in the selected region.
	 */
	public boolean containsPos(Point pos) {
		// Both ends are exclusive on their own lines. With start (4,1) and end (2,3), (5,1) and
		// (0,2) are inside, but (4,1) and (2,3) are not.
		boolean rc = true;

		if (pos.y < Math.min(m_posStart.y, m_posEnd.y))
			rc = false;

		if (pos.y == m_posStart.y) {
			// if start goes to the right, then the pos point can't be less
			if (m_posStart.y < m_posEnd.y) {
				if (pos.x <= m_posStart.x)
					rc = false;
			} else if (m_posStart.y > m_posEnd.y) {
				if (pos.x >= m_posStart.x)
					rc = false;
			} else if (m_posStart.y == m_posEnd.y) {
				if (pos.x <= Math.min(m_posStart.x, m_posEnd.x)
						|| pos.x >= Math.max(m_posStart.x, m_posEnd.x))
				rc = false;
			}
		}

		if (pos.y == m_posEnd.y) {
			// if end goes to the right, then the pos point can't be less
			if (m_posEnd.y < m_posStart.y) {
				if (pos.x <= m_posEnd.x)
					rc = false;
			} else if (m_posEnd.y > m_posStart.y) {
				if (pos.x >= m_posEnd.x)
					rc = false;
			}
		}

		if (pos.y > Math.max(m_posStart.y, m_posEnd.y))
			rc = false;

		return rc;
	}

	/**
	 * 	Return a copy of this selection.
	 */
	public SourceCodeSelection copy() {
		BoundedSelection rc = null;
		SourceCodeEditor editor = m_editor;

		// The copy captures the text now, so it survives later edits to the source.
		if (editor != null)
			rc = new BoundedSelection(
				getSelectionStart(), getSelectionEnd(), 
				editor.getText(getSelectionStart(), getSelectionEnd()));
		else
			rc = new BoundedSelection(
				getSelectionStart(), getSelectionEnd(), 
				m_copyData);

		return rc;
	}

	/**
	 * 	Create a copy of this selection object meant to be used for a given
	 * 	editor.
	 * 
	 *	@param editor			the target editor for the copied selection
	 */
	public SourceCodeSelection createCopy(SourceCodeEditor editor) {
		// Unlike copy(), this result is attached to the given editor and registers its own
		// reference points.
		return new BoundedSelection(m_posStart, m_posEnd, editor);
	}

	/**
	 * 	Delete the selected region from the source model.
	 */
	public UndoCommand delete() {
		UndoChain rc = new UndoChain("selectionDelete");
		SourceCodeEditor editor = m_editor;
		// Document coordinates are taken before clearSelection removes this component.
		Point docStart = editor.posToDoc(getSelectionStart());
		Point docEnd = editor.posToDoc(getSelectionEnd());

		// Both steps go into one chain so a single undo restores the text and the selection.
		rc.addRedo(editor.clearSelection());
		rc.addRedo(editor.getSourceModel().deleteRange(docStart, docEnd));
		
		if (editor != null)
			editor.repaint();

		return rc;
	}

	/**
	 * 	Called when a drag and drop operation is finished.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
		if (dsde.getDropSuccess()) {
			DragAndDropCommand undoCmd = 
				new DragAndDropCommand("dragAndDrop", this);
			SourceCodeEditor editor = m_editor;
			SelectionCommand selCmd = 
				new SelectionCommand("dragAndDrop");
			undoCmd.addRedo(selCmd);
			selCmd.initSelection(editor);
			// The text is captured before a move deletes it, so it stays readable after the source
			// range is gone.
			m_copyData = getSelectedText();

			// Only a move removes the source text; a copy leaves it in place.
			if (dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
				UndoCommand delCmd = delete();
				undoCmd.addRedo(delCmd);
			}
			
			if (editor != null)
				editor.clearSelection();

			selCmd.finalSelection(editor);

			editor.getUndoManager().addUndo(undoCmd);
		}
	}

	/**
	 * 	Called when a DnD enter event occurs.
	 */
	public void dragEnter(DragSourceDragEvent dsde) {}

	/**
	 * 	Called when exiting from a DnD event.
	 */
	public void dragExit(DragSourceEvent dse) {}

	/**
	 * 	What to do with a recognized drag gesture.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		m_copyData = getSelectedText();
		m_stringSelection = new StringSelection(m_copyData);
		
		// When both actions are allowed, copy takes precedence over move.
		if ((dge.getDragAction() & DnDConstants.ACTION_COPY) != 0) 
			DragSource.getDefaultDragSource().startDrag(dge,
					DragSource.DefaultCopyDrop, this,this);
		else if ((dge.getDragAction() & DnDConstants.ACTION_MOVE) != 0)
			DragSource.getDefaultDragSource().startDrag(dge,
					DragSource.DefaultMoveDrop, this, this);
	}

	/**
	 * 	Called when doing a DnD dragOver.
	 */
	public void dragOver(DragSourceDragEvent dsde) {}

	/**
	 * 	Called when the drop action is changed during a DnD operation.
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {}

	/**
	 * 	Get the insets to use when autoscrolling.
	 */
	public Insets getAutoscrollInsets() {
		// Each inset is half the size, e.g. a 200x48 component gives top/bottom 24 and left/right
		// 100.
		return new Insets(getHeight() / 2, getWidth() / 2, 
			getHeight() / 2, getWidth() / 2);
	}

	/**
	 * 	Get the maximum size.
	 */
	public Dimension getMaximumSize() {
		// Max and min are pinned to the preferred size so layout never stretches the overlay.
		return getPreferredSize();
	}
	

	/**
	 * 	Get the minimum size.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * 	Get the "best" place to put this selection.
	 */
	public Point getPreferredLocation() {
		Point rc = new Point();
		SourceCodeEditor editor = m_editor;

		if (m_posStart.y < m_posEnd.y)
			rc = editor.positionToView(m_posStart);
		else if (m_posStart.y > m_posEnd.y)
			rc = editor.positionToView(m_posEnd);
		else if (m_posStart.x < m_posEnd.x)
			rc = editor.positionToView(m_posStart);
		else
			rc = editor.positionToView(m_posEnd);

		// Multi-line selections start at the edit area's left edge, where the middle and last
		// lines begin. A single line is only clamped not to start left of it.
		if (m_posStart.y != m_posEnd.y)
			rc.x = editor.getEditBounds().x;
		else
			rc.x = Math.max(rc.x, editor.getEditBounds().x);

		return rc;
	}
	
	/**
	 * 	Get the "best" size for this selection.
	 */
	public Dimension getPreferredSize() {
		Dimension rc = new Dimension();
		SourceCodeEditor editor = m_editor;

		// Height covers every spanned line, e.g. rows 3 to 5 at font height 14 give 42.
		// Single-line width clamps both ends to the edit left edge. For example, view x 30 and 90
		// with editLeft 40 give a width of 50.
		rc.height = (Math.abs(m_posStart.y - m_posEnd.y) + 1) 
			* editor.getFontHeight();
		if (m_posStart.y != m_posEnd.y)
			rc.width = editor.getEditBounds().width;
		else {
			int viewStart = editor.positionToView(m_posStart).x, 
				viewEnd = editor.positionToView(m_posEnd).x,
				editLeft = editor.getEditBounds().x;
			
			rc.width = 
				Math.abs(
					Math.max(viewStart, editLeft) - Math.max(viewEnd, editLeft));
		}

		return rc;
	}

	/**
	 * 	Get the selected text in this bounded selection;
	 */
	public String getSelectedText() {
		SourceCodeEditor editor = m_editor;

		if (editor == null) {
			return m_copyData;
		} else {
			return editor.getText(getSelectionStart(), getSelectionEnd());
		}
	}

	/**
	 * 	Get the selection endpoint.
	 */
	public Point getSelectionEnd() {
		return m_posEnd;
	}
	
	/**
	 * 	Get the selection startpoint.
	 */
	public Point getSelectionStart() {
		return m_posStart;
	}
	
	/**
	 * 	Get the type of this selection.
	 */
	public int getSelectionType() {
		return BOUNDED;
	}

	/**
	 * 	Get the transfer data for the given flavor (this selection or its
	 * 	text).
	 */
	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	{
		Object rc = null;

		// The custom flavor hands out this object itself. Every other flavor goes through a fresh
		// StringSelection of the current text.
		if (flavor.getRepresentationClass().isInstance(this)) {
			rc = this;
		} else {
			m_stringSelection = new StringSelection(getSelectedText());
			rc = m_stringSelection.getTransferData(flavor);
		}
		
		return rc;
	}

	/**
	 * 	Get the available supported data flavors.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// The string flavors come first and the SourceCodeSelection flavor last. A clone is
		// returned so callers cannot alter the shared array.
		if (availableFlavors == null) {
			DataFlavor[] ss = m_stringSelection.getTransferDataFlavors();
			availableFlavors = new DataFlavor[ss.length + 1];

			for (int i = 0; i < ss.length; i++) 
				availableFlavors[i] = ss[i];
			
			availableFlavors[ss.length] = 
				new DataFlavor(SourceCodeSelection.class,
					"Bounded source code selection");
		}

		return availableFlavors.clone();
	}

	/**
	 * 	A hierarchy event has occured.
	 */
	public void hierarchyChanged(HierarchyEvent e) {
		SourceCodeEditor editor = m_editor;

		// Reacts only to this component's own parent change, not to changes further up the
		// hierarchy.
		if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 
			&& e.getChanged() == this) {
			if (getParent() != null) {
				// On being added, bounds are recomputed and both ends are registered again. On
				// removal they are released before cleanup.
				updateBounds();
				editor.addReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
				editor.addReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
			} else {
				editor.removeReferencePoint(m_startId, this);
				editor.removeReferencePoint(m_endId, this);
				cleanup();
			}
		}
	}
	
	/**
	 * 	Is the given data flavor supported;
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		boolean rc = false;
		DataFlavor[] df = getTransferDataFlavors();

		for (int i = 0; i < df.length; i++) {
			if(df[i].equals(flavor)) {
				rc = true;
				break;
			}
		}

		return rc;
	}

	/**
	 * 	Can this component get focus (no).
	 */
	public boolean isFocusTraversable() {
		return false;
	}

	/**
	 * 	Called when the clipboard owner no longer owns the clipboard.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}

	/**
	 * 	Draw a bounded selection.
	 */
	public void paint(Graphics g) {
		Point pl = getLocation();
		SourceCodeEditor editor = m_editor;
		Point front = null, back = null; 

		if (m_posStart.y < m_posEnd.y) {
			front = m_posStart;
			back = m_posEnd;
		} else if (m_posStart.y > m_posEnd.y) {
			front = m_posEnd;
			back = m_posStart;
		} else if (m_posStart.x < m_posEnd.x) {
			front = m_posStart;
			back = m_posEnd;
		} else if (m_posStart.x > m_posEnd.x) {
			front = m_posEnd;
			back = m_posStart;
		} else {
			return;
		}

		// XOR mode inverts what is under the region rather than covering it, so the text stays
		// visible.
		g.setColor(Color.white);
		g.setXORMode(Color.black);

		if (front.y != back.y) {
			Point lineStart = editor.positionToView(front);
			Point lineEnd = editor.positionToView(
				editor.docToPos(
					new Point(
						editor.getSourceModel().lineLength(front.y),
						front.y)));

			// The first and middle lines extend one character width past the line end, so a
			// selected line break shows. The last line stops exactly at back.
			g.fillRect(
				lineStart.x - pl.x, lineStart.y  - pl.y, 
				lineEnd.x - lineStart.x + editor.getFontWidth(), 
				editor.getFontHeight());

			for (int i = front.y + 1; i < back.y; i++) {
				lineEnd = editor.positionToView(
					editor.docToPos(
						new Point(editor.getSourceModel().lineLength(i), i)));

				g.fillRect(
					editor.getEditBounds().x - pl.x, lineEnd.y - pl.y,
					lineEnd.x - editor.getEditBounds().x 
						+ editor.getFontWidth(), 
					editor.getFontHeight());
			}

			lineEnd = editor.positionToView(back);

			g.fillRect(
				editor.getEditBounds().x - pl.x, lineEnd.y - pl.y,
				lineEnd.x - editor.getEditBounds().x, 
				editor.getFontHeight());
		} else {
			Point lineStart = editor.positionToView(front);
			Point lineEnd = editor.positionToView(back);
			
			g.fillRect(
				lineStart.x - pl.x, lineStart.y - pl.y,
				lineEnd.x - lineStart.x, editor.getFontHeight());
		}

		// Restores normal painting for whatever uses this Graphics next.
		g.setPaintMode();
	}

	/**
	 * 	Paste a new instance of the selection at the specified location.
	 */
	public UndoCommand paste(SourceCodeEditor editor, Point dest) {
		Point docDest = editor.posToDoc(dest);
		// The text is saved before inserting so it remains available if the source detaches later.
		// A selection that has left its editor pastes the text it had when the drag started.
		if (getParent() != null)
			m_copyData = getSelectedText();
		UndoCommand rc = editor.getSourceModel().insertText(m_copyData, 
			docDest);

		return rc;
	}

	/**
	 * 	A reference point position inside the document changed.
	 */
	public void pointChanged(Point p, String name) {
		SourceCodeEditor editor = m_editor;

		if (name.equals(m_startId)) {
			// Reference points report document coordinates, which are turned back into view
			// positions here.
			m_posStart = editor.docToPos(p);
			updateBounds();
		} else if (name.equals(m_endId)) {
			m_posEnd = editor.docToPos(p);
			updateBounds();
		}

		// An edit that collapses both ends makes the selection empty, and validateSelection
		// removes it.
		validateSelection();
	}

	/**
	 * 	Set the appropriate cursor based on position.
	 * 
	 *  @param p				component position
	 */
	private void setAppropriateCursor(Point p) {
		if (contains(p))
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		else
			setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	/**
	 * 	Set the end of the selection in the component.
	 */
	public void setSelectionEnd(Point selEnd) {
		SourceCodeEditor editor = m_editor;

		// Snaps the point, then moves the matching reference point so later edits keep tracking
		// it.
		m_posEnd = editor.docToPos(editor.posToDoc(selEnd));
		updateBounds();
		editor.setReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);

		validateSelection();
	}
	
	/**
	 * 	Set the startpoint in the component.
	 */
	public void setSelectionStart(Point selStart) {
		SourceCodeEditor editor = m_editor;

		m_posStart = editor.docToPos(editor.posToDoc(selStart));
		updateBounds();
		editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId, this);

		validateSelection();
	}

	/**
	 * 	Swap the "anchor" point.
	 */
	public void swapAnchor() {
		Point temp = m_posStart;
		SourceCodeEditor editor = m_editor;

		// Only the positions swap; the ids stay, so both reference points are set again to follow
		// the new ends.
		m_posStart = m_posEnd;
		m_posEnd = temp;

		editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
		editor.setReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
	}

	/**
	 * 	Change selected text to lowercase.
	 */
	public UndoCommand toLowercase() {
		UndoChain rc = new UndoChain("toLowercase");
		SourceCodeEditor editor = m_editor;
		boolean swap = false;

		// Start is moved before end because getText and deleteRange take the range in that order.
		// The swap flag restores the user's anchor direction afterwards.
		if (getSelectionStart().y > getSelectionEnd().y 
			|| (getSelectionStart().y == getSelectionEnd().y 
				&& getSelectionStart().x > getSelectionEnd().x)) {
			swapAnchor();
			swap = true;
		}

		String str = editor.getText(getSelectionStart(), getSelectionEnd());
		String newStr = str.toLowerCase();

		// Clearing, deleting, inserting and reselecting are all chained so one undo reverts the
		// whole case change.
		rc.addRedo(editor.clearSelection());

		rc.addRedo(
			editor.deleteRange(getSelectionStart(), getSelectionEnd()));
		Point docDest = editor.posToDoc(editor.getCaretPosition());
		rc.addRedo(editor.getSourceModel().insertText(newStr, docDest));

		// re-create selection
		editor.setCaretPosition(getSelectionStart(), true);
		rc.addRedo(editor.setSelectionMode(BOUNDED));
		rc.addRedo(editor.setSelectionPosition(getSelectionEnd()));

		if (swap)
			editor.getEditCommands().selectSwapAnchor();

		return rc;
	}

	/**
	 * 	Change selected text to uppercase.
	 */
	public UndoCommand toUppercase() {
		UndoChain rc = new UndoChain("toUppercase");
		SourceCodeEditor editor = m_editor;
		boolean swap = false;

		if (getSelectionStart().y > getSelectionEnd().y 
			|| (getSelectionStart().y == getSelectionEnd().y 
				&& getSelectionStart().x > getSelectionEnd().x)) 
		{
			swapAnchor();
			swap = true;
		}

		String str = editor.getText(getSelectionStart(), getSelectionEnd());
		String newStr = str.toUpperCase();
		
		rc.addRedo(editor.clearSelection());

		rc.addRedo(editor.deleteRange(getSelectionStart(), getSelectionEnd()));
		Point docDest = editor.posToDoc(editor.getCaretPosition());
		rc.addRedo(editor.getSourceModel().insertText(newStr, docDest));

		// re-create selection
		editor.setCaretPosition(getSelectionStart(), true);
		rc.addRedo(editor.setSelectionMode(BOUNDED));
		rc.addRedo(editor.setSelectionPosition(getSelectionEnd()));

		if (swap)
			editor.getEditCommands().selectSwapAnchor();
			
		return rc;
	}

	/**
	 * 	Toggle the case of selected text.
	 */
	public UndoCommand toggleCase() {
		UndoChain rc = new UndoChain("toggleCase");
		SourceCodeEditor editor = m_editor;
		boolean swap = false;

		if (getSelectionStart().y > getSelectionEnd().y 
			|| (getSelectionStart().y == getSelectionEnd().y 
				&& getSelectionStart().x > getSelectionEnd().x)) 
		{
			swapAnchor();
			swap = true;
		}

		String str = editor.getText(getSelectionStart(), getSelectionEnd());
		StringBuffer newStr = new StringBuffer();

		// Works one char at a time, so a surrogate half is not a letter and passes through
		// unchanged. Non-letters are copied as they are.
		for (int i = 0; i < str.length(); i++) {
			if (Character.isLetter(str.charAt(i))) {
				if (Character.isUpperCase(str.charAt(i)))
					newStr.append(Character.toLowerCase(str.charAt(i)));
				else
					newStr.append(Character.toUpperCase(str.charAt(i)));
			} else {
				newStr.append(str.charAt(i));
			}
		}

		rc.addRedo(editor.clearSelection());

		rc.addRedo(editor.deleteRange(getSelectionStart(), getSelectionEnd()));
		Point docDest = editor.posToDoc(editor.getCaretPosition());
		rc.addRedo(
			editor.getSourceModel().insertText(newStr.toString(), docDest));

		// re-create selection
		editor.setCaretPosition(getSelectionStart(), true);
		rc.addRedo(editor.setSelectionMode(BOUNDED));
		rc.addRedo(editor.setSelectionPosition(getSelectionEnd()));

		if (swap)
			editor.getEditCommands().selectSwapAnchor();
			
		return rc;
	}

	/**
	 * 	Update the bounds of the selection rectangle (in Swing coordinates).
	 */
	public void updateBounds() {
		Point p = getPreferredLocation();
		Dimension d = getPreferredSize();
		Rectangle bounds = new Rectangle(p.x, p.y, d.width, d.height);

		setBounds(bounds);

		// The parent is invalidated so its layout picks up the new bounds.
		if (getParent() != null)
			getParent().invalidate();
	}

	/**
	 * 	Validate this selection; Check to see if we need to remove the selection
	 * 	if it's empty.
	 */
	private void validateSelection() {
		SourceCodeEditor editor = m_editor;

		// An empty selection is removed through the editor if it is the current one. Otherwise it
		// is taken out of its parent directly, and the area it covered is repainted.
		if (m_posStart.equals(m_posEnd)) {
			if (editor != null && editor.getSelection() == this) {
				editor.clearSelection();
			} else if (getParent() != null) {
				Container p = getParent();
				p.remove(this);
				
				Rectangle b = getBounds();

				p.repaint(b.x, b.y, b.width, b.height);
			}
		}
	}
}
