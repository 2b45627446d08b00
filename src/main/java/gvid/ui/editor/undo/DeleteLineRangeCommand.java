/*
 * Undo step for deleting columns m_colStart to m_colEnd inside one row; it keeps the removed text
 * in m_str so undo can restore it.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

import java.awt.Point;

public class DeleteLineRangeCommand implements UndoCommand {
    //
    // object list...
    //
    private String m_name = "";
    private SourceCodeModel m_model = null;
    private int m_row = 0;
    private int m_colStart = 0;
    private int m_colEnd = 0;
    private String m_str = "";
  		
    /**
     * Constructor for DeleteLineRangeCommand.
     */
    public DeleteLineRangeCommand(String name,SourceCodeModel model,int row,int start,int end,String str) 
    {
        m_name = name;
        m_model = model;
        m_row = row;
        m_colStart = start;
        m_colEnd = end;
        m_str = str;
    }

    /**
     * Never merges, so each range deletion stays its own undo step.
     */
    public boolean combineCommands(UndoCommand cmd) {
        boolean rc = false;
        return rc;
    }
    
    public String getName() 
    {
        return m_name;
    }

    public boolean isEditCmd()
    {
        return true;
    }

    public void redo(SourceCodeEditor currentEditor) 
    {
        // The caret is placed at the start column before the text is removed, so it lands where
        // the deleted span began.
        currentEditor.setCaretPosition(currentEditor.docToPos(new Point(m_colStart,m_row)),false);
        m_model.deleteRange(new Point(m_colStart,m_row),new Point(m_colEnd,m_row));
        currentEditor.repaint();
    }

    public void setName(String name) 
    {
        m_name = name;
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        // The text is put back at the lower of the two columns. With start 8 and end 3 it goes in
        // at column 3, while the caret below is set to column 8.
        m_model.insertText(m_str,new Point(Math.min(m_colStart,m_colEnd),m_row));
        currentEditor.setCaretPosition(currentEditor.docToPos(new Point(m_colStart,m_row)),false);
        currentEditor.repaint();
    }

}
