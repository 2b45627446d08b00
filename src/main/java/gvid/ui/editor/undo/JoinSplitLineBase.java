package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

import java.awt.Point;

public abstract class JoinSplitLineBase implements UndoCommand {
    //
    // object list...
    //
    private String m_name = "";
    private SourceCodeModel m_model = null;
    private Point m_pos = new Point();
    private int m_count = 1;
  	
    /**
     * Constructor for JoinSplitLineBase.
     */
    public JoinSplitLineBase(String name,SourceCodeModel model,Point p) 
    {
        m_name = name;
        m_model = model;
        m_pos.x = p.x;
        m_pos.y = p.y;
    }

    /**
     * Merges only with the same concrete class at the same position, so joins never merge with
     * splits. Counts add up: three joins merged give m_count 3, and all repeats reuse m_pos.
     */
    public boolean combineCommands(UndoCommand cmd) {
        boolean rc = false;
        if (getClass().isInstance(cmd) && m_pos.equals(((JoinSplitLineBase)cmd).m_pos)) {
            m_count += ((JoinSplitLineBase)cmd).m_count;
            rc = true;
        }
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

    /**
     * Joins row m_pos.y m_count times, one line each pass.
     */
    protected void joinLine() 
    {
        for (int i = 0; i < m_count; i++) {
            m_model.joinLine(m_pos.y);
        }
    }
    
    public abstract void redo(SourceCodeEditor currentEditor);

    public void setName(String name) 
    {
        m_name = name;
    }

    protected void splitLine() 
    {
        for (int i = 0; i < m_count; i++) {
            m_model.split(m_pos);
        }
    }
    
    public abstract void undo(SourceCodeEditor currentEditor);
}
