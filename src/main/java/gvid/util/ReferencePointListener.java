package gvid.util;

import java.awt.Point;

/**
 * Receives reference point events: proposed names and pointer moves.
 */
public interface ReferencePointListener
{
    /**
     *  Accepts a proposed new reference point name.
     */
    public String changeReferenceName(String s);

    /**
     *  Notification that the pointer has moved.
     */
    public void pointChanged(Point p, String s);
}
