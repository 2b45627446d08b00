package gvid.ui.menu;

import gvid.command.CommandHandler;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JDesktopPane;

/**
 * Menu command whose label is its base name plus the title of the desktop's first child. The label
 * is rebuilt on every add or remove on the desktop, and each time the menu shows it.
 */
public class FileMenuCommand
    extends MenuCommand
    implements ContainerListener {

    /**
     * The base name is kept separately so that relabeling never stacks titles.
     */
    protected String m_nameBase = "";
    protected JDesktopPane m_desktop = null;

    public FileMenuCommand(
            String name,
            int mnemonic,
            int group,
            int cmd,
            CommandHandler cmdHandler,
            String desc,
            JDesktopPane desktop) {
        super(name, mnemonic, group, cmd, cmdHandler, desc);
        m_nameBase = name;
        m_desktop = desktop;
        m_desktop.addContainerListener(this);
    }

    public void componentAdded(ContainerEvent e) {
        setMenuName();
    }

    public void componentRemoved(ContainerEvent e) {
        setMenuName();
    }

    public void addNotify() {
        // Bringing another frame to the front adds or removes no desktop child.
        setMenuName();
        super.addNotify();
    }

    private void setMenuName() {
        if (m_desktop.getComponentCount() > 0) {
            // The first child may be a minimised frame's icon; getAllFrames gives its frame.
            String filename = m_desktop.getAllFrames()[0].getTitle();
            setText(m_nameBase + " " + filename);
        } else {
            setText(m_nameBase);
        }
    }
}
