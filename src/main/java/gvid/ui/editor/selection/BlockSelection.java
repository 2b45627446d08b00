package gvid.ui.editor.selection;

import gvid.document.Line;
import gvid.ui.editor.SourceCodeEditor;
import gvid.ui.editor.undo.DragAndDropCommand;
import gvid.ui.editor.undo.SelectionCommand;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;
import gvid.util.ReferencePointListener;

import java.awt.Color;
import java.awt.Component;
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
 * Rectangular (block) source code selection, shown as a component over the
 * source code editor. Supports drag and drop and clipboard transfer.
 */
public class BlockSelection extends JComponent implements SourceCodeSelection, ReferencePointListener, HierarchyListener,
        Autoscroll {
    /**
     * Null once the selection has been detached, or when the instance was built from copy data
     * only.
     */
    SourceCodeEditor m_editor;

    /**
     * Start and end are editor positions, not document coordinates, and may lie in either order.
     * Every method takes min and max before it uses them.
     */
    Point m_posStart = new Point();

    Point m_posEnd = new Point();

    private String m_copyData = "";

    private DragSource m_dragSource = null;

    private DragGestureRecognizer m_dragGestureRecognizer = null;

    private String m_startId = "";

    private String m_endId = "";

    private StringSelection m_stringSelection = new StringSelection("");

    private static DataFlavor[] availableFlavors = null;

    public BlockSelection(Point posStart, Point posEnd, SourceCodeEditor editor) {
        super();
        m_posStart = new Point(posStart);
        m_posEnd = new Point(posEnd);
        m_editor = editor;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_dragSource = new DragSource();
        m_dragGestureRecognizer = m_dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
                this);
        // Each end gets its own id from the editor, so several selections can hold reference
        // points at once.
        m_startId = new StringBuffer("BOUNDED_START_").append(editor.getUnusedReferenceId()).toString();
        m_endId = new StringBuffer("BOUNDED_END_").append(editor.getUnusedReferenceId()).toString();
        addHierarchyListener(this);
    }

    /**
     * This constructor gives a text-only selection: no editor, no drag support, no reference
     * points. getSelectedText returns copyData.
     */
    public BlockSelection(Point start, Point end, String copyData) {
        super();
        m_posStart = new Point(start);
        m_posEnd = new Point(end);
        m_copyData = copyData;
    }

    public Component asComponent() {
        return this;
    }

    public void autoscroll(Point cursorLocn) {
        if (getParent() != null && getParent() instanceof Autoscroll) {
            // convert to parent's coordinate system
            cursorLocn = SwingUtilities.convertPoint(this, cursorLocn, getParent());
            Rectangle b = getParent().getBounds();
            Insets asi = ((Autoscroll) getParent()).getAutoscrollInsets();
            // The call is passed to the parent only when the cursor lies within the parent's own
            // autoscroll border.
            if (cursorLocn.y < asi.top || cursorLocn.y > b.height - asi.bottom || cursorLocn.x < asi.left
                    || cursorLocn.x > b.width - asi.right) {
                ((Autoscroll) getParent()).autoscroll(cursorLocn);
            }
        }

    }

    /**
     * Source Code Selection controls the naming of its reference points The
     * SourceCodeEditor chooses safe names
     * 
     * @return the new name
     */
    public String changeReferenceName(String name) {
        SourceCodeEditor editor = m_editor;
        if (name.equals(m_startId)) {
            m_startId = new StringBuffer("BLOCK_START_").append(editor.getUnusedReferenceId()).toString();
            return m_startId;
        } else if (name.equals(m_endId)) {
            m_endId = new StringBuffer("BLOCK_END_").append(editor.getUnusedReferenceId()).toString();
            return m_endId;
        }
        // An empty string is returned when the name matches neither end of this selection.
        return "";
    }

    /**
     * The editor is kept: a drop in this editor removes the selection before dragDropEnd
     * deletes the moved block through it.
     */
    private void cleanup() {
        removeHierarchyListener(this);
        m_dragGestureRecognizer.removeDragGestureListener(this);
        m_dragGestureRecognizer = null;
        m_dragSource = null;
    }

    /**
     * Return true if the point lies within the selected area of any line
     * 
     * @param x
     *            x coordinate
     * @param y
     *            y coordinate
     * @return True if the point is inside the selection
     */
    public boolean contains(int x, int y) {
        boolean rc = false;
        SourceCodeEditor editor = m_editor;
        // get bounding rect
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // fetch location to avoid multiple lookups
        Point pl = getLocation();
        // get intersection of block insertion rectangle (draw current line)
        for (int i = front.y; i <= back.y; i++) {
            Point docStart = editor.posToDoc(new Point(front.x, i));
            Point viewStart = editor.positionToView(editor.docToPos(docStart));
            Point docEnd = editor.posToDoc(new Point(back.x, i));
            Point posEnd = editor.docToPos(docEnd);
            // When the block's right edge maps to the end of this line, the row is widened to
            // back.x so the block keeps its full width past short lines. Otherwise the row stops
            // at whichever is smaller, the mapped end or back.x.
            if (editor.getSourceModel().lineLength(i) == docEnd.x) {
                // use max of end location or horizontal back position
                posEnd.x = Math.max(posEnd.x, back.x);
            } else {
                // use min of end location or horizontal back position
                posEnd.x = Math.min(posEnd.x, back.x);
            }
            // now get view coord to compute rect
            Point viewEnd = editor.positionToView(posEnd);
            // The rectangle is made relative to this component, since x and y are in its
            // coordinates; the first row that contains the point decides the result.
            Rectangle r = new Rectangle(viewStart.x - pl.x, viewStart.y - pl.y, viewEnd.x - viewStart.x, viewEnd.y
                    - viewStart.y + editor.getFontHeight());
            if (r.contains(x, y)) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    public boolean contains(Point p) {
        return contains(p.x, p.y);
    }

    public boolean containsPos(Point pos) {
        boolean rc = true;
        if (pos.y < Math.min(m_posStart.y, m_posEnd.y)) {
            rc = false;
        }
        if (pos.y > Math.max(m_posStart.y, m_posEnd.y)) {
            rc = false;
        }
        // positions on the left and right block edges are excluded
        if (pos.x <= Math.min(m_posStart.x, m_posEnd.x)) {
            rc = false;
        }
        if (pos.x >= Math.max(m_posStart.x, m_posEnd.x)) {
            rc = false;
        }
        return rc;
    }

    /**
     * Create a copy of the selection
     * 
     * @return the new selection
     */
    public SourceCodeSelection copy() {
        BlockSelection rc = null;
        // A selection in an editor copies its current text; a copy copies its stored text.
        if (m_editor != null) {
            rc = new BlockSelection(getSelectionStart(), getSelectionEnd(), getSelectedText());
        } else {
            rc = new BlockSelection(getSelectionStart(), getSelectionEnd(), m_copyData);
        }
        return rc;
    }

    public SourceCodeSelection createCopy(SourceCodeEditor editor) {
        return new BlockSelection(m_posStart, m_posEnd, editor);
    }

    /**
     * Delete the selected text
     * 
     * @return the undo command
     */
    public UndoCommand delete() {
        SourceCodeEditor editor = m_editor;
        // get top left, bottom right
        Point p1 = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point p2 = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // deleteSelection maps the corners' view columns to document columns on each row, as
        // getSelectedText does, so rows with different tab layouts lose the text they show.
        UndoCommand rc = deleteSelection(p1, p2);
        return rc;
    }

    private UndoCommand deleteSelection(Point posStart, Point posEnd) {
        UndoChain rc = new UndoChain("blockSelectionDelete");
        SourceCodeEditor editor = m_editor;
        // clear selection on docEdit
        rc.addRedo(editor.clearSelection());
        // now delete the range on each row
        for (int i = posStart.y; i <= posEnd.y; i++) {
            Point d1 = editor.posToDoc(new Point(posStart.x, i));
            Point d2 = editor.posToDoc(new Point(posEnd.x, i));
            rc.addRedo(editor.getSourceModel().deleteRange(d1, d2));
        }
        editor.repaint();
        return rc;
    }

    /**
     * Called when the drop is completed
     * 
     * @param dsde
     *            Drag source drop event
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
        if (dsde.getDropSuccess()) {
            // The selection command is added first, so the chain records the selection state
            // around the deletion.
            DragAndDropCommand undoCmd = new DragAndDropCommand("dragAndDrop", this);
            SourceCodeEditor editor = m_editor;
            SelectionCommand selCmd = new SelectionCommand("dragAndDrop");
            undoCmd.addRedo(selCmd);
            selCmd.initSelection(editor);
            // get the selection data
            m_copyData = getSelectedText();
            // if move, delete the source text
            if (dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
                UndoCommand delCmd = delete();
                undoCmd.addRedo(delCmd);
            }
            // first clear existing selection
            if (m_editor != null) {
                editor.clearSelection();
            }
            // record the final selection in the selection command
            selCmd.finalSelection(editor);
            // add drop command to undo manager
            editor.getUndoManager().addUndo(undoCmd);
        }
    }

    /**
     * Called when the drag cursor enters a drop site that would accept the drop
     * 
     * @param dsde
     *            Drag source drag event
     */
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    /**
     * Called after the drag cursor exits the drop site
     * 
     * @param dse
     *            Drag source event
     */
    public void dragExit(DragSourceEvent dse) {
    }

    /**
     * Called by the DragGestureRecognizer when it has detected a drag gesture
     * corresponding to this DragSource
     * 
     * @param dge
     *            drag gesturer event
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        // The text is snapshotted when the drag starts, so the transfer carries the block as it
        // was at that moment.
        m_copyData = getSelectedText();
        m_stringSelection = new StringSelection(m_copyData);
        // COPY is tested before MOVE, so when the gesture allows both, the drag starts as a copy.
        if ((dge.getDragAction() & DnDConstants.ACTION_COPY) != 0) {
            // initialize the drag
            DragSource.getDefaultDragSource().startDrag(dge, DragSource.DefaultCopyDrop, this, this);
        } else if ((dge.getDragAction() & DnDConstants.ACTION_MOVE) != 0) {
            // initialize the drag
            DragSource.getDefaultDragSource().startDrag(dge, DragSource.DefaultMoveDrop, this, this);
        }
    }

    /**
     * Called by the DragSourceContextPeer when the cursor is moved over a drop
     * site that accept the drop
     * 
     * @param dsde
     *            Drag source drag event
     */
    public void dragOver(DragSourceDragEvent dsde) {
    }

    /**
     * Called by the DragSourceContextPeer when the user changes the drop action
     * 
     * @param dsde
     *            Drag source drag event
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /**
     * Methods required for autoscroll interface
     */
    public Insets getAutoscrollInsets() {
        // Half the height and width on each side leave no inner area, so any point in the
        // component counts as being in the autoscroll border. For example, 100x40 gives insets of
        // 20, 50, 20, 50.
        return new Insets(getHeight() / 2, getWidth() / 2, getHeight() / 2, getWidth() / 2);
    }

    /**
     * Minimum, maximum and preferred size are equal, so layout cannot stretch the component away
     * from the block.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Get the preferred location on the Swing component
     * 
     * @return the preferred location
     */
    public Point getPreferredLocation() {
        SourceCodeEditor editor = m_editor;
        // get bounding rect
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        Point rc;
        // the front y pos should always be top for this line
        rc = editor.positionToView(editor.docToPos(editor.posToDoc(front)));
        // now compute the left glyph for each line
        for (int i = front.y; i <= back.y; i++) {
            Point docStart = editor.posToDoc(new Point(front.x, i));
            Point viewStart = editor.positionToView(editor.docToPos(docStart));
            rc.x = Math.min(rc.x, viewStart.x);
        }
        Rectangle editBounds = editor.getEditBounds();
        rc.x = Math.max(rc.x, editBounds.x);
        return rc;
    }

    /**
     * Get the preferred size of the component
     * 
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
        SourceCodeEditor editor = m_editor;
        Dimension rc = new Dimension();
        Rectangle editBounds = editor.getEditBounds();
        // get bounding rect
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // compute max line length by mapping each line to view
        for (int i = front.y; i <= back.y; i++) {
            Point docStart = editor.posToDoc(new Point(front.x, i));
            Point viewStart = editor.positionToView(editor.docToPos(docStart));
            Point docEnd = editor.posToDoc(new Point(back.x, i));
            Point posEnd = editor.docToPos(docEnd);
            // use max back position
            posEnd.x = Math.max(posEnd.x, back.x);
            Point viewEnd = editor.positionToView(posEnd);
            // clamp to the edit area
            viewStart.x = Math.max(viewStart.x, editBounds.x);
            viewEnd.x = Math.max(viewEnd.x, editBounds.x);
            rc.width = Math.max(rc.width, (viewEnd.x - viewStart.x));
        }
        // height is lines in selection * font height
        rc.height = (back.y - front.y + 1) * editor.getFontHeight();
        return rc;
    }

    /**
     * Get the selected text source code as a string.
     * 
     * @return a string representing the selected text
     */
    public String getSelectedText() {
        // a copy holds its text
        if (m_editor == null) {
            return m_copyData;
        }
        // remember that the cursor may not be at front
        SourceCodeEditor editor = m_editor;
        // first, get positions for top left, bottom right
        Point pdTL = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point pdBR = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // perform the copy on each row
        StringBuffer rc = new StringBuffer();
        // this defines the block copy
        for (int i = pdTL.y; i <= pdBR.y; i++) {
            // Each row maps its own columns to document coordinates, so rows with different tab
            // layouts can yield different document ranges.
            Point d1 = editor.posToDoc(new Point(pdTL.x, i));
            Point d2 = editor.posToDoc(new Point(pdBR.x, i));
            rc.append(editor.getSourceModel().getText(d1, d2));
            // Rows are joined with "\n" and no newline follows the last row. For example, 3 rows
            // give 2 newlines.
            if (i <= pdBR.y - 1) {
                rc.append("\n");
            }
        }
        return rc.toString();
    }

    public Point getSelectionEnd() {
        return m_posEnd;
    }

    public Point getSelectionStart() {
        return m_posStart;
    }

    public int getSelectionType() {
        return BLOCKED;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        Object rc = null;
        // For the block flavor this object itself is returned, so a drop in the editor receives a
        // SourceCodeSelection. All other flavors are served by a fresh StringSelection of the
        // current text, which throws UnsupportedFlavorException for flavors it does not know.
        if (flavor.getRepresentationClass().isInstance(this)) {
            rc = this;
        } else {
            // use string selection as backup if not BlockSelection
            m_stringSelection = new StringSelection(getSelectedText());
            rc = m_stringSelection.getTransferData(flavor);
        }
        return rc;
    }

    /**
     * Get the available transfer flavors
     * 
     * @return array of data flavors
     */
    public DataFlavor[] getTransferDataFlavors() {
        // The array is static and built once, shared by every instance: the StringSelection
        // flavors come first and the block flavor is last.
        if (availableFlavors == null) {
            DataFlavor[] ss = m_stringSelection.getTransferDataFlavors();
            availableFlavors = new DataFlavor[ss.length + 1];
            for (int i = 0; i < ss.length; i++) {
                availableFlavors[i] = ss[i];
            }
            availableFlavors[ss.length] = new DataFlavor(SourceCodeSelection.class,
                    "Block source code selection");
        }
        // A clone is returned so callers cannot change the shared array.
        return availableFlavors.clone();
    }

    public void hierarchyChanged(HierarchyEvent e) {
        SourceCodeEditor editor = m_editor;
        // Only a change of this component's own parent matters; hierarchy events for ancestors are
        // ignored.
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == this) {
            if (getParent() != null) {
                // attach to the document
                updateBounds();
                // Reference points are registered in document coordinates, and only once the
                // component is actually in a container.
                editor.addReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
                editor.addReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
            } else {
                // detach from the document
                editor.removeReferencePoint(m_startId, this);
                editor.removeReferencePoint(m_endId, this);
                // now break links
                cleanup();
            }
        }
    }

    /**
     * Insert the specified text at the specified position
     * 
     * @return undo command
     */
    private UndoCommand insertText(SourceCodeEditor editor, String text, Point dest) {
        UndoChain rc = new UndoChain("BlockSelectionInsertion");
        // set initial pos to left column
        Point currentPos = new Point(dest);
        // now go through the string
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A newline moves back to the block's left column on the next row, and '\r' is
            // dropped. For example, "ab\ncd" at (4,2) puts a and b at (4,2) and (5,2), c and d at
            // (4,3) and (5,3), and leaves the caret at (6,3).
            if (c == '\n') {
                currentPos.x = dest.x;
                currentPos.y++;
                editor.setCaretPosition(currentPos, false);
                // pad the document with lines if needed
                if (currentPos.y > editor.getLineCount()) {
                    rc.addRedo(editor.getSourceModel().addLine(new Line("")));
                }
            } else if (c != '\r') {
                // insert the char
                rc.addRedo(editor.getSourceModel().insertChar(c, currentPos));
                currentPos.x++;
            }
        }
        // set the current position to be after last inserted char
        editor.setCaretPosition(currentPos, false);
        return rc;
    }

    /**
     * determine if the specified flavor is supported
     * 
     * @param flavor
     *            The flavor
     * @return true if supported.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        boolean rc = false;
        DataFlavor[] df = getTransferDataFlavors();
        for (int i = 0; i < df.length; i++) {
            if (df[i].equals(flavor)) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Paint the component
     * 
     * @param g
     *            Graphics context
     */
    public void paint(Graphics g) {
        SourceCodeEditor editor = m_editor;
        // get bounding rect
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // Rows past the last row of the model are not painted, even if the block extends below the
        // document.
        back.y = Math.min(back.y, editor.getSourceModel().getRowMaximum());
        g.setColor(Color.white);
        // XOR drawing inverts the text under the block, and painting the same area twice restores
        // it. setPaintMode at the end puts the Graphics back into normal mode.
        g.setXORMode(Color.black);
        // fetch location to avoid multiple lookups
        Point pl = getLocation();
        // get intersection of block insertion rectangle (draw current line)
        for (int i = front.y; i <= back.y; i++) {
            Point docStart = editor.posToDoc(new Point(front.x, i));
            Point viewStart = editor.positionToView(editor.docToPos(docStart));
            Point docEnd = editor.posToDoc(new Point(back.x, i));
            Point posEnd = editor.docToPos(docEnd);
            // Same right edge rule as contains(): widen to back.x at end of line, otherwise take
            // the smaller value, so the hit area and the painted area match.
            if (editor.getSourceModel().lineLength(i) == docEnd.x) {
                // use max of end location or horizontal back position
                posEnd.x = Math.max(posEnd.x, back.x);
            } else {
                // use min of end location or horizontal back position
                posEnd.x = Math.min(posEnd.x, back.x);
            }
            // now get view coord to compute rect
            Point viewEnd = editor.positionToView(posEnd);
            // invert coordinates to draw
            g.fillRect(viewStart.x - pl.x, viewStart.y - pl.y, viewEnd.x - viewStart.x, viewEnd.y - viewStart.y
                    + editor.getFontHeight());
        }
        g.setPaintMode();
    }

    /**
     * Paste the text in a block mode at the specified position
     * 
     * @return an undo command to undo the paste
     */
    public UndoCommand paste(SourceCodeEditor editor, Point dest) {
        // first convert dest to doc coords
        Point docDest = editor.posToDoc(dest);
        // get the text to paste; a selection that has left its editor pastes the text it had
        // when the drag started
        if (getParent() != null)
            m_copyData = getSelectedText();
        UndoChain rc = new UndoChain("BlockSelectionPaste");
        rc.addRedo(insertText(editor, m_copyData, docDest));
        // reposition caret
        rc.addRedo(editor.setCaretPosition(dest, false));
        // block selections do NOT set selection mode
        return rc;
    }

    /**
     * Reference points report document coordinates, which are mapped back to editor positions.
     * Names that belong to neither end are ignored.
     */
    public void pointChanged(Point p, String name) {
        SourceCodeEditor editor = m_editor;
        if (name.equals(m_startId)) {
            m_posStart = editor.docToPos(p);
            updateBounds();
        } else if (name.equals(m_endId)) {
            m_posEnd = editor.docToPos(p);
            updateBounds();
        }
    }

    private void setAppropriateCursor(Point p) {
        // default cursor inside the selection, text cursor outside
        if (contains(p)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
    }

    public void setSelectionEnd(Point selEnd) {
        SourceCodeEditor editor = m_editor;
        if (m_editor != null) {
            // The existing Point is changed in place, so any reference obtained from
            // getSelectionEnd sees the new value.
            m_posEnd.x = selEnd.x;
            m_posEnd.y = selEnd.y;
        } else {
            m_posEnd.x = selEnd.x;
            m_posEnd.y = selEnd.y;
        }
        updateBounds();
        editor.setReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
    }

    /**
     * Set the selection start to the specified position
     */
    public void setSelectionStart(Point selStart) {
        SourceCodeEditor editor = m_editor;
        if (m_editor != null) {
            // An attached start is snapped to a valid position by going to document coordinates
            // and back.
            m_posStart = editor.docToPos(editor.posToDoc(selStart));
        } else {
            m_posStart.x = selStart.x;
            m_posStart.y = selStart.y;
        }
        updateBounds();
        editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
    }

    /**
     * Swap selection anchor
     */
    public void swapAnchor() {
        SourceCodeEditor editor = m_editor;
        // The Point objects themselves are swapped, and each id is then registered at its new
        // point, so m_startId always follows m_posStart.
        Point temp = m_posStart;
        m_posStart = m_posEnd;
        m_posEnd = temp;
        editor.setReferencePoint(editor.posToDoc(m_posStart), m_startId, this);
        editor.setReferencePoint(editor.posToDoc(m_posEnd), m_endId, this);
    }

    public UndoCommand toLowercase() {
        // build block undo into the string undo
        UndoChain rc = new UndoChain("toLowercase");
        SourceCodeEditor editor = m_editor;
        // try performing lower on selection
        // first, get top left, bottom right positions
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // clear
        rc.addRedo(editor.clearSelection());
        // perform the lower case on each row
        // this defines the block lower case op
        for (int row = front.y; row <= back.y; row++) {
            Point rowFront = new Point(front.x, row);
            Point rowBack = new Point(back.x, row);
            String newStr = editor.getText(rowFront, rowBack);
            newStr = newStr.toLowerCase();
            rc.addRedo(editor.deleteRange(rowFront, rowBack));
            rc.addRedo(editor.getSourceModel().insertText(newStr, rowFront));
        }
        // set the selection
        rc.addRedo(editor.setCaretPosition(m_posStart, true));
        rc.addRedo(editor.setSelectionMode(BLOCKED));
        rc.addRedo(editor.setSelectionPosition(m_posEnd));
        return rc;
    }

    public UndoCommand toUppercase() {
        // build block undo into the string undo
        UndoChain rc = new UndoChain("toUppercase");
        SourceCodeEditor editor = m_editor;
        // try performing upper on selection
        // first, get top left, bottom right positions
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // clear
        rc.addRedo(editor.clearSelection());
        // perform the upper case on each row
        // this defines the block upper case op
        for (int row = front.y; row <= back.y; row++) {
            Point rowFront = new Point(front.x, row);
            Point rowBack = new Point(back.x, row);
            String newStr = editor.getText(rowFront, rowBack);
            newStr = newStr.toUpperCase();
            rc.addRedo(editor.deleteRange(rowFront, rowBack));
            rc.addRedo(editor.getSourceModel().insertText(newStr, rowFront));
        }
        // set the selection
        rc.addRedo(editor.setCaretPosition(m_posStart, true));
        rc.addRedo(editor.setSelectionMode(BLOCKED));
        rc.addRedo(editor.setSelectionPosition(m_posEnd));
        return rc;
    }

    public UndoCommand toggleCase() {
        // build block undo into the string undo
        UndoChain rc = new UndoChain("toggleCase");
        SourceCodeEditor editor = m_editor;
        // try toggling case on selection
        // first, get top left, bottom right positions
        Point front = new Point(Math.min(m_posStart.x, m_posEnd.x), Math.min(m_posStart.y, m_posEnd.y));
        Point back = new Point(Math.max(m_posStart.x, m_posEnd.x), Math.max(m_posStart.y, m_posEnd.y));
        // clear
        rc.addRedo(editor.clearSelection());
        // toggle the case on each row
        // this defines the block toggle case op
        for (int row = front.y; row <= back.y; row++) {
            Point rowFront = new Point(front.x, row);
            Point rowBack = new Point(back.x, row);
            // get the string selected
            String text = editor.getText(rowFront, rowBack);
            StringBuffer newStr = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                // only change letters - leave special chars alone
                if (Character.isLetter(text.charAt(i))) {
                    if (Character.isUpperCase(text.charAt(i))) {
                        newStr.append(Character.toLowerCase(text.charAt(i)));
                    } else {
                        newStr.append(Character.toUpperCase(text.charAt(i)));
                    }
                } else {
                    newStr.append(text.charAt(i));
                }
            }
            // now replace the row text
            rc.addRedo(editor.deleteRange(rowFront, rowBack));
            rc.addRedo(editor.getSourceModel().insertText(newStr.toString(), rowFront));
        }
        // set the selection
        rc.addRedo(editor.setCaretPosition(m_posStart, true));
        rc.addRedo(editor.setSelectionMode(BLOCKED));
        rc.addRedo(editor.setSelectionPosition(m_posEnd));
        return rc;
    }

    public void updateBounds() {
        Point p = getPreferredLocation();
        Dimension d = getPreferredSize();
        Rectangle bounds = new Rectangle(p.x, p.y, d.width, d.height);
        setBounds(bounds);
        if (getParent() != null) {
            // The parent is invalidated so that layout picks up the new bounds.
            getParent().invalidate();
        }
        repaint();
    }

}
