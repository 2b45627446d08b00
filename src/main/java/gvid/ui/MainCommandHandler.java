/*
 * Maps keyboard accelerators to group-and-command ids, and routes command execution and
 * availability queries to the command object that owns each group. File, view and project commands
 * go to objects supplied by the main frame. Edit commands go to the text frame at index 0 of the
 * desktop pane, so they act on the front text window only. Group availability is recomputed on
 * demand and compared with the last value stored per group, and each change is pushed to
 * registered listeners. The handler also listens to the desktop pane, so adding or removing
 * internal frames re-evaluates the edit group and notifies listeners when it flips.
 */
package gvid.ui;

import gvid.command.CommandBase;
import gvid.command.CommandGroupListener;
import gvid.command.CommandHandler;
import gvid.command.CommandId;
import gvid.command.CommandKey;
import gvid.command.EditCommands;
import gvid.command.FileCommands;
import gvid.command.ProjectCommands;
import gvid.ui.status.StatusSource;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDesktopPane;

/**
 * The controller class of the Model-View-Controller architecture.
 * The main concept here is the command.  A user action or request
 * is encapsulated by a command which is associated with a command group.
 * Groups allow actions to be de/activated collectively.
 */
public class MainCommandHandler implements CommandHandler, ContainerListener
{
	/**
	 * Old-style InputEvent modifier masks, OR-ed below to form each binding's modifier set; 0
	 * stands for an unmodified key, so Ctrl+Shift+S is built as CTRL | SHIFT.
	 */
	private static final int CTRL = KeyEvent.CTRL_MASK;
	private static final int ALT = KeyEvent.ALT_MASK;
	private static final int SHIFT = KeyEvent.SHIFT_MASK;

	/**
	 * Supplies the desktop pane, the per-group command objects and the open project; set once in
	 * the constructor and dereferenced without null checks.
	 */
	private MainFrame m_mainFrame = null;

	/**
	 * Last reported availability per group, indexed by group id, so valid groups are 0 to 6. Edit
	 * and project start unavailable, so the first isGroupAvailable(EDITGROUP) with a text frame in front
	 * fires a false-to-true change.
	 */
	boolean m_groupFlags[] =
	{
		/*FILE:                     0 */ true,
		/*EDIT:                     1 */ false,
		/*VIEW:                     2 */ true,
		/*PROJECT:                  3 */ false,
		/*                          4 */ false,
		/*                          5 */ true,
		/*                          6 */ true
	};

	/**
	 * CommandKey to CommandId bindings, filled once by buildCommandKeyMap and handed out by
	 * reference through getCommandKeyMap; a later put with an equal key would replace the earlier
	 * binding.
	 */
	HashMap m_commandMap = new HashMap();

	/**
	 * Listeners notified in registration order by fireGroupChanged; the same listener added twice
	 * is kept twice and notified twice.
	 */
	Vector m_groupListeners = new Vector();

	/**
	 * Constructor.
	 *
	 * @param mainframe reference to main frame
	 */
	public MainCommandHandler( MainFrame mainframe )
	{
		super();
		m_mainFrame = mainframe;
		// Registering here, before any frames are added, lets componentAdded and componentRemoved
		// react to frame changes on the desktop from the start.
		m_mainFrame.getDesktop().addContainerListener( this );

		// The map is built after the listener is registered; the container callbacks do not read
		// it, so that order does not affect them.
		buildCommandKeyMap();
	}

	/**
	 * Register a listener for changes in command group availability events.
	 *
	 * @param l a CommandGroupListener
	 */
	public void addCommandGroupListener( CommandGroupListener l )
	{
		// Vector.addElement appends without checking for duplicates; a listener hears only about
		// changes detected after it registers, not the current state.
		m_groupListeners.addElement( l );
	}

