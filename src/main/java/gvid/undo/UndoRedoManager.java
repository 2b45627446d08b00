package gvid.undo;

import gvid.ui.editor.SourceCodeEditor;

import java.util.ArrayList;

/**
 * Both lists are stacks whose top is the last element.
 */
public class UndoRedoManager
{
    /** Array containing undo items */
    ArrayList m_undoList;

    /** Array containing redo items */
    ArrayList m_redoList;

    public UndoRedoManager()
    {
        m_undoList = new ArrayList();
        m_redoList = new ArrayList();
    }

    /**
     *  Adds command to the undo stack.  Also clears the
     *  redo stack.  If the command is compatible for joining
     *  with the last command, it is joined instead of being
     *  pushed.
     *
     *  @param cmd The command to be added to the stack.
     */
    public synchronized void addUndo(UndoCommand cmd)
    {
        // A null command is ignored. A non-null one clears the redo stack even when it is merged
        // into the previous command.
        if (cmd != null) {
            // See if the last command will accept this new one
            // if it cannot, then just add the new one
            if (m_undoList.isEmpty()
                || !((UndoCommand)m_undoList.get(m_undoList.size()-1)).combineCommands(cmd))
            {
                m_undoList.add(cmd);
            }
            m_redoList.clear();
        }
    }

    /**
     *  Gets the size of the redo stack.
     *
     *  @return The number of items on the stack.
     */
    public int getRedoCount() 
    {
        return m_redoList.size();
    }

    /**
     *  Gets the size of the undo stack.
     *
     *  @return The number of items on the stack.
     */
    public int getUndoCount() 
    {
        return m_undoList.size();
    }

	/**
	 *  Pops the undo entry on the top of the undo queue.
	 *
	 *  @return The popped undo command.
	 */
	public synchronized UndoCommand popUndo()
	{
		// Removes the top command without undoing it or moving it to the redo stack. Throws
		// IndexOutOfBoundsException when the undo stack is empty.
		return (UndoCommand)m_undoList.remove(m_undoList.size()-1);
	}

    /**
     *  Redoes the change.
     */
    public synchronized void redo(SourceCodeEditor editor)
    {
        if (m_redoList.size() > 0) {
            UndoCommand cmd = (UndoCommand)m_redoList.remove(m_redoList.size()-1);
            cmd.redo(editor);
            m_undoList.add(cmd);
        }
    }

    /**
     *  Moves commands from the redo stack to the undo stack
     *  up to the next edit command, and redoes that edit
     *  command.
     */
    public synchronized void redoChanges(SourceCodeEditor editor)
    {
        // Requires a non-empty redo stack; otherwise remove(-1) throws. Commands that are not
        // edits are moved to the undo stack without being redone. Only the first edit command met
        // is redone.
        UndoCommand cmd = null;
        do {
            cmd = (UndoCommand)m_redoList.remove(m_redoList.size()-1);
            m_undoList.add(cmd);

        } while (!cmd.isEditCmd() && m_redoList.size() > 0);

        // The loop can also stop because the stack ran out. In that case every command moved was a
        // non-edit command and nothing is redone.
        if (cmd.isEditCmd()) {
            cmd.redo(editor);
        }
    }

    /**
     *  Undoes the change.
     */
    public synchronized void undo(SourceCodeEditor editor)
    {
        if (m_undoList.size() > 0) {
            UndoCommand cmd = (UndoCommand)m_undoList.remove(m_undoList.size()-1);
            cmd.undo(editor);
            m_redoList.add(cmd);
        }
    }

    /**
     *  Moves commands from the undo stack to the redo stack
     *  up to the next edit command, and undoes that edit
     *  command.
     */
    public synchronized void undoChanges(SourceCodeEditor editor)
    {
        // Mirror of redoChanges: requires a non-empty undo stack, and only the first edit command
        // found is undone.
        UndoCommand cmd = null;

        do {
            cmd = (UndoCommand)m_undoList.remove(m_undoList.size()-1);
            m_redoList.add(cmd);

        } while (!cmd.isEditCmd() && m_undoList.size() > 0);

        // Nothing is undone if the stack ran out before an edit command was found.
        if (cmd.isEditCmd()) {
            cmd.undo(editor);
        }
    }
}
