/*
 * Shared state for commands that add or remove a whole line of text at one row. The model, row and
 * text are protected fields so subclasses can call the model directly.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

public abstract class InsertDeleteLineBase implements UndoCommand {
    //
    // object list...
    //
    private String m_name = "";
    protected SourceCodeModel m_model = null;
    protected int m_row = 0;
    protected String m_str = "";
  		
    /**
     * Constructor for InsertDeleteLineBase.
     */
    public InsertDeleteLineBase(String name,SourceCodeModel model,int row,String str) 
    {
        m_name = name;
        m_model = model;
        m_row = row;
        m_str = str;
    }

    /**
     * Never merges, so every line insert or delete is its own undo step.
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
    
    public abstract void redo(SourceCodeEditor currentEditor);

    public void setName(String name) 
    {
        m_name = name;
    }

    public abstract void undo(SourceCodeEditor currentEditor);
}
