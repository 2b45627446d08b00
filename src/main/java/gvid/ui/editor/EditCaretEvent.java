/*
 * Carries a caret change to listeners: a bit set of change types, the caret position, and the
 * insert or overwrite mode at that moment.
 */
package gvid.ui.editor;

import java.awt.Point;
import java.util.EventObject;

public class EditCaretEvent extends EventObject {
    /**
     * Distinct bits, so one event's type can hold both flags, and each isX method tests its own
     * bit.
     */
    public static final int POSITIONCHANGE = 0x01;
    public static final int MODECHANGE = 0x02;
    
    private int m_type = 0;
    private Point m_position = null;
    private int m_mode = 0;
    
    public EditCaretEvent(Object source, int typeFlags, Point newPosition, int newMode) {
        super(source);
        m_type = typeFlags;
        m_position = newPosition;
        m_mode = newMode;
    }

    public int getMode() {
        return m_mode;
    }

    /**
     * Returns a copy, so a listener cannot change the position stored in the event.
     */
    public Point getPosition() {
        return new Point(m_position);
    }

    public boolean isModeChange() {
        return (m_type & MODECHANGE) != 0;
    }

    public boolean isPositionChange() {
        return (m_type & POSITIONCHANGE) != 0;
    }

    public String toString() {
        return new StringBuffer(getClass().getName())
            .append("[source=").append(source)
            .append(", type=").append(m_type)
            .append(", position=").append(m_position)
            .append(", mode=").append(m_mode)
            .append("]")
            .toString();
    }
}
