package gvid.undo;

import gvid.ui.editor.SourceCodeEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Composite command: redo runs the commands first to last, and undo runs them last to first.
 */
public class UndoChain
	implements UndoCommand
{
	/** List of command objects */
	private ArrayList m_cmdList;

	/** Name of undo command */
	private String m_name;

	/**
	 *  Create new empty undo chain.
	 *
	 *  @param name Name of the chain.
	 */
	public UndoChain(String name)
	{
		m_cmdList = new ArrayList();
		m_name = name;
	}

	/**
	 *  Create undo chain with one initial command.
	 *
	 *  @param cmd Undo command.
	 */
	public UndoChain(String name,UndoCommand cmd)
	{
		m_cmdList = new ArrayList();
		m_name = name;
		m_cmdList.add(cmd);
	}

	/**
	 *  Add an action to the redo portion of the command.
	 *  This is used to build a composite undo action.
	 *
	 *  @param cmd The command object to add to the redo chain.
	 */
	public void addRedo(UndoCommand cmd)
	{
		// A nested chain is flattened by copying its commands into this list, so the chain itself
		// is not kept. Both lists then hold the same command objects. Null is ignored.
		if (cmd instanceof UndoChain) {
			UndoChain chain = (UndoChain)cmd;

			for (int x = 0 ; x < chain.m_cmdList.size() ; x++) {
				UndoCommand subCmd = (UndoCommand)chain.m_cmdList.get(x);
				m_cmdList.add(subCmd);
			}

		} else if(cmd != null) {
			m_cmdList.add(cmd);
		}
	}

	/**
	 *  Add a command to this chain or combine it with the
	 *  chain's latest command.
	 *
	 *  @param cmd Command to combine with this chain.
	 *  @returns true if the chain does not need to continue to
	 *  exist.  false if the chain should continue to exist so that
	 *  more commands may be added.
	 */
	public boolean combineCommands(UndoCommand cmd)
	{
		// A true result tells the caller that cmd has been absorbed and must not be pushed
		// separately.
		boolean rc = false;

		/* If we have a chain already, try to combine it
		 * with the most recent entry.  If there are no
		 * entries, add it.
		 */
		if (m_cmdList.size() > 0) {
			UndoCommand lastCmd = (UndoCommand)m_cmdList.get(m_cmdList.size()-1);
			// The new command is offered only to the most recent entry, never to earlier ones.
			rc = lastCmd.combineCommands(cmd);

			/* There is one special case for empty UndoChain
			 * commands, which we throw away in this case.
			 */
			if (cmd instanceof UndoChain) {
				UndoChain uc = (UndoChain)cmd;
				if (uc.commandList().size() == 0) {
					// An empty chain counts as absorbed even if the last entry refused it, so it
					// is simply dropped.
					rc = true;
				}
			}
		} else {
			// With no entries, cmd is taken over directly. A null cmd also returns true but adds
			// nothing.
			addRedo(cmd);
			rc = true;
		}

		return rc;
	}

    /**
     *  Gets the command list for this command chain.
     *
     *  @return ArrayList of command objects for this chain.
     */
	public List commandList()
	{
		// Returns the live list, so changes made by callers change this chain.
		return m_cmdList;
	}

    /**
     *  Gets the description of the document change.
     *
     *  @return A short string describing the change, 
     *  suitable for display in a menu item.
     */
	public String getName()
	{
		return m_name;
	}

	/**
	 *  Determines whether the command is an edit
	 *  command.  The chain is an edit command if any
	 *  of its commands is one.
	 */
	public boolean isEditCmd()
	{
		boolean rc = false;
		Iterator i = m_cmdList.iterator();
		while (i.hasNext()) {
			UndoCommand cmd = (UndoCommand)i.next();
			// Once rc is true, || short-circuits, so isEditCmd is not called on the remaining
			// commands.
			rc = rc || cmd.isEditCmd();
		}
		return rc;
	}

    /**
     *  Redoes the command, by redoing all of the
     *  commands in the chain in order.
     *
     *  @param currentEditor Item to redo to.
     */
	public void redo(SourceCodeEditor currentEditor)
	{
		for (int x = 0 ; x < m_cmdList.size() ; x++) {
			UndoCommand cmd = (UndoCommand)m_cmdList.get(x);
			cmd.redo(currentEditor);
		}
	}

    /**
     *  Sets the description of the document change.
     *
     *  @param name A short string describing the change, 
     *  suitable for display in a menu item.
     */

	public void setName(String name)
	{
		m_name = name;
	}

    /**
     *  Undoes the command, by undoing all of the
     *  commands in the chain in reverse order.
     *
     *  @param currentEditor Item to undo to.
     */
	public void undo(SourceCodeEditor currentEditor)
	{
		for (int x = m_cmdList.size()-1 ; x >=0 ; x--) {
			UndoCommand cmd = (UndoCommand)m_cmdList.get(x);
			cmd.undo(currentEditor);
		}
	}
}
