/*
 * Abstract undo command that holds only a name and always reports itself as an edit command.
 * Merging, undo and redo are left to subclasses.
 */
package gvid.ui.editor.undo;

import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

public abstract class InsertDeleteTextCommand implements UndoCommand {
    //
    // object list...
    //
    String m_name = "";


    /**
     * @see gvid.undo.UndoCommand#combineCommands(UndoCommand)
     */
    public abstract boolean combineCommands(UndoCommand cmd);

    private void deleteText() {
    }

    /**
     * @see gvid.undo.UndoCommand#getName()
     */
    public String getName() {
        return m_name;
    }

    private void insertText() {
    }

    /**
     * Gets the editCmd flag
     */
    public boolean isEditCmd() {
        // Being an edit command, it stops the character commands' chain scans from merging with
        // any chain that contains it.
        return true;
    }

    /**
     * @see gvid.undo.UndoCommand#redo(SourceCodeEditor)
     */
    public abstract void redo(SourceCodeEditor currentEditor);

    /**
     * @see gvid.undo.UndoCommand#setName(String)
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * @see gvid.undo.UndoCommand#undo(SourceCodeEditor)
     */
    public abstract void undo(SourceCodeEditor currentEditor);
}
