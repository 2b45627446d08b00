/*
 * Undo step that removes the line at m_row on redo and puts the stored text back at that same row
 * on undo.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;

public class DeleteLineCommand extends InsertDeleteLineBase {

    /**
     * Constructor for DeleteLineCommand.
     */
    public DeleteLineCommand(String name,SourceCodeModel model,int row,String str) 
    {
        super(name,model,row,str);
    }
	
    public void redo(SourceCodeEditor currentEditor) 
    {
        m_model.removeLine(m_row);
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        m_model.insertLine(m_row,m_str);
    }
}
