/*
 * Undo step for inserting one character that can absorb later insertions into a linked list
 * through m_undoChain, so typing a word undoes as one step.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;

import java.awt.Point;

public class InsertCharCommand extends InsertDeleteCharBase {
    //
    // object list...
    //
    InsertCharCommand   m_undoChain = null;
  		
    /**
     * Constructor for InsertCharCommand.
     */
    public InsertCharCommand(String name,SourceCodeModel model,char c,Point doc) 
    {
        super(name,model,c,doc);
    }

    public boolean combineCommands(UndoCommand cmd) {
        UndoChain           chain;
        int                 i;
        InsertCharCommand   chainCmd, insertCmd;
        boolean             rc = false;

        // When every edit command in the chain is an InsertCharCommand, the last one stands in for
        // the chain. Otherwise cmd stays the chain, fails the check below, and nothing merges.
        if (cmd instanceof UndoChain) {
            chain = (UndoChain)cmd;
            insertCmd = null;
            for (i = 0; i < chain.commandList().size(); i++) {
                cmd = (UndoCommand)chain.commandList().get(i);
                if (cmd.isEditCmd()) {
                    if (!(cmd instanceof InsertCharCommand)) {
                        insertCmd = null;
                        break;
                    }
                    insertCmd = (InsertCharCommand)cmd;
                }
            }
            if (insertCmd != null) cmd = insertCmd;
            
        }
        if (cmd instanceof InsertCharCommand) {
            chainCmd = (InsertCharCommand)cmd;
            // When a command is already linked, the request is handed down the list, so a new
            // insert attaches at its tail.
            if (m_undoChain != null) {
                rc = m_undoChain.combineCommands(chainCmd);
            }
            else if (!Character.isWhitespace(m_char) || Character.isWhitespace(chainCmd.m_char)) {
                rc = true;
                m_undoChain = chainCmd;
            }
        }
        return rc;
    }
    
    public void redo(SourceCodeEditor currentEditor) 
    {    
        insertChar();
        if (m_undoChain != null) m_undoChain.redo(currentEditor);
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        // Linked inserts are undone first, in reverse of redo, before this char is removed and the
        // caret returns to where it was typed.
        if (m_undoChain != null) m_undoChain.undo(currentEditor);
        deleteChar();
        currentEditor.setCaretPosition(currentEditor.docToPos(m_doc),true);
    }

}
