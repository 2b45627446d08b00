/*
 * Menu item bound to one command. Choosing it passes its group and command id to the shared
 * command handler. Hovering puts its description into the handler's status source, which is
 * cleared again when the pointer leaves.
 */
package gvid.ui.menu;

import gvid.command.CommandHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;

/**
 * Menu item that runs a command through the command handler.
 */
public class MenuCommand
    extends JMenuItem implements ActionListener, MouseListener {

    int m_grpId = -1;
    int m_cmdId = -1;
    CommandHandler m_cmdHandler = null;
    String m_desc;

    public MenuCommand(
        String name,
        int mnemonic,
        int group,
        int cmd,
        CommandHandler cmdHandler,
        String desc) {

        // The mnemonic is passed on as a key code, so callers give upper-case letters such as 'N'.
        super(name, mnemonic);
        addActionListener(this);
        addMouseListener(this);
        m_grpId = group;
        m_cmdId = cmd;
        m_cmdHandler = cmdHandler;
        m_desc = desc;
    }

    public void actionPerformed(ActionEvent e) {
        // Dispatch uses only the two ids; the item's label plays no part.
        m_cmdHandler.executeCommand(m_grpId, m_cmdId);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        m_cmdHandler.getStatusSource().setStatusMsg(m_desc);
    }

    public void mouseExited(MouseEvent e) {
        m_cmdHandler.getStatusSource().setStatusMsg("");
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
