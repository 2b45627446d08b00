/*
 * Menu item standing for one internal frame: choosing it restores and selects that frame, and its
 * label is a one-based position plus the frame's title. While it has a parent, it follows the
 * frame's title and the parent's children, and on each change it renumbers itself from its place
 * after m_docMenuStart. Losing the parent undoes the title registration.
 */
package gvid.ui.menu;

import gvid.ui.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

public class DocumentMenuItem
    extends JMenuItem
    implements HierarchyListener, ContainerListener, PropertyChangeListener, ActionListener, MouseListener {

    JInternalFrame m_frame = null;
    int m_docMenuStart = 0;

    public DocumentMenuItem(JInternalFrame frame, int indexStart) {
        // Provisional label until parenting triggers updateTitle; the int sum is worked out first,
        // so a start of 9 gives "10 " plus the title.
        super(indexStart + 1 + " " + frame.getTitle());
        m_frame = frame;
        m_docMenuStart = indexStart;
        addHierarchyListener(this);
        addActionListener(this);
        addMouseListener(this);
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            // De-iconifying first lets a minimised frame be selected; a veto from either call is
            // only printed.
            m_frame.setIcon(false);
            m_frame.setSelected(true);
        } catch (PropertyVetoException e) {
            System.err.println(e);
        }
    }

    public void componentAdded(ContainerEvent e) {
        updateTitle();
    }

    public void componentRemoved(ContainerEvent e) {
        // Removing this item ends listening to that parent; removing a sibling may shift
        // positions, so the label is recomputed.
        if (e.getChild() == this) {
            ((Container) e.getComponent()).removeContainerListener(this);
        } else {
            updateTitle();
        }
    }

    public JInternalFrame getFrame() {
        return m_frame;
    }

    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
            if (e.getChanged() == this) {
                // Without a parent, the item stops following its frame's title.
                if (getParent() == null) {
                    m_frame.removePropertyChangeListener("title", this);
                } else {
                    m_frame.addPropertyChangeListener("title", this);
                    updateTitle();
                    getParent().addContainerListener(this);
                }
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
        // empty
    }

    public void mouseEntered(MouseEvent e) {
        MainFrame.getMainFrame().getStatusSource().setStatusMsg(
                "Activates this window");
    }

    public void mouseExited(MouseEvent e) {
        MainFrame.getMainFrame().getStatusSource().setStatusMsg("");
    }

    public void mousePressed(MouseEvent e) {
        // empty
    }

    public void mouseReleased(MouseEvent e) {
        // empty
    }

    public void propertyChange(PropertyChangeEvent evt) {
        updateTitle();
    }

    private void updateTitle() {
        if (getParent() != null) {
            Component[] comps = getParent().getComponents();
            int index = m_docMenuStart;
            while ((index < comps.length) && (comps[index] != this)) {
                ++index;
            }
            // Example: with m_docMenuStart 9 and this item at component 11, index becomes 3,
            // giving "3 " plus the title and the mnemonic '3'; at position 10 the mnemonic is the
            // last digit, '0'.
            index = index - m_docMenuStart + 1;
            String indexStr = String.valueOf(index);
            setText(indexStr + " " + m_frame.getTitle());
            setMnemonic(indexStr.charAt(indexStr.length() - 1));
        }
    }
}
