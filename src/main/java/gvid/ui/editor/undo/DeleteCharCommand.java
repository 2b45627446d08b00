/*
 * Undo step for deleting one character that can absorb later deletions, so a run of deletes undoes
 * as one step. The merged command is held in m_undoChain, and redo and undo walk that link in
 * opposite orders.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;

import java.awt.Point;

public class DeleteCharCommand extends InsertDeleteCharBase {
    //
    // object list...
    //
    UndoCommand     m_undoChain = null;
  		
    /**
     * Constructor for DeleteCharCommand.
     */
    public DeleteCharCommand(String name,SourceCodeModel model,char c,Point doc) 
    {
        super(name,model,c,doc);
    }

    /**
     * Takes cmd only while nothing is linked yet: either a lone DeleteCharCommand, or an UndoChain
     * whose edit commands are all DeleteCharCommand, judged by the last one. Once something is
     * linked, the request is passed on to it.
     */
    public boolean combineCommands(UndoCommand cmd) {
        UndoChain           chain;
        int                 i;
        DeleteCharCommand   chainCmd, deleteCmd;
        boolean             rc = false;

        if (m_undoChain == null) {
            if (cmd instanceof UndoChain) {
                chain = (UndoChain)cmd;
                deleteCmd = null;
                for (i = 0; i < chain.commandList().size(); i++) {
                    cmd = (UndoCommand)chain.commandList().get(i);
                    if (cmd.isEditCmd()) {
                        if (!(cmd instanceof DeleteCharCommand)) {
                            deleteCmd = null;
                            break;
                        }
                        deleteCmd = (DeleteCharCommand)cmd;
                    }
                }
                // A non-whitespace char merges with anything, but a whitespace char merges only
                // with whitespace. So 'x' then ' ' merges, while ' ' then 'x' does not. A chain
                // with no edit commands leaves deleteCmd null and is refused.
                if (deleteCmd != null && (!Character.isWhitespace(m_char) || Character.isWhitespace(deleteCmd.m_char))) {
                    m_undoChain = chain;
                    rc = true;
                }
            }
            else if (cmd instanceof DeleteCharCommand) {
                chainCmd = (DeleteCharCommand)cmd;
                if (!Character.isWhitespace(m_char) || Character.isWhitespace(chainCmd.m_char)) {
                    rc = true;
                    m_undoChain = chainCmd;
                }
            }
        }
        else {
            rc = m_undoChain.combineCommands(cmd);
        }
        return rc;
    }
    
    public void redo(SourceCodeEditor currentEditor) 
    {    
        deleteChar();
        if (m_undoChain != null) m_undoChain.redo(currentEditor);
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        // This is the reverse of redo: linked deletions come back first, then this char, then the
        // caret moves one step left.
        if (m_undoChain != null) m_undoChain.undo(currentEditor);
        insertChar();
        currentEditor.getEditCommands().charLeft();
    }

}
