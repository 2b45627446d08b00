package gvid.ui;

import gvid.command.CommandGroupListener;
import gvid.command.CommandHandler;
import gvid.command.CommandId;
import gvid.command.CommandKey;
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
	 * Modifier masks are combined with | per binding, so CTRL | ALT is one key distinct from CTRL
	 * or ALT alone.
	 */
	private static final int CTRL = KeyEvent.CTRL_MASK;
	private static final int ALT = KeyEvent.ALT_MASK;
	private static final int SHIFT = KeyEvent.SHIFT_MASK;

	private MainFrame m_mainFrame = null;

	/**
	 * Last reported availability per group, indexed by group id, so valid groups are 0 to 6. Edit
	 * and project start unavailable, so the first isGroupAvailable(1) with a text frame in front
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
	 * Maps CommandKey to CommandId. It is filled once in the constructor and handed out by
	 * getCommandKeyMap.
	 */
	HashMap m_commandMap = new HashMap();

	/**
	 * Listeners are notified in registration order.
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
		// The main frame's desktop must already exist. Registering here makes every frame added to
		// or removed from the desktop re-evaluate edit availability.
		m_mainFrame.getDesktop().addContainerListener( this );

		// The map is filled only after the desktop listener is registered, so getCommandKeyMap is
		// empty until the constructor returns.
		buildCommandKeyMap();
	}

	/**
	 * Register a listener for changes in command group availability events.
	 *
	 * @param l a CommandGroupListener
	 */
	public void addCommandGroupListener( CommandGroupListener l )
	{
		// Duplicates are not checked, so a listener added twice is notified twice and needs two
		// removals.
		m_groupListeners.addElement( l );
	}

	/**
	 * Initializes a HashMap with common command accelerator keys.
	 */
	private void buildCommandKeyMap()
	{
		// file commands
		m_commandMap.put( new CommandKey( KeyEvent.VK_F4, ALT ), new CommandId( 0, 0 ) );
		// In CommandId(group, cmd) the second value is the number switched on by that group's
		// executeCommand, for example Ctrl+O gives file command 3, fileOpen.
		m_commandMap.put( new CommandKey( KeyEvent.VK_F4, CTRL ), new CommandId( 0, 1 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F4, CTRL | ALT ), new CommandId( 0, 8 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_O, CTRL ), new CommandId( 0, 3 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_P, CTRL ), new CommandId( 0, 4 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_P, CTRL | ALT ), new CommandId( 0, 5 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_S, CTRL ), new CommandId( 0, 6 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_S, CTRL | SHIFT ), new CommandId( 0, 7 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_S, CTRL | ALT ), new CommandId( 0, 9 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_N, CTRL | ALT ), new CommandId( 0, 10 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_N, CTRL ), new CommandId( 0, 11 ) );

		// edit commands
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, 0 ), new CommandId( 1, 4 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, CTRL ), new CommandId( 1, 5 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, CTRL | ALT ), new CommandId( 1, 6 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, ALT ), new CommandId( 1, 29 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, SHIFT ), new CommandId( 1, 36 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_LEFT, CTRL | SHIFT ), new CommandId( 1, 50 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, 0 ), new CommandId( 1, 7 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, ALT ), new CommandId( 1, 8 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, CTRL ), new CommandId( 1, 18 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, CTRL | ALT ), new CommandId( 1, 20 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, SHIFT ), new CommandId( 1, 40 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_HOME, CTRL | SHIFT ), new CommandId( 1, 39 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_QUOTE, CTRL ), new CommandId( 1, 9 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_QUOTE, CTRL | SHIFT ), new CommandId( 1, 49 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, 0 ), new CommandId( 1, 10 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, CTRL ), new CommandId( 1, 11 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, CTRL | ALT ), new CommandId( 1, 12 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, ALT ), new CommandId( 1, 30 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, SHIFT ), new CommandId( 1, 37 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_RIGHT, CTRL | SHIFT ), new CommandId( 1, 51 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_END, 0 ), new CommandId( 1, 13 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, ALT ), new CommandId( 1, 14 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, CTRL ), new CommandId( 1, 24 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, CTRL | ALT ), new CommandId( 1, 26 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, CTRL | SHIFT ), new CommandId( 1, 38 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_END, SHIFT ), new CommandId( 1, 42 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, 0 ), new CommandId( 1, 15 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, CTRL ), new CommandId( 1, 16 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, ALT ), new CommandId( 1, 28 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_UP, SHIFT ), new CommandId( 1, 43 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, 0 ), new CommandId( 1, 17 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, ALT ), new CommandId( 1, 19 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, CTRL ), new CommandId( 1, 32 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_UP, SHIFT ), new CommandId( 1, 45 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, 0 ), new CommandId( 1, 21 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, CTRL ), new CommandId( 1, 22 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, ALT ), new CommandId( 1, 27 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DOWN, SHIFT ), new CommandId( 1, 41 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, 0 ), new CommandId( 1, 23 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, ALT ), new CommandId( 1, 25 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, CTRL ), new CommandId( 1, 31 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_PAGE_DOWN, SHIFT ), new CommandId( 1, 44 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_PERIOD, CTRL ), new CommandId( 1, 33 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_INSERT, 0 ), new CommandId( 1, 34 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SLASH, CTRL | SHIFT ), new CommandId( 1, 48 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_8, CTRL | SHIFT ), new CommandId( 1, 35 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_A, CTRL ), new CommandId( 1, 46 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_C, CTRL ), new CommandId( 1, 56 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_U, CTRL ), new CommandId( 1, 60 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_U, CTRL | SHIFT ), new CommandId( 1, 61 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_U, ALT ), new CommandId( 1, 62 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_V, CTRL ), new CommandId( 1, 57 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_X, CTRL ), new CommandId( 1, 55 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_Y, CTRL ), new CommandId( 1, 0 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_Z, CTRL ), new CommandId( 1, 2 ) );

		// escape maps to the same command with any modifier combination
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, 0 ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, SHIFT ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, ALT ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL | SHIFT ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, SHIFT | ALT ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL | ALT ), new CommandId( 1, 66 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ESCAPE, CTRL | SHIFT | ALT ), new CommandId( 1, 66 ) );

		m_commandMap.put( new CommandKey( KeyEvent.VK_DELETE, 0 ), new CommandId( 1, 53 ) );
		// Shift with Delete, Backspace or Enter maps to the same command as the plain key, so
		// holding Shift does not change the command.
		m_commandMap.put( new CommandKey( KeyEvent.VK_DELETE, SHIFT ), new CommandId( 1, 53 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_DELETE, CTRL ), new CommandId( 1, 58 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SPACE, 0 ), new CommandId( 1, 54 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SPACE, SHIFT ), new CommandId( 1, 54 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_BACK_SPACE, CTRL ), new CommandId( 1, 59 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_TAB, 0 ), new CommandId( 1, 63 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_TAB, SHIFT ), new CommandId( 1, 64 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ENTER, 0 ), new CommandId( 1, 52 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_ENTER, SHIFT ), new CommandId( 1, 52 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F, CTRL ), new CommandId( 1, 67 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, ALT ), new CommandId( 1, 67 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, 0 ), new CommandId( 1, 68 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, SHIFT ), new CommandId( 1, 69 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, CTRL ), new CommandId( 1, 70 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F3, CTRL | SHIFT ), new CommandId( 1, 71 ) );

		// project commands
		m_commandMap.put( new CommandKey( KeyEvent.VK_F7, 0 ), new CommandId( 3, 3 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F7, CTRL ), new CommandId( 3, 2 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F5, CTRL ), new CommandId( 3, 6 ) );
		m_commandMap.put( new CommandKey( KeyEvent.VK_F5, 0 ), new CommandId( 3, 7 ) );
	}

	/**
	 * Handles addition of JInternalFrames to the desktop pane.
	 *
	 * @param e the ContainerEvent being handled
	 */
	public void componentAdded( ContainerEvent e )
	{
		// Edit availability depends on which component is frontmost, so it is re-evaluated on
		// every add. The return value is ignored; only the change event matters.
		isGroupAvailable( 1 ); // causes group change event
	}

	/**
	 * Handles removal of JInternalFrames from the desktop pane.
	 *
	 * @param e the ContainerEvent being handled
	 */
	public void componentRemoved( ContainerEvent e )
	{
		// Removing the front frame can expose a non-text component or leave the desktop empty,
		// which turns the edit group off.
		isGroupAvailable( 1 ); // causes group change event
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
		// Groups 4 to 6 and any unknown group are ignored without error.
		switch ( group )
		{
			case 0: // file
			{
				m_mainFrame.getFileCommands().executeCommand( cmd );
				break;
			}

			case 1: // edit
			{
				JDesktopPane desktop = m_mainFrame.getDesktop();
				if ( desktop.getComponentCount() > 0 )
				{
					// Index 0 of the desktop pane is the frontmost component. Edit commands go
					// only to it and do nothing when the desktop is empty or that component is not
					// an InternalTextFrame.
					Component c = desktop.getComponent( 0 );
					if ( c instanceof InternalTextFrame )
					{
						InternalTextFrame itf = ( InternalTextFrame )c;
						itf.getEditCommands().executeCommand( cmd );
					}
				}

				break;
			}

			case 2: // view
			{
				m_mainFrame.getViewCommands().executeCommand( cmd );
				break;
			}

			case 3: // project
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
		// Runs on the caller's thread, once per listener, before m_groupFlags is updated.
		Enumeration enumeration = m_groupListeners.elements();
		while ( enumeration.hasMoreElements() )
		{
			CommandGroupListener l = ( CommandGroupListener )enumeration.nextElement();

			l.groupAvailabilityChanged( group, newValue, oldValue );
		}
	}

	/**
	 * @return a hashmap of CommandKey-CommandId entries
	 * which associate keyboard command keys with Commands
	 */
	public HashMap getCommandKeyMap()
	{
		// This is the handler's own map, not a copy, so changes made by callers alter this
		// handler's bindings.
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
		boolean rc = false;
		// Groups without a case here, including view and project, always report false.
		switch ( group )
		{
			case 0: // file
			{
				rc = m_mainFrame.getFileCommands().isAvailable( cmd );
				break;
			}

			case 1: // edit
			{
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
		boolean rc = false;
		switch ( group )
		{
			case 0:
			// file remains always available
			{
				rc = true;
				break;
			}

			case 1:
			// if no frames open, make edit commands not available.
			{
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

			case 2:
			// view remains always available
			{
				rc = true;
				break;
			}

			case 3:
			{
				rc = ( m_mainFrame.getProject() != null ); // project must be open
				break;
			}

			// Group 4 is fixed unavailable and groups 5 and 6 are fixed available. Because their
			// initial flags match these values, they never fire a change.
			case 4:
			{
				rc = false;
				break;
			}

			case 5:
			{
				rc = true;
				break;
			}

			case 6:
			{
				rc = true;
				break;
			}

			default:
			{
				break;
			}
		}

		// The group must be 0 to 6. Any other value falls through the switch and then indexes past
		// m_groupFlags, throwing ArrayIndexOutOfBoundsException.
		if ( rc != m_groupFlags[ group ] )
		{
			// The old state is read from m_groupFlags before the assignment overwrites it.
			// Swapping these two lines would report the new state as both values.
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
		// Removes only the first occurrence. A listener that was never added is ignored.
		m_groupListeners.removeElement( l );
	}
}