	/**
	 * Initializes a HashMap with common command accelerator keys.
	 */
	private void buildCommandKeyMap()
	{
		// file commands
		m_commandMap.put( new CommandKey( KeyEvent.VK_F4, ALT ), new CommandId( CommandBase.FILEGROUP, FileCommands.APPLICATIONEXIT ) );
		// The same key with different modifier sets gives different commands: Ctrl+F4 closes the
		// front frame, Alt+F4 exits, and Ctrl+Alt+F4 saves everything and then exits.
		m_commandMap.put( new CommandKey( KeyEvent.VK_F4, CTRL ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILECLOSE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F4, CTRL | ALT ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILESAVEALLEXIT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_O, CTRL ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILEOPEN ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_P, CTRL ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILEPRINT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_P, CTRL | ALT ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILEPRINTPAGESETUP ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_S, CTRL ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILESAVE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_S, CTRL | SHIFT ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILESAVEALL ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_S, CTRL | ALT ), new CommandId( CommandBase.FILEGROUP, FileCommands.FILESAVEAS ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_N, CTRL | ALT ), new CommandId( CommandBase.FILEGROUP, FileCommands.NEWITEM ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_N, CTRL ), new CommandId( CommandBase.FILEGROUP, FileCommands.NEWTEXT ) );

		// edit commands
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.CHARLEFT ) );
		// Edit bindings take effect only through executeCommand, which forwards them to the front
		// text frame; with no text frame in front they do nothing.
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WORDLEFT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, CTRL | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SENTENCELEFT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLLEFT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CHARLEFTEXTEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WORDLEFTEXTEND ) );

		// Home and End follow the arrow-key scheme: plain, Alt, Ctrl, Ctrl+Alt, Shift and
		// Ctrl+Shift each get their own command.
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.HOME ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWLEFTEDGE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.DOCUMENTSTART ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, CTRL | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.HOMEBRIEF ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.HOMEEXTEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.DOCUMENTSTARTEXTEND ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_QUOTE, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.GOTOINDENTATION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_QUOTE, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTSWAPANCHOR ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.CHARRIGHT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WORDRIGHT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, CTRL | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SENTENCERIGHT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLRIGHT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CHARRIGHTEXTEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WORDRIGHTEXTEND ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_END, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.LINEEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWRIGHTEDGE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.DOCUMENTEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, CTRL | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.ENDBRIEF ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.DOCUMENTENDEXTEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.LINEENDEXTEND ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.LINEUP ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.PARAUP ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLDOWN ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.LINEUPEXTEND ) );

		// Page Up and Page Down use Alt and Ctrl for window-relative commands and Shift for the
		// extending variant, matching the pattern of the arrow keys.
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.PAGEUP ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSTART ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLTOBOTTOM ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.PAGEUPEXTEND ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.LINEDOWN ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.PARADOWN ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLUP ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.LINEDOWNEXTEND ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.PAGEDOWN ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLTOTOP ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.PAGEDOWNEXTEND ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_PERIOD, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLTOCENTER ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_INSERT, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.EDITTOGGLEOVERTYPE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SLASH, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTPARA ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_8, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.TOGGLEVIEWWHITESPACE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_A, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTALL ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_C, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.COPY ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_U, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTIONLOWERCASE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_U, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTIONUPPERCASE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_U, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTIONTOGGLECASE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_V, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.PASTE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_X, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.CUT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_Y, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.REDO ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_Z, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.UNDO ) );

		// escape maps to the same command with any modifier combination
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		// Each of the eight Ctrl/Shift/Alt combinations is bound separately, so Escape clears the
		// selection whatever modifiers are held.
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, SHIFT | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL | SHIFT | ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.CLEARSELECTION ) );

		// Shift+Delete and Shift+Backspace map to the same command as the plain key, while Ctrl
		// turns each into a word-wise delete; Shift+Enter likewise matches plain Enter.
		m_commandMap.put( new CommandKey( KeyEvent.VK_DELETE, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.DELETE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DELETE, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.DELETE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DELETE, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WORDDELETETOEND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SPACE, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.DELETEBACK ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SPACE, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.DELETEBACK ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SPACE, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.WORDDELETETOBEGINNING ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_TAB, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTIONINDENT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_TAB, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SELECTIONUNINDENT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ENTER, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.SPLITLINE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ENTER, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.SPLITLINE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.FIND ) );
		// FIND has two bindings, Ctrl+F and Alt+F3; plain, Shift, Ctrl and Ctrl+Shift F3 select
		// the next and previous search variants.
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, ALT ), new CommandId( CommandBase.EDITGROUP, EditCommands.FIND ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, 0 ), new CommandId( CommandBase.EDITGROUP, EditCommands.FINDNEXT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.FINDPREV ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, CTRL ), new CommandId( CommandBase.EDITGROUP, EditCommands.FINDSELECTIONNEXT ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, CTRL | SHIFT ), new CommandId( CommandBase.EDITGROUP, EditCommands.FINDSELECTIONPREV ) );

		// project commands
		m_commandMap.put( new CommandKey( KeyEvent.VK_F7, 0 ), new CommandId( CommandBase.PROJECTGROUP, ProjectCommands.BUILD ) );
		// Project bindings dispatch to the main frame's project commands; plain F5 and Ctrl+F5 map
		// to different commands.
		m_commandMap.put( new CommandKey( KeyEvent.VK_F7, CTRL ), new CommandId( CommandBase.PROJECTGROUP, ProjectCommands.COMPILEFILE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F5, CTRL ), new CommandId( CommandBase.PROJECTGROUP, ProjectCommands.EXECUTE ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F5, 0 ), new CommandId( CommandBase.PROJECTGROUP, ProjectCommands.DEBUG ) );
	}

	/**
	 * Handles addition of JInternalFrames to the desktop pane.
	 *
	 * @param e the ContainerEvent being handled
	 */
	public void componentAdded( ContainerEvent e )
	{
		// The result is discarded; the call is made for its side effect of comparing with the
		// stored edit flag and firing a change when the addition alters what sits at index 0.
		isGroupAvailable( CommandBase.EDITGROUP ); // causes group change event
	}

	/**
	 * Handles removal of JInternalFrames from the desktop pane.
	 *
	 * @param e the ContainerEvent being handled
	 */
	public void componentRemoved( ContainerEvent e )
	{
		// Closing the last text frame leaves the desktop empty, which makes the edit group
		// unavailable and notifies listeners.
		isGroupAvailable( CommandBase.EDITGROUP ); // causes group change event
	}

	/**
	 * Responsible for executing a Command.  Command objects are
	 * mediated by this Controller (Model-View-Controller Pattern).
	 * This Controller delegates the responsibility of executing the
	 * User's command to the respective CommandProcessor.
	 *
	 * @param group the group id of the command
	 * @param cmd a command id within the group to execute
	 */
	public void executeCommand( int group, int cmd )
	{
		// Groups other than file, edit, view and project fall to default and are ignored silently.
		switch ( group )
		{
			case CommandBase.FILEGROUP:
			{
				m_mainFrame.getFileCommands().executeCommand( cmd );
				break;
			}

			case CommandBase.EDITGROUP:
			{
				// Index 0 of the desktop pane is taken as the front frame; when the pane is empty
				// or that component is not an InternalTextFrame, the command is dropped without
				// any feedback.
				JDesktopPane desktop = m_mainFrame.getDesktop();
				if ( desktop.getComponentCount() > 0 )
				{
					Component c = desktop.getComponent( 0 );
					if ( c instanceof InternalTextFrame )
					{
						InternalTextFrame itf = ( InternalTextFrame )c;
						itf.getEditCommands().executeCommand( cmd );
					}
				}

				break;
			}

			case CommandBase.VIEWGROUP:
			{
				m_mainFrame.getViewCommands().executeCommand( cmd );
				break;
			}

			case CommandBase.PROJECTGROUP:
			{
				m_mainFrame.getProjectCommands().executeCommand( cmd );
				break;
			}

			default:
			{
				break;
			}
		}
	}

	/**
	 * Fire the group changed event.
	 *
	 * @param group group id
	 * @param newValue new group state
	 * @param oldValue old group state
	 */
	private void fireGroupChanged( int group, boolean newValue, boolean oldValue )
	{
		Enumeration enumeration = m_groupListeners.elements();
		while ( enumeration.hasMoreElements() )
		{
			CommandGroupListener l = ( CommandGroupListener )enumeration.nextElement();

			// Called before isGroupAvailable stores the new flag, so a listener that queries the
			// same group during this callback still sees the old stored value.
			l.groupAvailabilityChanged( group, newValue, oldValue );
		}
	}

	/**
	 * @return a hashmap of CommandKey-CommandId entries
	 * which associate keyboard command keys with Commands
	 */
	public HashMap getCommandKeyMap()
	{
		// Returns the live field, not a copy, so changes made by a caller affect later lookups by
		// every user of this handler.
		return m_commandMap;
	}

	/**
	 * Returns the status source on which the user may query
	 * for status updates, registration, etc.
	 *
	 * @return the status
	 */
	public StatusSource getStatusSource()
	{
		// Pure delegation; the status source belongs to the main frame.
		return m_mainFrame.getStatusSource();
	}

	/**
	 * Queries the Controller whether a Command is available
	 * for User execution under the present circumstances.
	 *
	 * Delegates the query to the respective CommandProcessor
	 * based on the group id of the command.
	 *
	 * @param group the command group id
	 * @param cmd the command id within the group
	 * @return true if the command is available for
	 *         execution by the User, or false otherwise
	 */
	public boolean isCommandAvailable( int group, int cmd )
	{
		// Stays false unless the file or edit branch below sets it.
		boolean rc = false;
		switch ( group )
		{
			case CommandBase.FILEGROUP:
			{
				rc = m_mainFrame.getFileCommands().isAvailable( cmd );
				break;
			}

			case CommandBase.EDITGROUP:
			{
				// Same front-frame rule as executeCommand: availability comes from the edit
				// commands of the InternalTextFrame at index 0, and is false when there is none.
				JDesktopPane desktop = m_mainFrame.getDesktop();
				if ( desktop.getComponentCount() > 0 )
				{
					Component c = desktop.getComponent( 0 );
					if ( c instanceof InternalTextFrame )
					{
						InternalTextFrame itf = ( InternalTextFrame )c;
						rc = itf.getEditCommands().isAvailable( cmd );
					}
				}
				break;
			}

			default:
			break;
		}

		return rc;
	}

	/**
	 * Changes set 'enabled' based on open frames.
	 *
	 * @param group group number
	 * @return rc new availability value
	 */
	public boolean isGroupAvailable( int group )
	{
		// Unknown group ids leave rc false, but they still reach the flag array below.
		boolean rc = false;
		switch ( group )
		{
			case CommandBase.FILEGROUP:
			// file remains always available
			{
				rc = true;
				break;
			}

			case CommandBase.EDITGROUP:
			// if no frames open, make edit commands not available.
			{
				// True only when the component at index 0 is an InternalTextFrame; an empty
				// desktop or another component type makes edit unavailable.
				JDesktopPane desktop = m_mainFrame.getDesktop();
				if ( desktop.getComponentCount() > 0 )
				{
					Component c = desktop.getComponent( 0 );
					if ( c instanceof InternalTextFrame )
					{
						rc = true;
					}
				}
				break;
			}

			case CommandBase.VIEWGROUP:
			// view remains always available
			{
				rc = true;
				break;
			}

			case CommandBase.PROJECTGROUP:
			{
				// Follows whether the main frame currently holds a project; the flag starts false,
				// so opening the first project reports a false-to-true change the next time this
				// group is queried.
				rc = ( m_mainFrame.getProject() != null ); // project must be open
				break;
			}

			case CommandBase.TOOLGROUP:
			{
				// The tool group is always reported unavailable.
				rc = false;
				break;
			}

			case CommandBase.WINDOWGROUP:
			{
				rc = true;
				break;
			}

			case CommandBase.HELPGROUP:
			{
				rc = true;
				break;
			}

			default:
			{
				break;
			}
		}

		// The event fires only when the freshly computed value differs from the stored one.
		// Example: with the edit flag false, opening a text frame makes rc true, so listeners get
		// (EDITGROUP, true, false) and the flag becomes true; a second call with the same frame in
		// front fires nothing. A group id outside 0 to 6 throws ArrayIndexOutOfBoundsException
		// here.
		if ( rc != m_groupFlags[ group ] )
		{
			// Listeners are notified before the flag is stored, so the old value is still in the
			// array during the callbacks.
			fireGroupChanged( group, rc, m_groupFlags[ group ] );
			m_groupFlags[ group ] = rc;
		}

		return rc;
	}

	/**
	 * Remove a command group listener.
	 *
	 * @param l the CommandGroupListener
	 */
	public void removeCommandGroupListener( CommandGroupListener l )
	{
		// Vector.removeElement removes only the first matching entry and does nothing when the
		// listener is absent.
		m_groupListeners.removeElement( l );
	}
}
