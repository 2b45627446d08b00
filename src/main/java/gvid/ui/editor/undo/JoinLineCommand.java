/*
 * Undo step that joins lines on redo and, on undo, splits them back and moves the caret one
 * character left.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;

import java.awt.Point;

public class JoinLineCommand extends JoinSplitLineBase {

    /**
     * Constructor for JoinLineCommand.
     */
    public JoinLineCommand(String name,SourceCodeModel model,Point p) 
    {
        super(name,model,p);
    }

    public void redo(SourceCodeEditor currentEditor) 
    {    
        joinLine();
    }

    public void undo(SourceCodeEditor currentEditor) {
        // The split first restores the line break at the stored position. The caret then moves
        // left once.
        splitLine();
        currentEditor.getEditCommands().charLeft();
    }
}
