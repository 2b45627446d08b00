/*
 * Implements a whole-line selection in a source code editor as a Swing component that sits over
 * the text, paints the selected lines in XOR mode and acts as a clipboard and drag-and-drop
 * transferable. Two endpoints are kept in editor position coordinates, and adjustPositions sets
 * them to column 0 of the first selected line and column 0 of the line after the last. The editor
 * tracks both endpoints as named reference points and calls pointChanged when edits move them.
 * Adding the component to a parent registers those points, and removing it drops them. Edit
 * methods such as delete and the case changes gather the editor and model operations into an
 * UndoChain, and a second constructor without an editor keeps only a text snapshot.
 */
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

/** A bounded line selection 
 * 	
 */
public class LineSelection 
				extends JComponent 
				implements SourceCodeSelection, ReferencePointListener, 
						   				HierarchyListener, Autoscroll {
    
	/**
	 * Editor that owns the text; it is null only when the text-only constructor built this
	 * selection, in which case getSelectedText and copy fall back to m_copyData.
	 */
	SourceCodeEditor m_editor;

	/**
	 * Endpoint where the selection was anchored, in editor position coordinates with x as column
	 * and y as line; after adjustPositions its x is 0.
	 */
	Point m_posStart = new Point();


	/**
	 * Other endpoint, in the same coordinates; whichever endpoint is lower sits on the line after
	 * the last selected line.
	 */
	Point m_posEnd = new Point();


	/**
	 * Line the start endpoint selects, kept apart from m_posStart because adjustPositions moves
	 * the lower endpoint down one line and needs the unmoved value to do it again.
	 */
	int m_lineStart = 0;


	/**
	 * Line the end endpoint selects, with the same role as m_lineStart.
	 */
	int m_lineEnd = 0;

	/**
	 * Text snapshot that is used instead of live editor text: set by the text-only constructor, at
	 * drag start, after a successful drop and before a paste.
	 */
	private String m_copyData = "";
	
	private DragSource m_dragSource = null;
	
	private DragGestureRecognizer m_dragGestureRecognizer = null;
	
	/**
	 * Names of the two editor reference points; the prefix plus an unused id from the editor keeps
	 * them distinct, and changeReferenceName replaces them on request.
	 */
	private String m_startId = "";
	
	private String m_endId = "";
	
	/**
	 * Delegate that supplies the string flavors and their data.
	 */
	private StringSelection m_stringSelection = new StringSelection("");
	
	/**
	 * Flavor list shared by all instances, built on the first getTransferDataFlavors call.
	 */
	private static DataFlavor[] availableFlavors = null;
	
    public LineSelection(Point start, Point end, SourceCodeEditor editor) {
    	super();
    	m_editor = editor;
    	
    	// adjust coordinates
    	m_posStart = m_editor.docToPos(m_editor.posToDoc(start));
    	m_posEnd = m_editor.docToPos(m_editor.posToDoc(end));
    	// The snapped lines are saved before adjustPositions so it can move the lower endpoint to
    	// the following line; start (5,3) and end (2,7) become start (0,3) and end (0,8).
    	m_lineStart = m_posStart.y;
    	m_lineEnd = m_posEnd.y;
    	
    	adjustPositions();
    	
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	
    	// set up the dragging listeners.
    	m_dragSource = new DragSource();
    	// This component is the drag source: a recognized gesture calls dragGestureRecognized,
    	// which starts the drag with this object as transferable and listener.
    	m_dragGestureRecognizer = m_dragSource.
					createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY_OR_MOVE, this);

    	m_startId = new StringBuffer("LINE_START_").
    		append(m_editor.getUnusedReferenceId()).toString();
    	m_endId = new StringBuffer("LINE_END_").
    		append(m_editor.getUnusedReferenceId()).toString();
    	// The editor reports later moves of these document positions through pointChanged, so the
    	// selection follows edits made elsewhere in the text.
    	m_editor.setReferencePoint(m_editor.posToDoc(m_posStart), m_startId, this);
    	m_editor.setReferencePoint(m_editor.posToDoc(m_posEnd), m_endId, this);
    	
    	// Registered last; from here on, being added to or removed from a parent registers or
    	// drops the reference points.
    	this.addHierarchyListener(this);
    }

    /** Constructor for non-text changing selections (in case you don't
     *  have an editor)
     */
    public LineSelection(Point start, Point end, String text) {
    	super();
    	// Copies of the given points, so adjustPositions does not change the caller's objects. No
    	// editor, reference points or drag support are set up here.
    	m_posStart = new Point(start);
    	m_posEnd = new Point(end);
    	m_lineStart = m_posStart.y;
    	m_lineEnd = m_posEnd.y;
    	
    	adjustPositions();
    	m_copyData = text;
    }
    
    /** Massages them endpoints to the two correct positions of the
     *  selection
     */
    private void adjustPositions() {
    	// Both endpoints go to column 0, and the lower one moves to the line after its saved line.
    	// On one line, the endpoint with the larger x moves down: start (7,4) and end (2,4) give
    	// end (0,4) and start (0,5). With equal x the end moves down.
    	if (m_posStart.y == m_posEnd.y) {
    		if (m_posStart.x > m_posEnd.x) {
    			m_posEnd.x = 0;
    			m_posStart.x = 0;
    			m_posStart.y = m_lineStart + 1;
    		}
    		else {
    			m_posStart.x = 0;
    			m_posEnd.x = 0;
    			m_posEnd.y = m_lineEnd + 1;
    		}
    	}
    	else if (m_posStart.y < m_posEnd.y) {
    		// top to bottom, m_posStart is the top
    		m_posStart.x = 0;
    		m_posEnd.x = 0;
    		m_posEnd.y = m_lineEnd + 1;
    	}
    	else if (m_posStart.y > m_posEnd.y) {
    		// bottom to top
    		m_posEnd.x = 0;
    		m_posStart.x = 0;
    		m_posStart.y = m_lineStart + 1;
    	}
    }

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#asComponent()
	 */
	public Component asComponent() {
		return this;
	}

	public void autoscroll(Point cursorLocn) {
		// Scrolls only through an Autoscroll parent, and only when the cursor, converted to the
		// parent's coordinates, lies inside the parent's autoscroll margins.
		if (getParent() != null && getParent() instanceof Autoscroll)
		{
			cursorLocn = SwingUtilities.convertPoint(this, cursorLocn, getParent());
			Rectangle b = getParent().getBounds();
			Insets asi = ((Autoscroll)getParent()).getAutoscrollInsets();
			
			if (cursorLocn.y < asi.top || cursorLocn.y > b.height - asi.bottom ||
				cursorLocn.x < asi.left || cursorLocn.x > b.width - asi.right)
			{
				((Autoscroll)getParent()).autoscroll(cursorLocn);
			}
		}
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#changeReferenceName(java.lang.String)
	 */
	public String changeReferenceName(String name) {
		// Called with a name that has to be freed; a matching id is replaced by a fresh one, which
		// is returned, while any other name returns an empty string and changes nothing.
		SourceCodeEditor editor = m_editor;
		if (name.equals(m_startId)) {
			m_startId = new StringBuffer("LINE_START_").
    			append(editor.getUnusedReferenceId()).toString();
			return m_startId;
		}
		if (name.equals(m_endId)) {
			m_endId = new StringBuffer("LINE_END_").
    			append(editor.getUnusedReferenceId()).toString();
			return m_endId;
		}
		return "";
	}

	/**
	 * This is reached when the component leaves its parent. The editor is kept: a drop in this
	 * editor removes the selection before dragDropEnd deletes the moved lines through it.
	 */
	private void cleanup() {
		// Detaches the listeners so a removed selection no longer reacts to hierarchy changes or
		// starts drags; the recognizer and drag source are dropped with it.
		removeHierarchyListener(this);
		m_dragGestureRecognizer.removeDragGestureListener(this);
		m_dragGestureRecognizer = null;
		m_dragSource = null;
	}
	
	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#contains(int, int)
	 */
	public boolean contains(int x, int y) {
		// Tests a point in this component's coordinates against the painted shape: the endpoints
		// are ordered into front and back, and each line's rectangle in editor view coordinates is
		// shifted by the component location pl. Equal endpoints return false.
		boolean rc = false;
		SourceCodeEditor editor = m_editor;
		Point pl = getLocation();
		Point front = null, back = null;
		
		if (m_posStart.y < m_posEnd.y) { 
			front = m_posStart;
			back = m_posEnd;
		}
		else if (m_posStart.y > m_posEnd.y) {
			front = m_posEnd;
			back = m_posStart;
		}
		else if (m_posStart.x < m_posEnd.x) {
			front = m_posStart;
			back = m_posEnd;
		}
		else if (m_posStart.x > m_posEnd.x) {
			front = m_posEnd;
			back = m_posStart;
		}
		else {
			// no selection
			return false;
		}
		
		if (front.y != back.y) {
			// First line: from the front endpoint's view position to the right edge of the edit
			// area.
			Point lineStart = editor.positionToView(front);
			Point lineEnd = editor.positionToView
				(new Point(editor.getSourceModel().lineLength(front.y), front.y));
			Rectangle r = new Rectangle(lineStart.x - pl.x, lineStart.y - pl.y,
					editor.getEditBounds().x + editor.getEditBounds().width - lineStart.x,
					editor.getFontHeight());
			if (r.contains(x, y))
				rc = true;
			// Lines strictly between front and back start at the edit area's left edge; the loop
			// stops at the first hit.
			for (int i = front.y + 1; i < back.y; i++) {
				lineEnd = editor.positionToView(editor.docToPos
						(new Point(editor.getSourceModel().lineLength(i), i)));
				r = new Rectangle(editor.getEditBounds().x - pl.x, lineEnd.y - pl.y,
						editor.getEditBounds().x + editor.getEditBounds().width,
						editor.getFontHeight());
				if (r.contains(x, y)) {
					rc = true;
					break;
				}
			}
			// Last line: from the edit area's left edge to the back endpoint.
			lineEnd = editor.positionToView(back);
			r = new Rectangle(editor.getEditBounds().x - pl.x, lineEnd.y - pl.y,
					lineEnd.x - editor.getEditBounds().x, editor.getFontHeight());
			if (r.contains(x, y))
				rc = true;
		}
		else {
			// Single line: the span between the two endpoints' view x values.
			Point lineStart = editor.positionToView(front);
			Point lineEnd = editor.positionToView(back);
			Rectangle r = new Rectangle(lineStart.x - pl.x, lineStart.y - pl.y,
					lineEnd.x - lineStart.x, editor.getFontHeight());
			if (r.contains(x, y))
				rc = true;
		}
		return rc;
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#contains(java.awt.Point)
	 */
	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#containsPos(java.awt.Point)
	 */
	public boolean containsPos(Point pos) {
		// Works on positions, not pixels: a position is inside when its line lies between the
		// endpoints and it is strictly past the upper endpoint and strictly before the lower one
		// on their lines. With start (0,3) and end (0,8), (1,3) and (4,7) are inside, while (0,3)
		// and (4,8) are not.
		boolean rc = true;
		if (pos.y < Math.min(m_posStart.y, m_posEnd.y)) {
			rc = false;
		}
		if (pos.y == m_posStart.y) {
			if (m_posStart.y < m_posEnd.y && pos.x <= m_posStart.x)
				rc = false;
			else if (m_posStart.y > m_posEnd.y && pos.x >= m_posStart.x)
				rc = false;
			else if (m_posStart.y == m_posEnd.y && 
					(pos.x <= Math.min(m_posStart.x, m_posEnd.x) ||
							pos.x >= Math.max(m_posStart.x, m_posEnd.x)))
				rc = false;
		}					
		if (pos.y == m_posEnd.y) {
			if (m_posEnd.y < m_posStart.y && pos.x <= m_posEnd.x)
				rc = false;
			else if (m_posEnd.y > m_posStart.y && pos.x >= m_posEnd.x)
				rc = false;
		}
		if (pos.y > Math.max(m_posStart.y, m_posEnd.y)) {
			rc = false;
		}
		return rc;				
	}
	
	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#copy()
	 */
	public SourceCodeSelection copy() {
		// The copy is built with the text-only constructor, so it keeps a snapshot of the text and
		// no link to the editor; that constructor runs adjustPositions again on the passed
		// endpoints.
		LineSelection rc = null;
		SourceCodeEditor editor = m_editor;
		if (editor != null)
			rc = new LineSelection(getSelectionStart(), getSelectionEnd(),
								editor.getText(getSelectionStart(), getSelectionEnd()));
		else
			rc = new LineSelection(getSelectionStart(), getSelectionEnd(), m_copyData);
		return rc;
	}
	
	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#createCopy(gvid.ui.editor.SourceCodeEditor)
	 */
	public SourceCodeSelection createCopy(SourceCodeEditor editor) {
		// Builds a live selection in the given editor from these endpoints, with its own reference
		// points and drag support.
		return new LineSelection(m_posStart, m_posEnd, editor);
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#delete()
	 */
	public UndoCommand delete() {
		// The chain holds the undo commands of the selection clear and of the model deletion, in
		// that order.
		UndoChain rc = new UndoChain("selectionDelete");
		SourceCodeEditor editor = m_editor;
		
		// Document coordinates are taken before the selection is cleared.
		Point docStart = editor.posToDoc(getSelectionStart());
		Point docEnd = editor.posToDoc(getSelectionEnd());
		
		rc.addRedo(editor.clearSelection());
		rc.addRedo(editor.getSourceModel().deleteRange(docStart, docEnd));
		
		rc.setName("selectionDelete");
		if (editor != null)
			editor.repaint();
		
		return rc;
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
		// Only a successful drop is recorded. The SelectionCommand captures the editor's selection
		// before and after the changes and, together with any deletion, forms one undo step.
		if (dsde.getDropSuccess()) {
			DragAndDropCommand undoCmd = new DragAndDropCommand("dragAndDrop", this);
			
			SourceCodeEditor editor = m_editor;
			
			SelectionCommand selCmd = new SelectionCommand("dragAndDrop");
			undoCmd.addRedo(selCmd);
			selCmd.initSelection(editor);
			
			// Saved before a move deletes the source lines, so paste still has this text once the
			// selection has left its parent.
			m_copyData = getSelectedText();
			
			// Only a move removes the source lines; a copy leaves them in place.
			if (dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
				UndoCommand delCmd = delete();
				undoCmd.addRedo(delCmd);
			}
			if (editor != null)
				editor.clearSelection();
			
			selCmd.finalSelection(editor);
			// The combined command is pushed onto the editor's undo manager here, not returned.
			editor.getUndoManager().addUndo(undoCmd);
		}

	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
	 */
	public void dragExit(DragSourceEvent dse) {
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		// The text is snapshotted when the drag starts, and the StringSelection built from it
		// serves the string flavors. If the action includes copy, the copy cursor is used even
		// when move is also set.
		m_copyData = getSelectedText();
		m_stringSelection = new StringSelection(m_copyData);
		if ((dge.getDragAction() & DnDConstants.ACTION_COPY) != 0) {
			DragSource.getDefaultDragSource().startDrag(dge,
					DragSource.DefaultCopyDrop, this, this);
		} else if ((dge.getDragAction() & DnDConstants.ACTION_MOVE) != 0) {
			DragSource.getDefaultDragSource().startDrag(dge,
					DragSource.DefaultMoveDrop, this, this);
		}

	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragOver(DragSourceDragEvent dsde) {
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.Autoscroll#getAutoscrollInsets()
	 */
	public Insets getAutoscrollInsets() {
		// Half the height and width on every side leave almost no inner area, so nearly any point
		// over this component lies in the autoscroll margin.
		return new Insets(getHeight() / 2, getWidth() / 2, 
				getHeight() / 2, getWidth() / 2);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		// Minimum, maximum and preferred sizes are equal, so a layout that honours them keeps the
		// computed size.
		return getPreferredSize();
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * @return full Point coordinates to actually render the selection
	 */
	public Point getPreferredLocation() {
		// The view position of the upper endpoint, or of the one with smaller x on a single line,
		// gives the top-left corner. A multi-line selection starts at the edit area's left edge,
		// and a single line is clamped so it never starts left of it.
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
		
		if (m_posStart.y != m_posEnd.y) {
			rc.x = editor.getEditBounds().x;
		}
		else {
			rc.x = Math.max(rc.x, editor.getEditBounds().x);
		}
		return rc;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension rc = new Dimension();
		SourceCodeEditor editor = m_editor;
		
		// One row per line from the upper to the lower endpoint: start (0,3) and end (0,8) give 8
		// - 3 + 1 = 6 rows times the font height.
		rc.height = (Math.abs(m_posStart.y - m_posEnd.y) + 1) * editor.getFontHeight();
		if (m_posStart.y != m_posEnd.y) {
			rc.width = editor.getEditBounds().width;
		}
		else {
			// On one line the width is the distance between the two view x values, each clamped to
			// the edit area's left edge.
			int viewStart = editor.positionToView(m_posStart).x;
			int viewEnd = editor.positionToView(m_posEnd).x;
			int editLeft = editor.getEditBounds().x;
			
			rc.width = Math.abs(Math.max(viewStart, editLeft) - Math.max(viewEnd, editLeft));
		}
		return rc;
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#getSelectedText()
	 */
	public String getSelectedText() {
		SourceCodeEditor editor = m_editor;
		if (editor == null)
			return m_copyData;
		return editor.getText(getSelectionStart(), getSelectionEnd());
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#getSelectionEnd()
	 */
	public Point getSelectionEnd() {
		// Returns the stored Point itself, so a caller that changes it changes the selection.
		return m_posEnd;
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#getSelectionStart()
	 */
	public Point getSelectionStart() {
		return m_posStart;
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#getSelectionType()
	 */
	public int getSelectionType() {
		return LINE;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		Object rc = null;
	
		// The custom flavor's representation class is SourceCodeSelection, so requesting it
		// returns this object. Any other flavor goes to a StringSelection of the current text,
		// which throws UnsupportedFlavorException for flavors it does not support.
		if (flavor.getRepresentationClass().isInstance(this)) {
			rc = this;
		}
		else {
			m_stringSelection = new StringSelection(getSelectedText());
			rc = m_stringSelection.getTransferData(flavor);
		}
	
		return rc;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		
		// Built once from the string flavors plus one flavor for SourceCodeSelection objects; a
		// clone is returned so callers cannot alter the shared array.
		if (availableFlavors == null) {
			DataFlavor[] flavors = m_stringSelection.getTransferDataFlavors();
			availableFlavors = new DataFlavor[flavors.length + 1];
			for (int i = 0; i < flavors.length; i++) {
				availableFlavors[i] = flavors[i];
			}
		
			availableFlavors[flavors.length] = 
				new DataFlavor(SourceCodeSelection.class,
						"Bounded source code selection");
		}
		return availableFlavors.clone();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.HierarchyListener#hierarchyChanged(java.awt.event.HierarchyEvent)
	 */
	public void hierarchyChanged(HierarchyEvent e) {
		// Being added to a parent recomputes the bounds and registers the endpoints again. Being
		// removed unregisters them and runs cleanup.
		SourceCodeEditor editor = m_editor;
		// Reacts only when this component itself changed parent, not when one of its ancestors
		// did.
		if (((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) &&
				(e.getChanged() == this)) {
			if (getParent() != null) {
				// Bounds are recomputed from the current endpoints for the new parent.
				updateBounds();
				// re-set reference points
				editor.addReferencePoint(editor.posToDoc(m_posStart), 
						m_startId, this);
				editor.addReferencePoint(editor.posToDoc(m_posEnd), 
						m_endId, this);
			}
			else {
				// remove reference points
				editor.removeReferencePoint(m_startId, this);
				editor.removeReferencePoint(m_endId, this);
				// cleanup runs after the reference points are dropped; m_editor stays set.
				cleanup();
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		boolean rc = false;
		
		// Linear search through the cached list using DataFlavor.equals.
		DataFlavor[] df = getTransferDataFlavors();
		for (int i = 0; i < df.length; i++) {
			if (df[i].equals(flavor)) {
				rc = true;
				break;
			}
		}
		
		return rc;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#isFocusTraversable()
	 */
	public boolean isFocusTraversable() {
		// Returning false keeps focus traversal from stopping on the selection.
		return false;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, 
	 * java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		
	}

	/** Paints the selection. Just connects up the two positions
	 * 
	 */
	public void paint(Graphics g) {
		Point pl = getLocation();
		SourceCodeEditor editor = m_editor;
		Point front = null, back = null;
	
		if (m_posStart.y < m_posEnd.y) { 
			front = m_posStart;
			back = m_posEnd;
		}
		else if (m_posStart.y > m_posEnd.y) {
			front = m_posEnd;
			back = m_posStart;
		}
		else if (m_posStart.x < m_posEnd.x) {
			front = m_posStart;
			back = m_posEnd;
		}
		else if (m_posStart.x > m_posEnd.x) {
			front = m_posEnd;
			back = m_posStart;
		}
		else {
			// no selection
			return;
		}
		
		g.setColor(Color.white);
		// XOR against black inverts the pixels under the selection, and painting the same area
		// twice restores them.
		g.setXORMode(Color.black);
		for (int i = front.y; i < back.y; i++) {
			Point lineEnd = editor.positionToView
			(editor.docToPos
			(new Point(editor.getSourceModel().lineLength(i), i)));
			g.fillRect(editor.getEditBounds().x - pl.x, lineEnd.y - pl.y,
					lineEnd.x - editor.getEditBounds().x + editor.getFontWidth(),
					editor.getFontHeight());
		}
		// Returns the Graphics to normal painting for any later drawing with it.
		g.setPaintMode();
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#paste(gvid.ui.editor.SourceCodeEditor, 
	 * java.awt.Point)
	 */
	public UndoCommand paste(SourceCodeEditor editor, Point dest) {
		// The text is saved in m_copyData before it is inserted, so it stays available even if the
		// editor goes away later. A selection that has left its editor pastes the text it had when
		// the drag started.
		Point docDest = editor.posToDoc(dest);
		// Inserts at dest converted to document coordinates, and returns the model's undo command
		// for the caller to record.
		if (getParent() != null)
			m_copyData = getSelectedText();
		UndoCommand rc = editor.getSourceModel().
			insertText(m_copyData, docDest);
		return rc;
	}

	/* (non-Javadoc)
	 * @see gvid.util.ReferencePointListener#pointChanged(java.awt.Point, java.lang.String)
	 */
	public void pointChanged(Point p, String name) {
		// The editor calls this when an edit moves a reference point. An unknown name changes
		// nothing, but the selection is still checked for emptiness. The saved lines follow the
		// moved points, the lower of which lies on the line after its own, so that
		// adjustPositions keeps them where the edit put them.
		SourceCodeEditor editor = m_editor;
		if (name.equals(m_startId)) {
			m_posStart = editor.docToPos(p);
			// Example: an edit moves the end from (0,8) to (0,10); m_lineEnd becomes 9, and
			// adjustPositions sets end.y back to 10.
			m_lineStart = m_posStart.y > m_posEnd.y ? m_posStart.y - 1 : m_posStart.y;
			m_lineEnd = m_posEnd.y > m_posStart.y ? m_posEnd.y - 1 : m_posEnd.y;
			adjustPositions();
			updateBounds();
		}
		else if (name.equals(m_endId)) {
			m_posEnd = editor.docToPos(p);
			m_lineStart = m_posStart.y > m_posEnd.y ? m_posStart.y - 1 : m_posStart.y;
			m_lineEnd = m_posEnd.y > m_posStart.y ? m_posEnd.y - 1 : m_posEnd.y;
			adjustPositions();
			updateBounds();
		}
		
		// Runs on every call, so a selection whose endpoints meet is removed.
		validateSelection();
	}

	/**
	 * @param p Sets the cursor to be appropriate value for current location
	 */
	private void setAppropriateCursor(Point p) {
		if (contains(p)) {
			// set cursor to DEFAULT_CURSOR
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else {
			// set cursor to TEXT_CURSOR
			setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}
	}
	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#setSelectionEnd(java.awt.Point)
	 */
	public void setSelectionEnd(Point selEnd) {
		SourceCodeEditor editor = m_editor;
		// The point is snapped through document coordinates, its line is saved and the lower
		// endpoint is moved as in the constructor. The reference point then moves to the adjusted
		// position, not to selEnd.
		m_posEnd = editor.docToPos(editor.posToDoc(selEnd));
		m_lineEnd = m_posEnd.y;
		adjustPositions();
		updateBounds();
		editor.setReferencePoint(editor.posToDoc(m_posEnd),m_endId, this);
		
		validateSelection();
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#setSelectionStart(java.awt.Point)
	 */
	public void setSelectionStart(Point selStart) {
		SourceCodeEditor editor = m_editor;
		// Same steps as setSelectionEnd, applied to the start endpoint and its reference point.
		m_posStart = editor.docToPos(editor.posToDoc(selStart));
		m_lineStart = m_posStart.y;
		adjustPositions();
		updateBounds();
		editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId,this);
		
		validateSelection();
	}

	/**
	 * swaps the endpoints
	 */
	public void swapAnchor() {
		// The ids are re-anchored after the swap so the start id keeps following m_posStart. The
		// saved lines go with their points.
		Point temp = m_posStart;
		SourceCodeEditor editor = m_editor;
		// Bounds are not updated, since the same two points still delimit the selection.
		m_posStart = m_posEnd;
		m_posEnd = temp;
		int line = m_lineStart;
		m_lineStart = m_lineEnd;
		m_lineEnd = line;
		
		editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
		editor.setReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#toLowercase()
	 */
	public UndoCommand toLowercase() {
		UndoChain rc = new UndoChain("toLowercase");
		SourceCodeEditor editor = m_editor;
		boolean swap = false;
		// Orders the endpoints so start comes before end, and records whether a swap happened so
		// the editor's anchor can be swapped back at the end.
		if ((getSelectionStart().y > getSelectionEnd().y) ||
				(getSelectionStart().y == getSelectionEnd().y &&
						getSelectionStart().x > getSelectionEnd().x))
		{
			swapAnchor();
			swap = true;
		}
		String text = editor.getText(getSelectionStart(), getSelectionEnd());
		String newStr = text.toLowerCase();
		rc.addRedo(editor.clearSelection());
		// The deletion goes through the editor in position coordinates, while delete() converts to
		// document coordinates and calls the model.
		rc.addRedo(editor.deleteRange(getSelectionStart(), getSelectionEnd()));
		// The new text is inserted where the caret sits after the deletion. The selection is then
		// rebuilt from start to end in LINE mode, the mode getSelectionType returns.
		Point docDest = editor.posToDoc(editor.getCaretPosition());
		rc.addRedo(editor.getSourceModel().insertText(newStr, docDest));
		editor.setCaretPosition(getSelectionStart(), true);
		rc.addRedo(editor.setSelectionMode(LINE));
		rc.addRedo(editor.setSelectionPosition(getSelectionEnd()));
		if (swap)
			editor.getEditCommands().selectSwapAnchor();
		
		return rc;
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#toUppercase()
	 */
	public UndoCommand toUppercase() {
		UndoChain rc = new UndoChain("toUppercase");
		SourceCodeEditor editor = m_editor;
		boolean swap = false;
		// Same sequence as toLowercase, with String.toUpperCase doing the conversion; each step's
		// undo command is added to the chain in order.
		if ((getSelectionStart().y > getSelectionEnd().y) ||
				(getSelectionStart().y == getSelectionEnd().y &&
						getSelectionStart().x > getSelectionEnd().x))
		{
			swapAnchor();
			swap = true;
		}
		String text = editor.getText(getSelectionStart(), getSelectionEnd());
		String newStr = text.toUpperCase();
		rc.addRedo(editor.clearSelection());
		rc.addRedo(editor.deleteRange(getSelectionStart(), getSelectionEnd()));
		Point docDest = editor.posToDoc(editor.getCaretPosition());
		rc.addRedo(editor.getSourceModel().insertText(newStr, docDest));
		editor.setCaretPosition(getSelectionStart(), true);
		rc.addRedo(editor.setSelectionMode(LINE));
		rc.addRedo(editor.setSelectionPosition(getSelectionEnd()));
		if (swap)
			editor.getEditCommands().selectSwapAnchor();
		
		return rc;
	}

	/* (non-Javadoc)
	 * @see gvid.ui.editor.selection.SourceCodeSelection#toggleCase()
	 */
	public UndoCommand toggleCase() {
		UndoChain rc = new UndoChain("toggleCase");
		SourceCodeEditor editor = m_editor;
		boolean swap = false;
		if ((getSelectionStart().y > getSelectionEnd().y) ||
				(getSelectionStart().y == getSelectionEnd().y &&
						getSelectionStart().x > getSelectionEnd().x))
		{
			swapAnchor();
			swap = true;
		}
		String text = editor.getText(getSelectionStart(), getSelectionEnd());
		StringBuffer newStr = new StringBuffer();
		// Flips the case of each letter and copies every other char unchanged; "aB1" becomes
		// "Ab1".
		for (int i = 0; i < text.length(); i++) {
			if (Character.isLetter(text.charAt(i))) {
				if (Character.isUpperCase(text.charAt(i)))
					newStr.append(Character.toLowerCase(text.charAt(i)));
				else
					newStr.append(Character.toUpperCase(text.charAt(i)));
			}
			else {
				newStr.append(text.charAt(i));
			}
		}
		rc.addRedo(editor.clearSelection());
		rc.addRedo(editor.deleteRange(getSelectionStart(), getSelectionEnd()));
		Point docDest = editor.posToDoc(editor.getCaretPosition());
		rc.addRedo(editor.getSourceModel().insertText(newStr.toString(), docDest));
		editor.setCaretPosition(getSelectionStart(), true);
		rc.addRedo(editor.setSelectionMode(LINE));
		rc.addRedo(editor.setSelectionPosition(getSelectionEnd()));
		if (swap)
			editor.getEditCommands().selectSwapAnchor();
		
		return rc;
	}
	
	/** Updates the bounds, given the current preferred location and size, etc. 
	 * ONLY CALL THIS FROM INSIDE THE UI THREAD
	 */
	public void updateBounds() {
		// Bounds come from getPreferredLocation and getPreferredSize; invalidating the parent
		// makes its next validation lay it out again.
		Point p = getPreferredLocation();
		Dimension d = getPreferredSize();
		Rectangle bounds = new Rectangle(p.x, p.y, d.width, d.height);
		setBounds(bounds);
		if (getParent() != null) {
			getParent().invalidate();
		}
	}
	
	/** Checks if selection is valid (start != end) and if not
	 *  it either removes itself, or asks the editor to clear the selection
	 */
	private void validateSelection() {
		SourceCodeEditor editor = m_editor;
		// An empty selection is dropped. If it is the editor's current selection, the editor
		// clears it; otherwise it removes itself from its parent, which fires hierarchyChanged,
		// and repaints the area it covered.
		if (m_posStart.equals(m_posEnd)) {
			if (editor != null && editor.getSelection() == this)
				editor.clearSelection();
			else if (getParent() != null) {
				Container p = getParent();
				p.remove(this);
				Rectangle b = getBounds();
				p.repaint(b.x, b.y, b.width, b.height);
			}
		}
	}
}
