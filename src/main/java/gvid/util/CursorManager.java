package gvid.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Shared cursor table. getCursor returns null for a name until loadCursors has run, and always
 * returns null for names not listed in m_cursorInfo.
 */
public class CursorManager
{
    /** Singleton instance of cursor manager */
    private static CursorManager m_singleton = null;

    /** Description of cursors to load */
    private final static CursorInfo[] m_cursorInfo =
    {
        new CursorInfo(
            "DRAGMOVE",
            "/gvid/ui/icons/DRAGMOVE.gif",
            new Point(16,8)),

        new CursorInfo(
            "DRAGCOPY",
            "/gvid/ui/icons/DRAGCOPY.gif",
            new Point(16,8)),

        new CursorInfo(
            "RIGHT_DEFAULT",
            "/gvid/ui/icons/RIGHT_DEFAULT.gif",
            new Point(12,0)),

        new CursorInfo(
            "HO_SPLIT",
            "/gvid/ui/icons/VE_SPLIT.gif",
            new Point(15,15)),

        new CursorInfo(
            "VE_SPLIT",
            "/gvid/ui/icons/HO_SPLIT.gif",
            new Point(15,15)),

        new CursorInfo(
            "HV_SPLIT",
            "/gvid/ui/icons/HV_SPLIT.gif",
            new Point(9,9)),

    };
    
    /** Lookup table for cursors by name */
    private Hashtable m_cursorMap;

    /**
     *  Default constructor is private.
     */
    private CursorManager()
    {
        m_cursorMap = new Hashtable();
    }

    /**
     *  Gets a loaded cursor by name.
     */
    public Cursor getCursor(String name)
    {
        return (Cursor)m_cursorMap.get(name);
    }

    /**
     *  Gets the singleton instance of this shared cursor manager.
     *
     *  @return The cursor loader for the application.
     */
    public static CursorManager getInstance()
    {
        // The instance is created lazily on the first call.
        if (m_singleton == null) {
            m_singleton = new CursorManager();
        }
        
        return m_singleton;
    }

    /** 
     *  Loads the cursor images and creates a custom cursor
     *  for each of them.
     */
    public void loadCursors(Component c)
    {
        // Locate all resources and register each image with the
        // media tracker.
        MediaTracker tracker = new MediaTracker(c);
        for (int i = 0 ; i < m_cursorInfo.length ; i++) {           
            InputStream ins = getClass().getResourceAsStream(m_cursorInfo[i].m_imageSrc);
            
            try {
                // The whole stream is read into memory and decoded by Toolkit.createImage. When
                // the stream is empty, m_image keeps its previous value, which is null on a first
                // load.
                byte[] imageBuffer = ins.readAllBytes();
                ins.close();
                if (imageBuffer.length > 0) {
                    m_cursorInfo[i].m_image =
                        Toolkit.getDefaultToolkit().createImage(imageBuffer);
                }
                
            } catch (IOException e) {
                System.err.println(e);
            }
            
            // The tracker ID is the array index, so waitForID(i) and statusID(i) below refer to
            // this entry.
            tracker.addImage(m_cursorInfo[i].m_image, i);
        }
        
        // Wait for all images to download and verify that we were able to
        // load the images successfully.
        for (int i = 0 ; i < m_cursorInfo.length ; i++) {           
            try {
                // An interrupted wait is only printed; statusID below still decides whether the
                // image counts as loaded.
                tracker.waitForID(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            // Passing true starts loading if it has not begun. An image that fails to load is left
            // at its original size.
            if (tracker.statusID(i,true) != MediaTracker.COMPLETE) 
            {
                System.out.println(
                    "An error occurred while loading image "
                    + m_cursorInfo[i].m_imageSrc);
                    
            } else {            
                // The toolkit returns the supported cursor size closest to the request. For
                // example, a 16x16 image on a platform that only supports 32x32 gets 32x32.
                Dimension prefSize = 
                    Toolkit.getDefaultToolkit().getBestCursorSize(
                        m_cursorInfo[i].m_image.getWidth(null),
                        m_cursorInfo[i].m_image.getHeight(null));
                        
                int sx = m_cursorInfo[i].m_image.getWidth(null);
                int sy = m_cursorInfo[i].m_image.getHeight(null);
                
                if (prefSize.width != sx || prefSize.height != sy) {
                    System.err.println("Changing size of icon.");          
                    // The image is replaced by a new image of exactly the preferred size.
                    Image scaledIcon = c.createImage(prefSize.width, prefSize.height);
                    Graphics g = scaledIcon.getGraphics();
                    
                    // The image keeps its size, at the top left corner.
                    g.fillRect(0, 0, prefSize.width, prefSize.height);
                    g.drawImage(m_cursorInfo[i].m_image, 0, 0,
                                m_cursorInfo[i].m_image.getWidth(null),
                                m_cursorInfo[i].m_image.getHeight(null),
                                null);
                    g.dispose();
                    m_cursorInfo[i].m_image = scaledIcon;
                }
            }
        }
                
        // Create cursors for each of the images.
        for (int i = 0 ; i < m_cursorInfo.length ; i++) {
            // A cursor is created for every entry, including those whose image failed to load. The
            // table name is used both as the map key and as the cursor's name.
            m_cursorMap.put(
                m_cursorInfo[i].m_cursorName,
                Toolkit.getDefaultToolkit().createCustomCursor(
                    m_cursorInfo[i].m_image,
                    m_cursorInfo[i].m_hotPoint,
                    m_cursorInfo[i].m_cursorName));
        }
    }
    
    /**
     *  Encapsulated information about a single cursor.
     */
    private static class CursorInfo
    {
        /**
         * m_image stays null until loadCursors sets it.
         */
        public String m_cursorName;
        public String m_imageSrc;
        public Point m_hotPoint;
        public Image m_image;
        
        public CursorInfo(
            String cursorName,
            String imageSrc,
            Point hotPoint)
        {
            m_cursorName = cursorName;
            m_imageSrc = imageSrc;
            m_hotPoint = hotPoint;
            m_image = null;
        }
    }
}
