/*
 * Undo step that records a change of selection mode between two of the SourceCodeSelection
 * constants.
 */
package gvid.ui.editor.undo;

import gvid.ui.editor.SourceCodeEditor;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.undo.UndoCommand;

public class SelectionModeCommand implements UndoCommand {
    //
    // object list...
    //
    String m_name = "";
    int m_newMode = SourceCodeSelection.BOUNDED;
    int m_oldMode = SourceCodeSelection.BOUNDED;
  		
    /**
     * Constructor for SelectionModeCommand.
     */
    public SelectionModeCommand(String name,int newMode,int oldMode) 
    {
        m_name = name;
        m_newMode = newMode;
        m_oldMode = oldMode;
    }

    /**
     * This merges with any mode command, keeping its own old mode and taking the later new mode.
     * For example, BOUNDED to BLOCKED followed by BLOCKED to LINE becomes BOUNDED to LINE.
     */
    public boolean combineCommands(UndoCommand cmd) {
        boolean             rc = false;

        if (cmd instanceof SelectionModeCommand) {
            rc = true;
            m_newMode = ((SelectionModeCommand)cmd).m_newMode;
        }
        return rc;
    }
    
    public String getName() 
    {
        return m_name;
    }

    public boolean isEditCmd() 
    {
        return false;
    }

    public void redo(SourceCodeEditor currentEditor) 
    {
        currentEditor.setSelectionMode(m_newMode);
    }

    public void setName(String name) 
    {
        m_name = name;
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        currentEditor.setSelectionMode(m_oldMode);
    }
}
