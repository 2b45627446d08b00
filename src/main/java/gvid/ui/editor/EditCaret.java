/*
 * Draws a blinking text caret as a small Swing component laid over a SourceCodeEditor. A 467 ms
 * timer repaints it, and each paint either XOR-fills its bounds or leaves them clear, so the caret
 * flashes. The position is kept in view coordinates and mirrored into the editor as a named
 * reference point, so document edits that move the point come back through pointChanged. The point
 * is registered when the caret gains a parent and removed when it loses one. Insert or overwrite
 * mode is static and shared by all attached carets, and position and mode changes reach
 * EditCaretListeners.
 */
package gvid.ui.editor;

import gvid.util.ReferencePointListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class EditCaret extends JComponent 
                       implements ActionListener, 
                                  ComponentListener, 
                                  ReferencePointListener, 
                                  HierarchyListener, 
                                  Autoscroll {
    public final static int INSERTMODE = 0;
    public final static int OVERWRITEMODE = 1;
    /**
     * Shared by every caret; changing it through setInsert or setOverwrite resizes all carets in
     * m_instances.
     */
    private static int m_mode = INSERTMODE;
    /**
     * Carets that currently have a parent; hierarchyChanged fills and empties it, and
     * updateInstances walks it.
     */
    private static Vector m_instances = new Vector();
    
    private Point m_position = new Point();

    private SourceCodeEditor m_editor = null;
    private Timer m_blinkTimer = new Timer(467, this);
    /**
     * m_bClearXOR is true when the last paint drew the caret, so the next paint clears it;
     * m_bMovingMode switches to the striped, bar-shaped look.
     */
    private boolean m_bClearXOR = false, m_bMovingMode = false;
    
    /**
     * Empty while the caret has no parent; setCaretPosition only updates the editor's reference
     * point when this is non-empty.
     */
    private String m_pointId = "";
    
    Vector m_caretListeners = new Vector();

    /**
     * Run later through invokeLater, so parent layout is invalidated after the current event
     * finishes.
     */
    private Runnable invalidateParent = new Runnable() {
        public void run() {
            if (getParent() != null) getParent().invalidate();
        }
    };

    // if this caret is visible to the user...
    private boolean m_bExternallyVisible = true;
    
    private Image m_ditherImage = null;
    private Rectangle m_lastImageSize = null;

    /**
     * setView puts the caret at 0,0 before it has a parent; the reference point is created later
     * in hierarchyChanged.
     */
    public EditCaret(SourceCodeEditor editor) {
        setView(editor);
        
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        addComponentListener(this);
        addHierarchyListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        repaint();
    }
    
    public void addCaretListener(EditCaretListener l) {
        m_caretListeners.addElement(l);
    }

    /**
     * Converts the point to parent coordinates and forwards it only when it falls in the parent's
     * autoscroll border band, near any of the four edges.
     */
    public void autoscroll(Point cursorLocn) {
        if (getParent() != null && getParent() instanceof Autoscroll) {
            cursorLocn = SwingUtilities.convertPoint(this, cursorLocn, getParent());
            Rectangle b = getParent().getBounds();
            Insets asi = ((Autoscroll) getParent()).getAutoscrollInsets();
            if (cursorLocn.y < asi.top 
                || cursorLocn.y > b.height - asi.bottom
                || cursorLocn.x < asi.left 
                || cursorLocn.x > b.width - asi.right)
            {
                ((Autoscroll) getParent()).autoscroll(cursorLocn);    
            }
        }
    }
    
    /**
     * If the requested name clashes with this caret's id, takes a fresh id from the editor and
     * returns it, so the caller learns the name actually in use.
     */
    public String changeReferenceName(String name) {
        if (name.equals(m_pointId)) {
            m_pointId = new StringBuffer("CARET_").append(m_editor.getUnusedReferenceId()).toString();
        }
        return m_pointId;
    }
    
    /**
     * Painting at once while the caret is drawn runs paint with the flag set, which skips the fill
     * and flips the flag, erasing the caret before it moves.
     */
    public void clearXOR() {
        if (m_bClearXOR) paintImmediately(0, 0, getSize().width, getSize().height);
    }

    /**
     * Stops blinking and resets the flag, so the next paint draws rather than erases.
     */
    public void componentHidden(ComponentEvent e) {
        m_blinkTimer.stop();
        m_bClearXOR = false;
    }

    public void componentMoved(ComponentEvent e) {}

    public void componentResized(ComponentEvent e) {}

    /**
     * Resets the flag so the first paint after showing draws the caret.
     */
    public void componentShown(ComponentEvent e) {
        m_blinkTimer.restart();
        m_bClearXOR = false;
    }

    /**
     * Copies only the position and updates this caret's reference point to match.
     */
    public void copySettingsFrom(EditCaret caret) {
        if (caret != this) {
            m_position = new Point(caret.m_position);
            m_editor.setReferencePoint(m_editor.posToDoc(m_position), m_pointId, this);
            // Drawn at the new place. The listeners are not told: the view would scroll to the
            // caret, away from the scroll position it copies.
            updateBounds();
        }
    }

    /**
     * Builds a white image with diagonal lines two pixels apart once, and reuses it until the
     * requested rectangle changes.
     */
    private void ditherArea(Rectangle b, Graphics g) {
        if (m_ditherImage == null || !m_lastImageSize.equals(b)) {
            m_lastImageSize = new Rectangle(b);
            m_ditherImage = createImage(b.width, b.height);
            Graphics g2 = m_ditherImage.getGraphics();
            g2.setColor(Color.white);
            g2.fillRect(0, 0, b.width, b.height);
            g2.setColor(Color.black);
            // Lines start width + 1 above the top and each drops width + 1 across the width, so
            // the top-left corner is covered as well.
            for (int y = b.y - b.width - 1; y < b.y + b.height + 1; y+=2) {
                g2.drawLine(0, y, b.width + 1, y + b.width + 1);
            }
            g2.dispose();
        }
        g.drawImage(m_ditherImage, b.x, b.y, null);
    }
        
    /**
     * Half the caret's height and width on each side, so most of the caret counts as the border
     * band.
     */
    public Insets getAutoscrollInsets() {
        return new Insets(getHeight() / 2, getWidth() / 2, getHeight() / 2, getWidth() / 2);
    }
    
    public Point getCaretPosition() {
        return new Point(m_position);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * The position goes to document coordinates and back before use. In insert mode the 2-pixel
     * bar starts one pixel left of the column edge, so it straddles the boundary between
     * characters.
     */
    public Point getPreferredLocation() {
        Point rc = new Point();
        Point adjusted = m_editor.docToPos(m_editor.posToDoc(m_position));

        if (m_editor != null) {
            if (isInsert()) {
                rc.x = m_editor.getColumnLeftEdge(adjusted.x) - 1;
            } else { 
                rc.x = m_editor.getColumnLeftEdge(adjusted.x); 
            }
            rc.y = m_editor.getRowTopEdge(adjusted.y);
        }
        return rc;
    }
    
    /**
     * Insert or moving mode uses a 2-pixel bar one line high; overwrite mode covers a whole
     * character cell. The size is zero when there is no editor.
     */
    public Dimension getPreferredSize() {
        Dimension rc = new Dimension();
        if (m_editor != null) {
            if (m_mode == INSERTMODE || m_bMovingMode) {
                rc.width = 2;
                rc.height = m_editor.getFontHeight();
            } else {
                rc.width = m_editor.getFontWidth();
                rc.height = m_editor.getFontHeight();
            }
        }
        return rc;
    }
    
    /**
     * Reacts only when this component's own parent changes. Gaining a parent registers the caret,
     * restarts blinking and adds a reference point under a new id. Losing one undoes these steps.
     */
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == this) {
            if (getParent() != null) {
                m_instances.addElement(this);
                updateBounds();
                m_blinkTimer.restart();
                m_bClearXOR = false;
                if (m_editor != null) {
                    m_pointId = new StringBuffer("CARET_").append(m_editor.getUnusedReferenceId()).toString();
                    m_editor.addReferencePoint(m_position, m_pointId, this);
                }
            } else {
                m_blinkTimer.stop();
                m_bClearXOR = false;
                m_instances.removeElement(this);
                m_editor.removeReferencePoint(m_pointId, this);
                m_pointId = "";
            }
        }
    }
    
    public static boolean isInsert() {
        return m_mode == INSERTMODE;
    }
    
    public static boolean isOverwrite() {
        return m_mode == OVERWRITEMODE;
    }
    
    /**
     * Listeners are called in turn on the calling thread, in the order they were added.
     */
    private void notifyCaretListeners(EditCaretEvent evt) {
        Enumeration enumeration = m_caretListeners.elements();
        while (enumeration.hasMoreElements()) {
            EditCaretListener l = (EditCaretListener) enumeration.nextElement();
            l.caretUpdate(evt);
        }
    }
    
    /**
     * The flag flips on every call, so successive timer repaints alternate between drawing and
     * clearing; XOR against white turns a black fill into an inverted area.
     */
    public void paint(Graphics g) {
        super.paint(g);    
        if (!m_bClearXOR) {
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            if (!m_bMovingMode) {
                g.fillRect(0, 0, getBounds().width, getBounds().height);
            } else {
                ditherArea(new Rectangle(0, 0, getBounds().width, getBounds().height), g);
            }
        }
        m_bClearXOR = !m_bClearXOR;
    }

    /**
     * Ignores points with other names, and moves the caret only when the document position really
     * differs, so its own setReferencePoint call does not start a loop.
     */
    public void pointChanged(Point p, String name) {
        if (name.equals(m_pointId)) {
            Point currentPos = m_editor.posToDoc(m_position);
            if (!currentPos.equals(p)) {
                Point newPos = m_editor.docToPos(p);
                setCaretPosition(newPos);
            }
        }
    }
    
    public void removeCaretListener(EditCaretListener l) {
        m_caretListeners.removeElement(l);
    }
    
    public void setCaretPosition(int x, int y) {
        if (m_editor.getSourceModel() != null) {
            if (x < m_editor.getSourceModel().getColumnMinimum()) x = m_editor.getSourceModel().getColumnMinimum();
            if (y < m_editor.getFirstLine()) y = m_editor.getFirstLine();
            if (x > m_editor.getSourceModel().getColumnMaximum()) x = m_editor.getSourceModel().getColumnMaximum();
            if (y >= m_editor.getLineCount()) y = m_editor.getLineCount();
        } else {
            x = 0;
            y = 0;
        }
        if (m_position.x != x || m_position.y != y) {
            m_position.x = x;
            m_position.y = y;
            if (m_pointId.length() != 0) {
                m_editor.setReferencePoint(m_editor.posToDoc(m_position), m_pointId, this);
            }
            updateBounds();
            notifyCaretListeners(new EditCaretEvent(this, EditCaretEvent.POSITIONCHANGE, getCaretPosition(), m_mode));
        }
    }
    
    public void setCaretPosition(Point p) {
        setCaretPosition(p.x, p.y);
    }

    /**
     * Does nothing if insert mode is already set; otherwise it resizes every attached caret and
     * sends each one a MODECHANGE event.
     */
    public static void setInsert() {
        if (m_mode != INSERTMODE) {
            m_mode = INSERTMODE;
            updateInstances();
        }
    }
    
    /**
     * Moving mode draws a striped 2-pixel bar whatever the insert or overwrite mode.
     */
    public void setMovingMode(boolean bMoving) {
        m_bMovingMode = bMoving;
        updateBounds();
    }

    /**
     * Does nothing if overwrite mode is already set; otherwise it resizes every attached caret and
     * sends MODECHANGE events.
     */
    public static void setOverwrite() {
        if (m_mode != OVERWRITEMODE) {
            m_mode = OVERWRITEMODE;
            updateInstances();
        }
    }
    
    /**
     * Drops the reference point from the old editor before switching, then resets the position to
     * 0,0, which notifies listeners if the position changed.
     */
    public void setView(SourceCodeEditor editor) {
        if (m_editor != null) {
            m_editor.removeReferencePoint(m_pointId, this);
        }
        m_editor = editor;
        setCaretPosition(0, 0);
    }
    
    /**
     * Records the caller's choice so updateBounds can hide the caret for a while and later restore
     * it.
     */
    public void setVisible(boolean v) {
        super.setVisible(v);
        m_bExternallyVisible = v;
    }
    
    /**
     * Erases the drawn caret before moving it and restarts the blink so it shows at once at the
     * new place; the actual setBounds is run later on the event queue.
     */
    public void updateBounds() {
        clearXOR();
        Point p = getPreferredLocation();
        Dimension d = getPreferredSize();
        Rectangle bounds = new Rectangle(p.x, p.y, d.width, d.height);
        m_blinkTimer.restart();
        m_bClearXOR = false;
        SwingUtilities.invokeLater(invalidateParent);

        // hide the caret when it lies completely outside the edit area
        Rectangle intersect = m_editor.getEditBounds().intersection(bounds);
        if (intersect.width > 0 && intersect.height > 0) {
            // part of the caret is within the gutter -- adjust bounds
            // so it doesn't appear in the gutter
            if (intersect.width < bounds.width) {
                // Shifts right by the part that falls outside the edit area: a cell 8 wide that
                // overlaps by 3 moves right by 5.
                bounds.x += Math.abs(bounds.width - intersect.width);
            }
            setVisible(m_bExternallyVisible);
        } else {
            // setVisible(false) also overwrites m_bExternallyVisible, so the caller's choice is
            // saved and put back.
            boolean temp = m_bExternallyVisible;
            setVisible(false);
            m_bExternallyVisible = temp;
        }
        
        // A final copy for the deferred Runnable, taken after the gutter adjustment.
        final Rectangle b = new Rectangle(bounds);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setBounds(b);
            }
        });
    }
    
    /**
     * Resizes each attached caret for the current mode and sends each one a MODECHANGE event with
     * its own position.
     */
    private static void updateInstances() {
        Enumeration enumeration = m_instances.elements();
        while (enumeration.hasMoreElements()) {
            EditCaret caret = (EditCaret) enumeration.nextElement();
            caret.updateBounds();
            caret.notifyCaretListeners(new EditCaretEvent(caret, EditCaretEvent.MODECHANGE, caret.getCaretPosition(), m_mode));
        }
    }
}
