/*
 * Undo step that records the selection or caret state before and after an action. initSelection
 * and finalSelection fill the two sides from the editor, and consecutive changes that share a
 * start point fold into one step.
 */
package gvid.ui.editor.undo;

import gvid.ui.editor.SourceCodeEditor;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;

import java.awt.Point;

public class SelectionCommand implements UndoCommand {
    //
    // object list...
    //
    private String m_name;
    private Point   m_newStart = new Point();
    private Point   m_newEnd = new Point();
    private int     m_newType = SourceCodeSelection.BOUNDED;
    private Point   m_oldStart = new Point();
    private Point   m_oldEnd = new Point();
    private int     m_oldType = SourceCodeSelection.BOUNDED;
  		
    /**
     * Constructor for SelectionCommand.
     */
    public SelectionCommand(String name) 
    {
        m_name = name;
    }

    /**
     * Each coordinate is copied into this command's own Points, so the caller's Points are not
     * kept.
     */
    public SelectionCommand(String name,Point newStart,Point newEnd,int newType,Point oldStart,Point oldEnd,int oldType) 
    {
        this(name);
        m_newStart.x = newStart.x;
        m_newStart.y = newStart.y;
        m_newEnd.x = newEnd.x;
        m_newEnd.y = newEnd.y;
        m_newType = newType;
        m_oldStart.x = oldStart.x;
        m_oldStart.y = oldStart.y;
        m_oldEnd.x = oldEnd.x;
        m_oldEnd.y = oldEnd.y;
        m_oldType = oldType;
    }

    /**
     * A later command with the same start replaces only the new end and new type, and the old side
     * stays as it was. For example, start (2,5) with end (4,5), then end (9,5), becomes one step
     * from the original state to (9,5).
     */
    public boolean combineCommands(UndoCommand cmd) {
        SelectionCommand    selCmd;
        UndoChain           chain;
        boolean             rc = false;

        if (cmd instanceof SelectionCommand) {
            selCmd = (SelectionCommand)cmd;
            if (selCmd.m_newStart.equals(m_newStart)) {
                // This is plain assignment, so both commands now hold the same Point object.
                m_newEnd = selCmd.m_newEnd;
                m_newType = selCmd.m_newType;
                rc = true;
            }
        }
        else if (cmd instanceof UndoChain) {
            chain = (UndoChain)cmd;
            if (chain.commandList().size() == 1) {
                cmd = (UndoCommand)chain.commandList().get(0);
                if (cmd instanceof SelectionCommand) {
                    selCmd = (SelectionCommand)cmd;
                    rc = combineCommands(selCmd);
                }
            }
        }
        return rc;
    }
    
    /**
     * Call this after the action. Without a selection, it records an empty selection at the caret.
     */
    public void finalSelection(SourceCodeEditor currentEditor)
    {
        if (currentEditor.getSelection() != null) {
            m_newEnd = currentEditor.getSelection().getSelectionEnd();
            m_newStart = currentEditor.getSelection().getSelectionStart();
            m_newType = currentEditor.getSelection().getSelectionType();
        }
        else {
            m_newEnd = currentEditor.getCaretPosition();
            // A new Point is made so that start and end are separate objects.
            m_newStart = new Point(m_newEnd);
        }
    }
    
    public String getName() 
    {
        return m_name;
    }

    /**
     * Call this before the action to capture the state that undo restores.
     */
    public void initSelection(SourceCodeEditor currentEditor)
    {
        if (currentEditor.getSelection() != null) {
            m_oldEnd = currentEditor.getSelection().getSelectionEnd();
            m_oldStart = currentEditor.getSelection().getSelectionStart();
            m_oldType = currentEditor.getSelection().getSelectionType();
        }
        else {
            m_oldEnd = currentEditor.getCaretPosition();
            m_oldStart = new Point(m_oldEnd);
        }
    }

    public boolean isEditCmd() 
    {
        return false;
    }

    public void redo(SourceCodeEditor currentEditor) 
    {
        // The caret goes to the start first, then the mode is set, then the selection is extended
        // to the end.
        currentEditor.setCaretPosition(m_newStart,true);
        currentEditor.setSelectionMode(m_newType);
        currentEditor.setSelectionPosition(m_newEnd);
    }

    public void setName(String name) 
    {
        m_name = name;
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        currentEditor.setCaretPosition(m_oldStart,true);
        currentEditor.setSelectionMode(m_oldType);
        currentEditor.setSelectionPosition(m_oldEnd);
    }

}
