/*
 * Undo step that splits lines on redo and joins them back on undo, using the count kept by its
 * base class.
 */
package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;

import java.awt.Point;

public class SplitLineCommand extends JoinSplitLineBase {

    /**
     * Constructor for SplitLineCommand.
     */
    public SplitLineCommand(String name,SourceCodeModel model,Point p) 
    {
        super(name,model,p);
    }

    public void redo(SourceCodeEditor currentEditor) 
    {    
        splitLine();
    }

    public void undo(SourceCodeEditor currentEditor) 
    {
        // Undo joins the lines at the stored row as many times as redo split them.
        joinLine();
    }
}
