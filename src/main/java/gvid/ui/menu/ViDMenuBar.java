package gvid.ui.menu;

import gvid.command.CommandGroupListener;
import gvid.command.CommandHandler;
import gvid.ui.AboutPanel;
import gvid.ui.border.HalfNarrowBevelBorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Main menu bar of ViD; each menu is shown or hidden as its
 * command group becomes available.
 */
public class ViDMenuBar extends JMenuBar implements CommandGroupListener {
	JMenu m_fileMenu = new JMenu("File");
	JMenu m_editMenu = new JMenu("Edit");
	JMenu m_viewMenu = new JMenu("View");
	JMenu m_projMenu = new JMenu("Project");
	WindowMenu m_windowMenu = null;
	JMenu m_helpMenu = new JMenu("Help");

	/**
	 * Menu groups are numbered 0 File, 1 Edit, 2 View, 3 Project, 5 Window and 6 Help; no menu
	 * uses group 4. The third and fourth arguments of each command are the group and command id
	 * handed to the command handler, and dispatch depends only on them.
	 */
	public ViDMenuBar(CommandHandler cmdHandler, JDesktopPane desktop) {
		// use a BevelBorder
		setBorder(new HalfNarrowBevelBorder());

		// File Menu
		m_fileMenu.setMnemonic('F');
		m_fileMenu.add(
			new MenuCommand(
				"New File",
				'N',
				0,
				11,
				cmdHandler,
				"Creates a new document"));
		m_fileMenu.add(
			new MenuCommand(
				"Open...",
				'O',
				0,
				3,
				cmdHandler,
				"Opens and existing document"));
		// Close and Save append the title of the desktop's first child to their label, so they
		// take the desktop.
		m_fileMenu.add(
			new FileMenuCommand(
				"Close",
				'C',
				0,
				1,
				cmdHandler,
				"Closes the document",
				desktop));
		m_fileMenu.addSeparator();
		m_fileMenu.add(
			new MenuCommand(
				"New Project",
				'R',
				0,
				23,
				cmdHandler,
				"Creates a new project"));
		m_fileMenu.add(
			new MenuCommand(
				"Open Project",
				'J',
				0,
				24,
				cmdHandler,
				"Open a project"));
		m_fileMenu.add(
			new MenuCommand(
				"Save Project",
				'V',
				0,
				25,
				cmdHandler,
				"Saves the project"));
		m_fileMenu.add(
			new MenuCommand(
				"Close Project",
				'T',
				0,
				26,
				cmdHandler,
				"Closes the project"));
		m_fileMenu.addSeparator();
		m_fileMenu.add(
			new FileMenuCommand(
				"Save",
				'S',
				0,
				6,
				cmdHandler,
				"Saves the document",
				desktop));
		m_fileMenu.add(
			new MenuCommand(
				"Save As...",
				'A',
				0,
				9,
				cmdHandler,
				"Saves the document with a new name"));
		m_fileMenu.add(
			new MenuCommand(
				"Save All",
				'L',
				0,
				7,
				cmdHandler,
				"Saves all open documents"));
		m_fileMenu.addSeparator();
		m_fileMenu.add(
			new MenuCommand(
				"Exit",
				'X',
				0,
				0,
				cmdHandler,
				"Quits the application; Prompts to save documents"));
		add(m_fileMenu);

		// Edit Menu
		m_editMenu.setMnemonic('E');
		m_editMenu.add(
			new MenuCommand(
				"Undo",
				'U',
				1,
				2,
				cmdHandler,
				"Undoes the last action"));
		// Command ids are per group: Redo is 0 in group 1 and Exit is 0 in group 0.
		m_editMenu.add(
			new MenuCommand(
				"Redo",
				'R',
				1,
				0,
				cmdHandler,
				"Redoes the previously undone action"));
		m_editMenu.addSeparator();
		m_editMenu.add(
			new MenuCommand(
				"Cut",
				'T',
				1,
				55,
				cmdHandler,
				"Removes the selection and moves it to the clipboard"));
		m_editMenu.add(
			new MenuCommand(
				"Copy",
				'C',
				1,
				56,
				cmdHandler,
				"Copies the selection to the clipboard"));
		m_editMenu.add(
			new MenuCommand(
				"Paste",
				'P',
				1,
				57,
				cmdHandler,
				"Inserts the clipboard contents at the insertion point"));
		m_editMenu.add(
			new MenuCommand(
				"Delete",
				'D',
				1,
				53,
				cmdHandler,
				"Removes the selection"));
		m_editMenu.addSeparator();
		m_editMenu.add(
			new MenuCommand(
				"Select All",
				'S',
				1,
				46,
				cmdHandler,
				"Selects the entire document"));
		m_editMenu.addSeparator();
		m_editMenu.add(
			new MenuCommand(
				"Find",
				'F',
				1,
				67,
				cmdHandler,
				"Finds the specified text"));
		add(m_editMenu);

		// View Menu
		m_viewMenu.setMnemonic('V');
		m_viewMenu.add(
			new MenuCommand(
				"Project Window",
				'P',
				2,
				0,
				cmdHandler,
				"Show the project window"));
		m_viewMenu.add(
			new MenuCommand(
				"Message Window",
				'P',
				2,
				1,
				cmdHandler,
				"Show the message window"));
		m_viewMenu.add(
			new MenuCommand(
				"GViD Monitor",
				'P',
				2,
				2,
				cmdHandler,
				"Show the GViD Monitor"));
		add(m_viewMenu);

		// Project Menu
		m_projMenu.setMnemonic('P');
		m_projMenu.add(
			new MenuCommand(
				"Build Project",
				'B',
				3,
				3,
				cmdHandler,
				"Builds the current project"));
		m_projMenu.add(
			new MenuCommand(
				"Compile File",
				'C',
				3,
				2,
				cmdHandler,
				"Compiles the active file"));
		m_projMenu.addSeparator();
		m_projMenu.add(
			new MenuCommand(
				"Rebuild All",
				'A',
				3,
				5,
				cmdHandler,
				"Rebuilds all files in the current project"));
		m_projMenu.addSeparator();
		m_projMenu.add(
			new MenuCommand(
				"Settings",
				'S',
				3,
				0,
				cmdHandler,
				"Edit the project settings"));
		add(m_projMenu);

		// Window Menu
		m_windowMenu = new WindowMenu(desktop);
		m_windowMenu.setMnemonic('W');
		// Window commands are dispatched under group 0, while the visibility of the Window menu
		// follows group 5.
		m_windowMenu.add(
			new MenuCommand(
				"Close All",
				'L',
				0,
				15,
				cmdHandler,
				"Closes all open windows"));
		m_windowMenu.addSeparator();
		m_windowMenu.add(
			new MenuCommand(
				"Next",
				'X',
				0,
				16,
				cmdHandler,
				"Activates the next undocked window"));
		m_windowMenu.add(
			new MenuCommand(
				"Prev",
				'V',
				0,
				17,
				cmdHandler,
				"Activates the previous undocked window"));
		m_windowMenu.addSeparator();
		m_windowMenu.add(
			new MenuCommand(
				"Cascade",
				'C',
				0,
				18,
				cmdHandler,
				"Arranges the windows as overlapping tiles"));
		m_windowMenu.add(
			new MenuCommand(
				"Tile Horizontally",
				'H',
				0,
				19,
				cmdHandler,
				"Arranges the windows as horizontal, nonoverlapping tiles"));
		m_windowMenu.add(
			new MenuCommand(
				"Tile Vertically",
				'T',
				0,
				20,
				cmdHandler,
				"Arranges the windows as vertical, nonoverlapping tiles"));
		m_windowMenu.addSeparator();
		// Document items are inserted from this index, just above "Windows...". At this point the
		// menu holds nine entries (six commands and three separators), so frame items start at
		// index 9. This must run before "Windows..." is added, or the items would land below it.
		m_windowMenu.setDocumentMenuStart(m_windowMenu.getItemCount());
		m_windowMenu.add(
			new MenuCommand(
				"Windows...",
				'W',
				0,
				22,
				cmdHandler,
				"Manages the currently open windows"));
		add(m_windowMenu);

		m_helpMenu.setMnemonic('H');
		m_helpMenu.add(new JMenuItem("Command List", 'C'));
		JMenuItem about = new JMenuItem("About ViD", 'A');
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(ViDMenuBar.this, new AboutPanel(), "About ViD", JOptionPane.PLAIN_MESSAGE);
			}
		});
		m_helpMenu.add(about);
		add(m_helpMenu);

		// Initial visibility comes from current availability. After the listener below is
		// registered, only groupAvailabilityChanged changes it.
		m_fileMenu.setVisible(cmdHandler.isGroupAvailable(0));
		m_editMenu.setVisible(cmdHandler.isGroupAvailable(1));
		m_viewMenu.setVisible(cmdHandler.isGroupAvailable(2));
		m_projMenu.setVisible(cmdHandler.isGroupAvailable(3));
		m_windowMenu.setVisible(cmdHandler.isGroupAvailable(5));
		m_helpMenu.setVisible(cmdHandler.isGroupAvailable(6));

		// subcribe for command group changed events
		cmdHandler.addCommandGroupListener(this);
	}

	/**
	 * Uses the same group-to-menu numbering as the constructor. Groups without a menu, such as 4,
	 * are ignored, and only newValue decides visibility.
	 */
	public void groupAvailabilityChanged(
		int group,
		boolean newValue,
		boolean oldValue) {

		JMenu menu = null;
		switch (group) {
			case 0 :
				menu = m_fileMenu;
				break;
			case 1 :
				menu = m_editMenu;
				break;
			case 2 :
				menu = m_viewMenu;
				break;
			case 3 :
				menu = m_projMenu;
				break;
			case 5 :
				menu = m_windowMenu;
				break;
			case 6 :
				menu = m_helpMenu;
				break;
		}
		if (menu != null) {
			menu.setVisible(newValue);
		}
	}
}
