/*
 * Callback through which EditCaret reports position and mode changes.
 */
package gvid.ui.editor;

import java.util.EventListener;

public interface EditCaretListener extends EventListener {
    public abstract void caretUpdate(EditCaretEvent evt);     
}
