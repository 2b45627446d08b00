/*
 * Keeps a SourceCodeEditor scrolling while the pointer sits outside its edit area, and grows the
 * selection to follow. Two Swing timers fire on the event thread. The horizontal one scrolls one
 * column every 250 ms. The vertical one scrolls rows at a rate that rises the longer it runs.
 * After each step, the saved point and modifiers go back to extendViewSelection, so the selection
 * tracks the moved view. Callers start a direction with its start method and must call the
 * matching stop method to end it.
 */
package gvid.ui.editor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class AutoscrollController {    
    /**
     * Vertical timer delays in milliseconds, indexed by elapsed time in whole seconds: below 1000
     * ms the delay is 100, below 2000 it is 56, and after that it is 23.
     */
    final static int [] SCROLLTIMINGS = {
        100, 56, 23
    };

    SourceCodeEditor m_editor = null;
    Point m_verticalScrollPoint = new Point();
    Point m_horizontalScrollPoint = new Point();
    Timer m_verticalTimer = new Timer(SCROLLTIMINGS[0], new VerticalScroller());
    Timer m_horizontalTimer = new Timer(250, new HorizontalScroller());
    /**
     * m_nVerticalTimeCount adds up milliseconds, starting from the pixel distance past the edge;
     * m_nVerticalScrollCount counts ticks after the last stage and sets how many rows each tick
     * scrolls.
     */
    int m_nVerticalTimeCount = 0, m_nVerticalScrollCount = 0;
    int m_modifiers = 0;    
    
    public AutoscrollController(SourceCodeEditor editor) {
        m_editor = editor;
    }

    public void startHorizontalAutoscroll(Point p, int modifiers) {
        m_modifiers = modifiers;
        m_horizontalScrollPoint.x = p.x;
        m_horizontalScrollPoint.y = p.y;
        m_horizontalTimer.setDelay(250);
        m_horizontalTimer.restart();
    }
    
    public void startVerticalAutoscroll(Point p, int modifiers) {
        m_modifiers = modifiers;
        m_verticalScrollPoint.x = p.x;
        m_verticalScrollPoint.y = p.y;
        Rectangle b = m_editor.getEditBounds();
        if (m_verticalScrollPoint.y < b.y) {
            // Seeding with the distance gives a faster start for far pointers: 1500 px above the
            // area gives index 1500 / 1000 = 1, so the first delay is 56 ms.
            m_nVerticalTimeCount = b.y - m_verticalScrollPoint.y;
        } else if (m_verticalScrollPoint.y > b.y + (m_editor.getLastVisibleRow() - m_editor.getFirstVisibleRow()) * m_editor.getFontHeight()) {
            // The bottom edge is the top plus the visible row count times the font height; a row
            // is scrolled at once, and only while lines remain below the last visible row.
            if (m_editor.getLineCount() > m_editor.getLastVisibleRow()) {
                m_editor.getEditCommands().windowScrollUp();
                m_nVerticalTimeCount = m_verticalScrollPoint.y - (b.y + (m_editor.getLastVisibleRow() - m_editor.getFirstVisibleRow()) * m_editor.getFontHeight());
            }
        }
        m_nVerticalScrollCount = 0;
        // Math.min keeps the index inside the table: a seed of 5000 gives 5, clamped to 2, so the
        // delay is 23 ms.
        m_verticalTimer.setDelay(SCROLLTIMINGS[Math.min(m_nVerticalTimeCount / 1000, SCROLLTIMINGS.length - 1)]);
        m_verticalTimer.restart();
    }

    public void stopHorizontalAutoscroll() {
        m_horizontalTimer.stop();
    }
    
    public void stopVerticalAutoscroll() {
        m_verticalTimer.stop();
    }

    private class VerticalScroller implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Rectangle b = m_editor.getEditBounds();
            if (m_verticalScrollPoint.y < b.y) {
                // Rows per tick are m_nVerticalScrollCount / 10 + 1: one row until ten ticks after
                // the fastest stage is reached, then two, and so on.
                for (int i = 0; i < (m_nVerticalScrollCount / 10) + 1; i++) 
                    m_editor.getEditCommands().windowScrollDown();
            } else if (m_verticalScrollPoint.y > b.y + (m_editor.getLastVisibleRow() - m_editor.getFirstVisibleRow()) * m_editor.getFontHeight()) {
                if (m_editor.getLineCount() > m_editor.getLastVisibleRow()) {
                    for (int i = 0; i < (m_nVerticalScrollCount / 10) + 1; i++) 
                        m_editor.getEditCommands().windowScrollUp();
                }
            }
            // Adds the delay just used: 950 + 100 = 1050 moves to index 1, so the next delay is 56
            // ms.
            m_nVerticalTimeCount += m_verticalTimer.getDelay();
            // Past the end of the table the delay stays at the fastest value, and each tick adds
            // to the count that speeds up rows per tick.
            if ((m_nVerticalTimeCount / 1000) >= SCROLLTIMINGS.length) {
                m_nVerticalScrollCount++;
                m_verticalTimer.setDelay(SCROLLTIMINGS[SCROLLTIMINGS.length - 1]);
            } else {
                m_verticalTimer.setDelay(SCROLLTIMINGS[m_nVerticalTimeCount / 1000]);
            }
            // A fresh Point is passed, so changes made by the callee do not reach the stored
            // scroll point.
            m_editor.extendViewSelection(new Point(m_verticalScrollPoint), m_modifiers);
        }
    }

    private class HorizontalScroller implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Rectangle b = m_editor.getEditBounds();
            // Horizontal scrolling moves one column per tick at a fixed rate; the right edge is
            // the left edge plus the visible column count times the font width.
            if (m_horizontalScrollPoint.x < b.x) {
                m_editor.getEditCommands().windowScrollLeft();
            } else if (m_horizontalScrollPoint.x > b.x + ((m_editor.getLastVisibleColumn() - m_editor.getFirstVisibleColumn()) * m_editor.getFontWidth())) {
                m_editor.getEditCommands().windowScrollRight();
            }
            m_editor.extendViewSelection(new Point(m_horizontalScrollPoint), m_modifiers);
        }
    }    
}
