package gvid.ui.menu;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Window menu that mirrors the desktop's internal frames as numbered items from m_docIndexStart
 * on, with at most 10 of them. m_windowMenuMap maps each listed frame to its item.
 */
public class WindowMenu extends JMenu implements ContainerListener {
    private Hashtable m_windowMenuMap = new Hashtable();
    private JDesktopPane m_desktop = null;
    private int m_docIndexStart = 0;
    private int m_docCount = 0;

    public WindowMenu(JDesktopPane desktop) {
        super("Window");
        setMnemonic('W');
        m_desktop = desktop;
        m_desktop.addContainerListener(this);
    }

    public void addDocumentMenu(JInternalFrame frame) {
        // At the cap, the last document item (menu index m_docIndexStart + 9) and its map entry
        // are removed first, so adding the new frame's item keeps the count at 10.
        if (m_docCount >= 10) {
            // get rid of the windows menu item beyond 10 items
            --m_docCount;
            JMenuItem oldDocMenu = (JMenuItem) getMenuComponent(
                    m_docIndexStart + m_docCount);
            remove(m_docIndexStart + m_docCount);
            m_windowMenuMap.remove(
                    ((DocumentMenuItem) oldDocMenu).getFrame());
        }
        // add a windows menu item for the new frame
        JMenuItem docMenu = new DocumentMenuItem(
                frame,
                m_docIndexStart);
        // The item's position follows the frame's index on the desktop, within the document items.
        insert(docMenu, m_docIndexStart + Math.min(m_desktop.getIndexOf(frame), m_docCount));
        m_windowMenuMap.put(frame, docMenu);
        ++m_docCount;
    }

    public void componentAdded(ContainerEvent e) {
        // A restored frame kept its item while it was minimised.
        if (e.getChild() instanceof JInternalFrame && !m_windowMenuMap.containsKey(e.getChild())) {
            addDocumentMenu((JInternalFrame) e.getChild());
        }
    }

    public void componentRemoved(ContainerEvent e) {
        // A minimised frame leaves the desktop for its icon and keeps its item; the item goes when
        // the frame, or the icon of a closed frame, leaves.
        if (e.getChild() instanceof JInternalFrame && !((JInternalFrame) e.getChild()).isIcon()) {
            removeDocumentMenu((JInternalFrame) e.getChild());
        } else if (e.getChild() instanceof JInternalFrame.JDesktopIcon
                && ((JInternalFrame.JDesktopIcon) e.getChild()).getInternalFrame().isClosed()) {
            removeDocumentMenu(((JInternalFrame.JDesktopIcon) e.getChild()).getInternalFrame());
        }
    }

    public void removeDocumentMenu(JInternalFrame frame) {
        // A frame dropped by the cap has no entry here, so the count stays unchanged.
        JMenuItem docMenu = (JMenuItem) m_windowMenuMap.remove(frame);
        if (docMenu != null) {
            remove(docMenu);
            --m_docCount;
        }

        // Refill: when an item went, the first frame of getAllFrames without an item gets one at
        // the end, restoring the list to at most 10.
        JInternalFrame[] frames = m_desktop.getAllFrames();
        for (int i = 0; docMenu != null && i < frames.length; i++) {
            if (!m_windowMenuMap.containsKey(frames[i])) {
                docMenu = new DocumentMenuItem(
                        frames[i],
                        m_docIndexStart);
                insert(docMenu, m_docIndexStart + m_docCount);
                m_windowMenuMap.put(frames[i], docMenu);
                ++m_docCount;
                docMenu = null;
            }
        }
    }

    /**
     * Items already created keep the start they were built with, so set this before the first
     * frame is added.
     */
    public void setDocumentMenuStart(int docIndexStart) {
        m_docIndexStart = docIndexStart;
    }
}
