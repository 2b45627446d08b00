package gvid.ui.editor.selection;

import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;

/**
 * A selection is also its own clipboard content and drag source, so copy, paste and drag-and-drop
 * all work on this one object.
 */
public interface SourceCodeSelection extends Transferable,ClipboardOwner,DragGestureListener,DragSourceListener {
    /**
     * Selection type codes from getSelectionType; the undo commands store them and pass them back
     * to the editor's setSelectionMode.
     */
    public static final int BOUNDED = 0;
    public static final int BLOCKED = 1;
    public static final int LINE = 2;

    public void            setSelectionStart(Point pt);
    public void            setSelectionEnd(Point pt);

    public void            swapAnchor();

    public Point           getSelectionStart();
    public Point           getSelectionEnd();

    public void            setCursor(Cursor cursor);

    public void            updateBounds();

    public boolean         containsPos(Point pt);
    public boolean         contains(Point pt);
    public boolean         contains(int x, int y);


    public SourceCodeSelection copy();
    public SourceCodeSelection createCopy(SourceCodeEditor editor);


    public Point           getLocation();
    public String          getSelectedText();
    public int             getSelectionType();

    /**
     * Paste and delete return the UndoCommand for the change they made, so the caller can put it
     * on the undo stack.
     */
    public UndoCommand     paste(SourceCodeEditor editor,Point pos);
    public UndoCommand     delete();

    /**
     * Changes all characters in the selection to lowercase
     * @return an UndoCommand that changed the case
     */
    public UndoCommand     toLowercase();

    /**
     * Changes all characters in the selection to uppercase
     * @return an UndoCommand that changed the case
     */
    public UndoCommand     toUppercase();

    /**
     * Changes all characters in the selection to the opposite case(uppercase->lowercase, lowercase->uppercase)
     * @return an UndoCommand that changed the case
     */
    public UndoCommand     toggleCase();

    /**
     * Gets the selection as a component for rendering
     * @return The selection as a component
     */
    public Component        asComponent();

}
