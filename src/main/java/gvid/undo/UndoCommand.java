package gvid.undo;

import gvid.ui.editor.SourceCodeEditor;

/**
 * Unit of undoable work. UndoRedoManager moves commands between its undo and redo stacks and calls
 * undo then redo on the same object, possibly many times. A true result from combineCommands means
 * the caller drops the argument.
 */
public interface UndoCommand
{
	/** 
	 *  Attempts to combine command with the existing
	 *  command.  This is an "intelligent" append 
	 *  operation, which can add the command to the
	 *  existing command or merge the commands.
	 *
	 *  @param cmd The command to combine with this
	 *  command.
	 *  @return True if the command was combined, or
	 *  false otherwise.  If the command was combined, 
	 *  then the passed in command was discarded; otherwise
	 *  it must be added to the stack.
	 */
	public boolean combineCommands(UndoCommand cmd);

    /**
     *  Gets the description of the document change.
     *
     *  @return A short string describing the change, 
     *  suitable for display in a menu item.
     */
	public String getName();

	/**
	 *  Determines whether the command is an edit
	 *  command.
	 */
	public boolean isEditCmd();

    /**
     *  Redoes the command.
     *
     *  @param editor Item to redo to.
     */
	public void redo(SourceCodeEditor editor);

	/**
	 *  Sets the name of this command.
	 */
	public void setName(String name);

    /**
     *  Undoes the command.
     *
     *  @param editor Item to undo to.
     */
	public void undo(SourceCodeEditor editor);
}
