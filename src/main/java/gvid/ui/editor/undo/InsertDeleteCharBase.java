/*
 * Shared state and model calls for commands that insert or delete one character at a fixed
 * document position (x is the column, y is the row). Subclasses choose the direction and how
 * merging works.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoCommand;

import java.awt.Point;

public abstract class InsertDeleteCharBase implements UndoCommand {
    //
    // object list...
    //
    private String m_name = "";
    private SourceCodeModel m_model = null;
    protected char  m_char = 0;
    protected Point m_doc = new Point();
  		
    /**
     * Constructor for InsertDeleteCharBase.
     */
    public InsertDeleteCharBase(String name,SourceCodeModel model,char c,Point doc) 
    {
        m_name = name;
        m_model = model;
        m_char = c;
        // The coordinates are copied into this command's own Point, so later changes to the
        // caller's Point do not move it.
        m_doc.x = doc.x;
        m_doc.y = doc.y;
    }

    public abstract boolean combineCommands(UndoCommand cmd);
    
    /**
     * Deletes the character at the stored document position.
     */
    protected void deleteChar() 
    {
        // This removes the character at m_doc and inserts nothing. It is the inverse of insertChar
        // at the same position.
        m_model.deleteChar(m_doc);
    }

    /**
     * @see gvid.undo.UndoCommand#getName()
     */
    public String getName() 
    {
        return m_name;
    }

    /**
     * Inserts the stored character at the stored document position.
     */
    protected void insertChar() 
    {
        // This puts m_char back at m_doc, the same spot deleteChar acts on.
        m_model.insertChar(m_char,m_doc);
    }

    public boolean isEditCmd() 
    {
        return true;
    }
    
    public abstract void redo(SourceCodeEditor currentEditor);
    /**
     * @see gvid.undo.UndoCommand#setName(String)
     */
    public void setName(String name) 
    {
        m_name = name;
    }

    public abstract void undo(SourceCodeEditor currentEditor);
}
