/*
 * Declares what an editor component offers to the code around it: reference points kept by string
 * id with a listener, conversion between document, position and view coordinates, the geometry of
 * the visible area and font, and edits to text, caret and selection. Each method that edits text,
 * caret or selection returns an UndoCommand, while the viewport setters, repaint and scrollToCaret
 * return nothing.
 */
package gvid.ui.editor;

import gvid.command.EditCommands;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.status.StatusSource;
import gvid.undo.UndoCommand;
import gvid.undo.UndoRedoManager;
import gvid.util.ReferencePointListener;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface SourceCodeEditor
{
    // Reference point management methods
    public abstract String getUnusedReferenceId();
    /**
     * Reports success as a boolean; getUnusedReferenceId can supply the id, and
     * removeReferencePoint takes an id together with a listener of the same type as the one given
     * here.
     */
    public abstract boolean addReferencePoint(Point pos, String id,
                                              ReferencePointListener listener);
    public abstract void removeReferencePoint
        (String id, ReferencePointListener listener);
    /**
     * Unlike add and remove, this variant takes any caller object instead of a listener.
     */
    public abstract void setReferencePoint
        (Point pos, String id, Object caller);

    // Document/position conversion methods
    public abstract Point docToPos(Point doc);
    /**
     * Two conversion pairs are declared, docToPos/posToDoc here and positionToView/viewToPosition
     * below; extendViewSelection also takes a view point, plus an int of modifiers.
     */
    public abstract Point posToDoc(Point position);

    // SourceCodeEditor methods
    public abstract EditCommands getEditCommands();
    public abstract SourceCodeModel getSourceModel();
    public abstract StatusSource getStatusSource();
    public abstract Rectangle getEditBounds();
    public abstract FontMetrics getFontMetrics();
    public abstract int getFirstVisibleColumn();
    public abstract int getFirstVisibleRow();
    public abstract int getLastVisibleColumn();
    public abstract int getLastVisibleRow();
    public abstract int getVisibleColumnCount();
    public abstract int getVisibleRowCount();
    public abstract int getTabWidth();
    public abstract int getFontHeight();
    public abstract int getFontWidth();
    public abstract int getColumnLeftEdge(int column);
    public abstract int getRowTopEdge(int row);
    public abstract void setFirstVisibleRow(int row);
    public abstract Point getCaretPosition();
    public abstract SourceCodeSelection getSelection();
    public abstract boolean isOverwrite();
    public abstract boolean isInsert();
    public abstract void repaint();
    public abstract void scrollToCaret();
    public abstract UndoRedoManager getUndoManager();
    public abstract int getFirstLine();
    public abstract int getLineCount();
    public abstract int getLineLength(int lineNumber);
    public abstract String getText(Point a, Point b);
    public abstract UndoCommand deleteRange(Point a, Point b);
    public abstract Point positionToView(Point position);
    public abstract Point viewToPosition(Point view);
    public abstract UndoCommand setCaretPosition(Point pos,
                                                 boolean clrSelection);
    public abstract UndoCommand setSelectionPosition(Point pos);
    public abstract UndoCommand setSelectionMode(int selectionMode);
    public abstract UndoCommand insertChar(char ch);
    public abstract UndoCommand insertTransferableObject(Object o,
                                                         DataFlavor flavor);
    /**
     * The transfer signatures chain: getPreferredDataFlavor picks a DataFlavor from an array, this
     * method takes that flavor and a Transferable and returns an Object, and
     * insertTransferableObject accepts that object with the same flavor.
     */
    public abstract Object getPreferredTransferableObject
        (Transferable transfer, DataFlavor flavor);
    public abstract DataFlavor getPreferredDataFlavor(DataFlavor[] flavors);
    public abstract UndoCommand clearSelection();
    public abstract UndoCommand extendViewSelection(Point view, int modifiers);
    public abstract void setFirstVisibleColumn(int column);
}
