package gvid.ui.editor.undo;

import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeEditor;

/**
 * The InsertLineCommand insert a line of text to the source code model.
 */
public class InsertLineCommand extends InsertDeleteLineBase {

    /**
     * Constructor for a InsertLineCommand.
     */
    public InsertLineCommand(String name, SourceCodeModel model, int row, String str) {
        super(name, model, row, str);
    }

	/**
	 * The inverse of DeleteLineCommand: redo inserts at m_row and undo removes that same row.
	 */
	public void redo(SourceCodeEditor currentEditor) {
		m_model.insertLine(m_row, m_str);
	}

	public void undo(SourceCodeEditor currentEditor) {
		m_model.removeLine(m_row);
	}

}
