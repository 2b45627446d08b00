/*
 * Undo step that records a caret move from an old to a new position. It is not an edit command, so
 * chain scans in the character commands skip it.
 */
package gvid.ui.editor.undo;

import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

import java.awt.Point;

public class MoveCaretCommand implements UndoCommand {
    //
    // object list...
    //
    private String m_name;
    private Point   m_new = new Point();
    private Point   m_old = new Point();
    private UndoCommand m_cmd = null;
  		
    /**
     * Constructor for MoveCaretCommand.
     */
    public MoveCaretCommand(int newX,int newY,int oldX,int oldY,String name) 
    {
        m_name = name;
        m_new.x = newX;
        m_new.y = newY;
        m_old.x = oldX;
        m_old.y = oldY;
    }

    public boolean combineCommands(UndoCommand cmd) {
        MoveCaretCommand    moveCmd;
        boolean             rc = false;

        if (cmd instanceof MoveCaretCommand) {
            moveCmd = (MoveCaretCommand)cmd;
            // This merges only with an identical move, with the same old and new points. It
            // absorbs the duplicate without changing either stored point.
            if (moveCmd.m_new.equals(m_new) && moveCmd.m_old.equals(m_old)) rc = true;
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

    /**
     * Redo places the caret at the new point, and undo below returns it to the old point.
     */
    public void redo(SourceCodeEditor currentEditor) 
    {
        currentEditor.setCaretPosition(m_new,true);
        if (m_cmd != null) m_cmd.redo(currentEditor);
    }

    public void setName(String name) 
    {
        m_name = name;
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        if (m_cmd != null) m_cmd.undo(currentEditor);
        currentEditor.setCaretPosition(m_old,true);
    }

}
