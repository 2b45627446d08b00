/*
 * Builds the application's menu bar from command items that all share one command handler: each
 * item hands its group and command id to that handler, and the bar shows or hides whole menus as
 * the handler reports group availability. Visibility is read from the handler once building ends
 * and then updated through the group listener, which is registered only after every menu exists.
 * The Window menu also lists the desktop's internal frames after a start index fixed during
 * construction. The About item opens its dialog directly rather than through the handler.
 */
package gvid.ui.menu;

import gvid.command.CommandBase;
import gvid.command.CommandGroupListener;
import gvid.command.CommandHandler;
import gvid.command.EditCommands;
import gvid.command.FileCommands;
import gvid.command.ProjectCommands;
import gvid.command.ViewCommands;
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
	/**
	 * These menus are built at field initialisation; the Window menu waits for the constructor
	 * because it needs the desktop.
	 */
	JMenu m_fileMenu = new JMenu("File");
	JMenu m_editMenu = new JMenu("Edit");
	JMenu m_viewMenu = new JMenu("View");
	JMenu m_projMenu = new JMenu("Project");
	WindowMenu m_windowMenu = null;
	JMenu m_helpMenu = new JMenu("Help");

	/**
	 * Each menu follows its command group; no menu uses TOOLGROUP. The third and fourth arguments
	 * of each command are the group and command id handed to the command handler, and dispatch
	 * depends only on them.
	 */
	public ViDMenuBar(CommandHandler cmdHandler, JDesktopPane desktop) {
		// use a BevelBorder
		setBorder(new HalfNarrowBevelBorder());

		// File Menu
		m_fileMenu.setMnemonic('F');
		// Items appear in the order they are added, and addSeparator calls take positions too,
		// which matters for the Window menu's start index below.
		m_fileMenu.add(
			new MenuCommand(
				"New File",
				'N',
				CommandBase.FILEGROUP,
				FileCommands.NEWTEXT,
				cmdHandler,
				"Creates a new document"));
		m_fileMenu.add(
			new MenuCommand(
				"Open...",
				'O',
				CommandBase.FILEGROUP,
				FileCommands.FILEOPEN,
				cmdHandler,
				"Opens and existing document"));
		// Close and Save are FileMenuCommands: each listens to the desktop and shows its base name
		// followed by the title of the first frame from getAllFrames, or just the base name when
		// the desktop is empty.
		m_fileMenu.add(
			new FileMenuCommand(
				"Close",
				'C',
				CommandBase.FILEGROUP,
				FileCommands.FILECLOSE,
				cmdHandler,
				"Closes the document",
				desktop));
		// Separators split the File menu into document, project, save and exit sections.
		m_fileMenu.addSeparator();
		m_fileMenu.add(
			new MenuCommand(
				"New Project",
				'R',
				CommandBase.FILEGROUP,
				FileCommands.PROJECTNEW,
				cmdHandler,
				"Creates a new project"));
		m_fileMenu.add(
			new MenuCommand(
				"Open Project",
				'J',
				CommandBase.FILEGROUP,
				FileCommands.PROJECTOPEN,
				cmdHandler,
				"Open a project"));
		m_fileMenu.add(
			new MenuCommand(
				"Save Project",
				'V',
				CommandBase.FILEGROUP,
				FileCommands.PROJECTSAVE,
				cmdHandler,
				"Saves the project"));
		m_fileMenu.add(
			new MenuCommand(
				"Close Project",
				'T',
				CommandBase.FILEGROUP,
				FileCommands.PROJECTCLOSE,
				cmdHandler,
				"Closes the project"));
		m_fileMenu.addSeparator();
		m_fileMenu.add(
			new FileMenuCommand(
				"Save",
				'S',
				CommandBase.FILEGROUP,
				FileCommands.FILESAVE,
				cmdHandler,
				"Saves the document",
				desktop));
		m_fileMenu.add(
			new MenuCommand(
				"Save As...",
				'A',
				CommandBase.FILEGROUP,
				FileCommands.FILESAVEAS,
				cmdHandler,
				"Saves the document with a new name"));
		m_fileMenu.add(
			new MenuCommand(
				"Save All",
				'L',
				CommandBase.FILEGROUP,
				FileCommands.FILESAVEALL,
				cmdHandler,
				"Saves all open documents"));
		m_fileMenu.addSeparator();
		m_fileMenu.add(
			new MenuCommand(
				"Exit",
				'X',
				CommandBase.FILEGROUP,
				FileCommands.APPLICATIONEXIT,
				cmdHandler,
				"Quits the application; Prompts to save documents"));
		// The order of add calls on the bar fixes the menus' left-to-right order: File, Edit,
		// View, Project, Window, Help.
		add(m_fileMenu);

		// Edit Menu
		m_editMenu.setMnemonic('E');
		m_editMenu.add(
			new MenuCommand(
				"Undo",
				'U',
				CommandBase.EDITGROUP,
				EditCommands.UNDO,
				cmdHandler,
				"Undoes the last action"));
		m_editMenu.add(
			new MenuCommand(
				"Redo",
				'R',
				CommandBase.EDITGROUP,
				EditCommands.REDO,
				cmdHandler,
				"Redoes the previously undone action"));
		m_editMenu.addSeparator();
		m_editMenu.add(
			new MenuCommand(
				"Cut",
				'T',
				CommandBase.EDITGROUP,
				EditCommands.CUT,
				cmdHandler,
				"Removes the selection and moves it to the clipboard"));
		m_editMenu.add(
			new MenuCommand(
				"Copy",
				'C',
				CommandBase.EDITGROUP,
				EditCommands.COPY,
				cmdHandler,
				"Copies the selection to the clipboard"));
		m_editMenu.add(
			new MenuCommand(
				"Paste",
				'P',
				CommandBase.EDITGROUP,
				EditCommands.PASTE,
				cmdHandler,
				"Inserts the clipboard contents at the insertion point"));
		m_editMenu.add(
			new MenuCommand(
				"Delete",
				'D',
				CommandBase.EDITGROUP,
				EditCommands.DELETE,
				cmdHandler,
				"Removes the selection"));
		m_editMenu.addSeparator();
		m_editMenu.add(
			new MenuCommand(
				"Select All",
				'S',
				CommandBase.EDITGROUP,
				EditCommands.SELECTALL,
				cmdHandler,
				"Selects the entire document"));
		m_editMenu.addSeparator();
		m_editMenu.add(
			new MenuCommand(
				"Find",
				'F',
				CommandBase.EDITGROUP,
				EditCommands.FIND,
				cmdHandler,
				"Finds the specified text"));
		add(m_editMenu);

		// View Menu
		m_viewMenu.setMnemonic('V');
		m_viewMenu.add(
			new MenuCommand(
				"Project Window",
				'P',
				CommandBase.VIEWGROUP,
				ViewCommands.TOGGLEPROJECTVIEW,
				cmdHandler,
				"Show the project window"));
		m_viewMenu.add(
			new MenuCommand(
				"Message Window",
				'P',
				CommandBase.VIEWGROUP,
				ViewCommands.TOGGLEMESSAGEVIEW,
				cmdHandler,
				"Show the message window"));
		m_viewMenu.add(
			new MenuCommand(
				"GViD Monitor",
				'P',
				CommandBase.VIEWGROUP,
				ViewCommands.TOGGLEGVIDMONITOR,
				cmdHandler,
				"Show the GViD Monitor"));
		add(m_viewMenu);

		// Project Menu
		m_projMenu.setMnemonic('P');
		// Project items dispatch under PROJECTGROUP, the same group whose availability shows or
		// hides this menu.
		m_projMenu.add(
			new MenuCommand(
				"Build Project",
				'B',
				CommandBase.PROJECTGROUP,
				ProjectCommands.BUILD,
				cmdHandler,
				"Builds the current project"));
		m_projMenu.add(
			new MenuCommand(
				"Compile File",
				'C',
				CommandBase.PROJECTGROUP,
				ProjectCommands.COMPILEFILE,
				cmdHandler,
				"Compiles the active file"));
		m_projMenu.addSeparator();
		m_projMenu.add(
			new MenuCommand(
				"Rebuild All",
				'A',
				CommandBase.PROJECTGROUP,
				ProjectCommands.REBUILDALL,
				cmdHandler,
				"Rebuilds all files in the current project"));
		m_projMenu.addSeparator();
		m_projMenu.add(
			new MenuCommand(
				"Settings",
				'S',
				CommandBase.PROJECTGROUP,
				ProjectCommands.PROJECTSETTINGS,
				cmdHandler,
				"Edit the project settings"));
		add(m_projMenu);

		// Window Menu
		m_windowMenu = new WindowMenu(desktop);
		// WindowMenu's constructor already sets 'W', so this call repeats the same mnemonic.
		m_windowMenu.setMnemonic('W');
		// Window commands are dispatched under FILEGROUP, while the visibility of the Window menu
		// follows WINDOWGROUP.
		m_windowMenu.add(
			new MenuCommand(
				"Close All",
				'L',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWCLOSEALL,
				cmdHandler,
				"Closes all open windows"));
		m_windowMenu.addSeparator();
		m_windowMenu.add(
			new MenuCommand(
				"Next",
				'X',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWNEXT,
				cmdHandler,
				"Activates the next undocked window"));
		m_windowMenu.add(
			new MenuCommand(
				"Prev",
				'V',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWPREV,
				cmdHandler,
				"Activates the previous undocked window"));
		m_windowMenu.addSeparator();
		m_windowMenu.add(
			new MenuCommand(
				"Cascade",
				'C',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWCASCADE,
				cmdHandler,
				"Arranges the windows as overlapping tiles"));
		m_windowMenu.add(
			new MenuCommand(
				"Tile Horizontally",
				'H',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWTILEHORIZONTAL,
				cmdHandler,
				"Arranges the windows as horizontal, nonoverlapping tiles"));
		m_windowMenu.add(
			new MenuCommand(
				"Tile Vertically",
				'T',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWTILEVERTICAL,
				cmdHandler,
				"Arranges the windows as vertical, nonoverlapping tiles"));
		m_windowMenu.addSeparator();
		// Worked count: Close All, separator, Next, Prev, separator, the three arrange items and a
		// separator make nine items, so document items start at index 9 and the first is labelled
		// 1. This must run before any document item is created, since each item copies the start
		// index when built.
		m_windowMenu.setDocumentMenuStart(m_windowMenu.getItemCount());
		// Added after the start index is fixed, Windows... begins at index 9. Every document item
		// is inserted at or before its position, so it is pushed down and stays last.
		m_windowMenu.add(
			new MenuCommand(
				"Windows...",
				'W',
				CommandBase.FILEGROUP,
				FileCommands.WINDOWLIST,
				cmdHandler,
				"Manages the currently open windows"));
		add(m_windowMenu);

		m_helpMenu.setMnemonic('H');
		m_helpMenu.add(new JMenuItem("Command List", 'C'));
		JMenuItem about = new JMenuItem("About ViD", 'A');
		// The About dialog is shown directly and does not go through the command handler.
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Inside the anonymous listener, ViDMenuBar.this names the bar, which becomes the
				// dialog's parent component.
				JOptionPane.showMessageDialog(ViDMenuBar.this, new AboutPanel(), "About ViD", JOptionPane.PLAIN_MESSAGE);
			}
		});
		m_helpMenu.add(about);
		add(m_helpMenu);

		// Menus start out visible; these calls align each one with the handler's state at
		// construction, and afterwards groupAvailabilityChanged keeps it in step.
		m_fileMenu.setVisible(cmdHandler.isGroupAvailable(CommandBase.FILEGROUP));
		m_editMenu.setVisible(cmdHandler.isGroupAvailable(CommandBase.EDITGROUP));
		m_viewMenu.setVisible(cmdHandler.isGroupAvailable(CommandBase.VIEWGROUP));
		m_projMenu.setVisible(cmdHandler.isGroupAvailable(CommandBase.PROJECTGROUP));
		m_windowMenu.setVisible(cmdHandler.isGroupAvailable(CommandBase.WINDOWGROUP));
		// HELPGROUP governs the Help menu, although its items never reach the handler.
		m_helpMenu.setVisible(cmdHandler.isGroupAvailable(CommandBase.HELPGROUP));

		// subcribe for command group changed events
		cmdHandler.addCommandGroupListener(this);
	}

	/**
	 * Uses the same group-to-menu pairing as the constructor. Groups without a menu, such as
	 * TOOLGROUP, are ignored, and only newValue decides visibility.
	 */
	public void groupAvailabilityChanged(
		int group,
		boolean newValue,
		boolean oldValue) {

		JMenu menu = null;
		// Case labels need compile-time constants, so the CommandBase group ids are constants.
		switch (group) {
			case CommandBase.FILEGROUP :
				menu = m_fileMenu;
				break;
			case CommandBase.EDITGROUP :
				menu = m_editMenu;
				break;
			case CommandBase.VIEWGROUP :
				menu = m_viewMenu;
				break;
			case CommandBase.PROJECTGROUP :
				menu = m_projMenu;
				break;
			case CommandBase.WINDOWGROUP :
				menu = m_windowMenu;
				break;
			case CommandBase.HELPGROUP :
				menu = m_helpMenu;
				break;
		}
		if (menu != null) {
			// Example: EDITGROUP with newValue false hides the Edit menu, and a later call with
			// true shows it again.
			menu.setVisible(newValue);
		}
	}
}
