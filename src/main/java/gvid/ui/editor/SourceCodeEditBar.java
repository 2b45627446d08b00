/*
 * Provides a 20-pixel striped strip beside a SourceCodeView for selecting whole lines with the
 * mouse. A button-1 press puts the caret at the start of the clicked row, unless Shift is held so
 * the existing anchor stays, and switches the selection to line mode. Drags then extend it by row.
 * Each press or drag step is wrapped in a SelectionCommand that snapshots the selection before and
 * after. On release, a line selection is replaced by a bounded selection from its upper end to its
 * lower end, recorded in the model's undo manager as one chain.
 */
package gvid.ui.editor;

import gvid.ui.editor.selection.LineSelection;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.editor.undo.SelectionCommand;
import gvid.undo.UndoChain;
import gvid.util.CursorManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public class SourceCodeEditBar extends JComponent implements MouseListener, MouseMotionListener {
    private SourceCodeView m_editor = null;
    private Image m_ditherImage = null;
    private Rectangle m_lastImageSize = null;
    
    public SourceCodeEditBar(SourceCodeView parent) {
        m_editor = parent;
        buildCursor(this);
        setCursor(CursorManager.getInstance().getCursor("RIGHT_DEFAULT"));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public void addNotify() {
        super.addNotify();
        updateBounds();
    }

    /**
     * Loads the cursor set only when RIGHT_DEFAULT is not yet known to the CursorManager.
     */
    private synchronized void buildCursor(Component c) {
        if (CursorManager.getInstance().getCursor("RIGHT_DEFAULT") == null) {
            CursorManager.getInstance().loadCursors(this);
        }
    }
    
    public void copySettingsFrom(SourceCodeEditBar bar) {
    }
    
    /**
     * Same striped image cache as the caret, with light gray lines.
     */
    private void ditherArea(Rectangle b, Graphics g) {
        if (m_ditherImage == null || !m_lastImageSize.equals(b)) {
            m_lastImageSize = new Rectangle(b);
            m_ditherImage = createImage(b.width, b.height);
            Graphics g2 = m_ditherImage.getGraphics();
            g2.setColor(Color.white);
            g2.fillRect(0, 0, b.width, b.height);
            g2.setColor(Color.lightGray);
            for (int y = b.y - b.width - 1; y < b.y + b.height + 1; y+=2) {
                g2.drawLine(0, y, b.width + 1, y + b.width + 1);
            }
            g2.dispose();
        }
        g.drawImage(m_ditherImage, b.x, b.y, null);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Fixed at 20 pixels wide and as tall as the view; the height is zero without a view.
     */
    public Dimension getPreferredSize() {
        Dimension rc = new Dimension(20, 0);
        if (m_editor != null) {
            rc.height = m_editor.getBounds().height;
        }
        return rc;
    }
    
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Each drag event records its own undo step and uses only the row under the pointer.
     */
    public void mouseDragged(MouseEvent e) {
        SelectionCommand undo = new SelectionCommand("mouseDragged");
        undo.initSelection(m_editor);
        Point pos = m_editor.viewToPosition(e.getPoint());
        selectAndScroll(pos.y);        
        undo.finalSelection(m_editor);
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * For example, clicking row 12 without Shift puts the caret at (0, 12), then selects by line
     * up to row 12.
     */
    public void mousePressed(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            SelectionCommand undo = new SelectionCommand("mousePressed");
            undo.initSelection(m_editor);
            Point pos = m_editor.viewToPosition(e.getPoint());
            if ((e.getModifiers() & InputEvent.SHIFT_MASK) == 0) m_editor.setCaretPosition(new Point(0, pos.y), true);
            selectAndScroll(pos.y);
            undo.finalSelection(m_editor);
        }
    }
    
    /**
     * Each setter's return value is added as a redo step, so the conversion to a bounded selection
     * undoes and redoes as one unit.
     */
    public void mouseReleased(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            UndoChain undoCmd = new UndoChain("lineSelection");
            SourceCodeSelection sel = m_editor.getSelection();
            if (sel != null && sel instanceof LineSelection) {
                Point front = sel.getSelectionStart();
                Point back = sel.getSelectionEnd();
                // Swaps the ends so front is the upper one, whichever way the user dragged.
                if (back.y < front.y) {
                    Point temp = front;
                    front = back;
                    back = temp;
                }
                if (back.y < m_editor.getFirstLine()) {
                    back.y = m_editor.getFirstLine();
                    back.x = 0;
                } else if (back.y > m_editor.getLineCount()) {
                    back.y = m_editor.getLineCount();
                    back.x = m_editor.getLineLength(back.y);
                }
                undoCmd.addRedo(m_editor.setCaretPosition(m_editor.docToPos(front), true));
                undoCmd.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
                undoCmd.addRedo(m_editor.setSelectionPosition(m_editor.docToPos(back)));
                m_editor.getSourceModel().getUndoManager().addUndo(undoCmd);
            }
        }
    }
    
    public void paint(Graphics g) {
        super.paint(g);    
        g.setColor(Color.lightGray);
        Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);
        ditherArea(r, g);
    }

    /**
     * A row past the last line selects to the end of the last line, converted to view coordinates;
     * any other row selects to column 0 of that row. The view then scrolls to the caret.
     */
    private void selectAndScroll(int row) {
        if (row > m_editor.getLineCount()) {
            m_editor.setSelectionMode(SourceCodeSelection.LINE);
            m_editor.setSelectionPosition(m_editor.docToPos(new Point(m_editor.getLineLength(m_editor.getLineCount()), m_editor.getLineCount())));
        } else {
            m_editor.setSelectionMode(SourceCodeSelection.LINE);
            m_editor.setSelectionPosition(new Point(0, row));
        }
        m_editor.scrollToCaret();                            
    }

    /**
     * Places the bar at the top-left of its parent at its preferred size; addNotify calls this
     * once the bar is displayable.
     */
    public void updateBounds() {
        Dimension d = getPreferredSize();
        Rectangle bounds = new Rectangle(0, 0, d.width, d.height);
        setBounds(bounds);
        repaint();
    }
}
