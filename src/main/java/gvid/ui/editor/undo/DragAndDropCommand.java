/*
 * Undo chain for one drag and drop that pairs once with another chain carrying the same id, so
 * both sides of the move undo together.
 */
package gvid.ui.editor.undo;

import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;

public class DragAndDropCommand extends UndoChain {
    private Object      m_id = "";
  		
    /**
     * Constructor for DragAndDropCommand.
     */
    public DragAndDropCommand(String name,Object id) 
    {
        super(name);
        m_id = id;
    }

    /**
     * The ids are compared by identity (==), not equals. After a match both ids are set to null,
     * so neither chain can pair again and a null id never pairs.
     */
    public boolean combineCommands(UndoCommand cmd) {
        boolean rc = false;
        
        if (m_id != null && (cmd instanceof DragAndDropCommand)) {
            DragAndDropCommand dnd = (DragAndDropCommand)cmd;
            if (dnd.getId() == m_id) {
                addRedo(cmd);
                dnd.m_id = null;
                m_id = null;
                rc = true;
            }
        }
        return rc;
    }
    
    public Object getId() 
    {
        return m_id;
    }

}
