/*
 * Carries out file, window and project commands for the main frame, either by delegating to it or
 * by rearranging the internal frames of its desktop pane. executeCommand maps each command id to
 * one method, and several ids map to empty methods that do nothing. Window commands read the frame
 * array from getAllFrames and then restore, size, place or reorder the frames, printing any
 * PropertyVetoException and moving on. Exit closes the windows and then the project, and disposes
 * the main frame only if both are gone. New text windows are named from a counter kept in this
 * object.
 */
package gvid.ui;

import gvid.command.FileCommands;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Implementation class that allows the user to perform file operations
 * on the main application frame.
 */
public class MainFileCommandsImpl implements FileCommands
{
	/**
	 * Target of every delegated operation; set in the constructor and used without null checks.
	 */
	MainFrame m_mainFrame = null;
	/**
	 * Counts text windows created by newText; it is pre-incremented, so names run Text1, Text2 and
	 * so on.
	 */
	int m_nUntitledCount = 0;

	/**
	 * Constructor.
	 *
	 * @param frame the main application frame
	 */
	public MainFileCommandsImpl( MainFrame frame )
	{
		super();
		m_mainFrame = frame;
	}

	/**
	 * Exit this application.
	 */
	public void applicationExit()
	{
		// Clean up and go away
		windowCloseAll();
		// Runs after windowCloseAll so open windows are handled first; if a frame close was vetoed
		// or the project is still open afterwards, the check below keeps the application running.
		projectClose();
		if ( ( m_mainFrame.getDesktop().getAllFrames().length == 0 )
		     && ( m_mainFrame.getProject() == null ) )
		{
			m_mainFrame.dispose();
		}
	}

	/**
	 * Executes a file command.
	 *
	 * @param cmd command number
	 */
	public void executeCommand( int cmd )
	{
		// Ids not listed, and listed ids whose methods are empty, have no effect.
		switch ( cmd )
		{
			case APPLICATIONEXIT:
			{
				applicationExit();
				break;
			}

			case FILECLOSE:
			{
				fileClose();
				break;
			}

			case FILEGOTO:
			{
				fileGoTo();
				break;
			}

			case FILEOPEN:
			{
				fileOpen();
				break;
			}

			case FILEPRINT:
			{
				filePrint();
				break;
			}

			case FILEPRINTPAGESETUP:
			{
				filePrintPageSetup();
				break;
			}

			case FILESAVE:
			{
				fileSave();
				break;
			}

			case FILESAVEALL:
			{
				fileSaveAll();
				break;
			}

			case FILESAVEALLEXIT:
			{
				fileSaveAllExit();
				break;
			}

			case FILESAVEAS:
			{
				fileSaveAs();
				break;
			}

			case NEWITEM:
			{
				newItem();
				break;
			}

			case NEWTEXT:
			{
				newText();
				break;
			}

			case WORKSPACECLOSE:
			{
				workspaceClose();
				break;
			}

			case WORKSPACEOPEN:
			{
				workspaceOpen();
				break;
			}

			case WORKSPACESAVE:
			{
				workspaceSave();
				break;
			}

			case WINDOWCLOSEALL:
			{
				windowCloseAll();
				break;
			}

			case WINDOWNEXT:
			{
				windowNext();
				break;
			}

			case WINDOWPREV:
			{
				windowPrev();
				break;
			}

			case WINDOWCASCADE:
			{
				windowCascade();
				break;
			}

			case WINDOWTILEHORIZONTAL:
			{
				windowTileHorizontal();
				break;
			}

			case WINDOWTILEVERTICAL:
			{
				windowTileVertical();
				break;
			}

			case WINDOWTILE:
			{
				windowTile();
				break;
			}

			case WINDOWLIST:
			{
				windowList();
				break;
			}

			case PROJECTNEW:
			{
				projectNew();
				break;
			}

			case PROJECTOPEN:
			{
				projectOpen();
				break;
			}

			case PROJECTSAVE:
			{
				projectSave();
				break;
			}

			case PROJECTCLOSE:
			{
				projectClose();
				break;
			}

			default:
			{
				break;
			}
		}
	}

	/**
	 * Close the currently active frame.
	 */
	public void fileClose()
	{
		// Passes getTopFrame's result unchecked, although windowMaximize below treats null as a
		// possible result.
		m_mainFrame.frameClose( m_mainFrame.getTopFrame() );
	}

	public void fileGoTo()
	{
	}

	/**
	 * Open a file with a file open dialog.
	 */
	public void fileOpen()
	{
		m_mainFrame.frameOpen();
	}

	public void filePrint()
	{
	}

	public void filePrintPageSetup()
	{
	}

	/**
	 * Save the current frame.
	 */
	public void fileSave()
	{
		m_mainFrame.frameSave( m_mainFrame.getTopFrame() );
	}

	/**
	 * Save all frames.
	 */
	public void fileSaveAll()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();
		for ( int i = 0 ; i < frames.length ; i++ )
		{
			// The cast requires every desktop frame to be an InternalTextFrame; any other
			// JInternalFrame throws ClassCastException and stops the loop.
			InternalTextFrame internalFrame = ( InternalTextFrame )frames[ i ];

			// Unnamed frames need a file name, so they go through the save-as path; named ones are
			// saved directly through their document.
			if ( internalFrame.isUnnamed() )
			{
				m_mainFrame.frameSaveAs( internalFrame );
			}
			else
			{
				internalFrame.getDocument().saveFile( false );
			}
		}
	}

	/**
	 * Save all frames, then exit the application.
	 */
	public void fileSaveAllExit()
	{
		// Saving comes first, so applicationExit then closes windows whose content has already
		// been written.
		fileSaveAll();
		applicationExit();
	}

	public void fileSaveAs()
	{
		m_mainFrame.frameSaveAs( m_mainFrame.getTopFrame() );
	}

	/**
	 * Return the command group which is represented by FILE commands.
	 *
	 * @return an id value of the command group
	 */
	public int getCommandGroup()
	{
		return FILEGROUP;
	}

	/**
	 * Returns true if the command is currently available for execution.
	 *
	 * @param cmd the command id
	 * @return true if the command is available
	 */
	public boolean isAvailable( int cmd )
	{
		// Every file command is reported available, whatever the desktop or project state.
		return true;
	}

	public void newItem()
	{
		m_mainFrame.getDesktop().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// newText sets its own wait cursor and restores the default, so the cursor is already
		// default when control returns here.
		newText();

		m_mainFrame.getDesktop().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	public void newProject()
	{
		m_mainFrame.newProject();
		m_mainFrame.showProjectWindow( true );
	}

	public void newText()
	{
		m_mainFrame.getDesktop().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// Pre-increment makes the first window Text1, and nothing here resets the counter, so a
		// window opened after Text1 and Text2 were closed is Text3.
		InternalTextFrame internalFrame = new InternalTextFrame( new StringBuffer( "Text" ).append(
			++m_nUntitledCount ).toString() );
		m_mainFrame.addInternalFrame( internalFrame );

		m_mainFrame.getDesktop().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	public void projectClose()
	{
		// The project window is hidden only when closeProject reports success.
		if ( m_mainFrame.closeProject() )
		{
			m_mainFrame.showProjectWindow( false );
		}
	}

	public void projectNew()
	{
		if ( m_mainFrame.newProject() )
		{
			m_mainFrame.showProjectWindow( true );
		}
	}

	public void projectOpen()
	{
		if ( m_mainFrame.openProject() )
		{
			m_mainFrame.showProjectWindow( true );
		}
	}

	public void projectSave()
	{
		m_mainFrame.saveProject();
	}

	public void workspaceClose()
	{
	}

	public void workspaceOpen()
	{
	}

	public void workspaceSave()
	{
	}

	public void windowCascade()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();
		int posIndex = 0;

		// cascade windows.
		if ( frames.length > 0 )
		{
			// Walks from the last frame to the first, so frames[0] receives the highest posIndex
			// of the run.
			for ( int i = ( frames.length - 1 ) ; i >= 0 ; i-- )
			{  // laid out in reverse order
				try
				{
					// Restored from maximized or iconified first, so the position and size set
					// below apply to a normal frame; a veto is printed and layout continues.
					frames[ i ].setMaximum( false );
					frames[ i ].setIcon( false );
				}
				catch ( PropertyVetoException e )
				{
					System.err.println( e );
				}

				frames[ i ].setLocation( m_mainFrame.getCascadePosition( frames[ i ], posIndex++ ) );
				frames[ i ].setSize( m_mainFrame.getCascadeSize( desktop.getSize() ) );

				Rectangle b = frames[ i ].getBounds();
				// If the placed frame overruns the desktop's right or bottom edge, the stair
				// restarts: the frame is moved to position 0 and the next frame gets position 1.
				if ( ( ( b.x + b.width ) > desktop.getWidth() ) ||
				     ( ( b.y + b.height ) > desktop.getHeight() ) )
				{
					// reset to beginning of stair
					posIndex = 0;
					frames[ i ].setLocation( m_mainFrame.getCascadePosition( frames[ i ], posIndex++ ) );
				}
			}

			// select the first frame
			try
			{
				// frames[0], which is placed last, is the one selected.
				frames[ 0 ].setSelected( true );
			}
			catch ( PropertyVetoException e )
			{
				System.err.println( e );
			}
		}
	}

	public void windowCloseAll()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();
		for ( int i = 0 ; i < frames.length ; i++ )
		{
			try
			{
				// A frame can veto closing; the exception is printed and the remaining frames are
				// still asked to close.
				frames[ i ].setClosed( true );
			}
			catch ( PropertyVetoException e )
			{
				System.err.println( e );
			}
		}
	}

	public void windowList()
	{
		// Repaints the main frame once showDialog returns.
		WindowList.showDialog( m_mainFrame, m_mainFrame.getDesktop().getAllFrames() );
		m_mainFrame.repaint();
	}

	public void windowMaximize()
	{
		InternalTextFrame topFrame = m_mainFrame.getTopFrame();
		if ( topFrame != null )
		{
			try
			{
				topFrame.setMaximum( true );
			}
			catch ( PropertyVetoException e )
			{
				System.err.println( e );
			}
		}
	}

	public void windowNext()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();

		// switch to next in list
		// winNext is the second window in the list; the front one goes to the back, so that
		// repeated presses visit every window
		if ( frames.length > 1 )
		{
			// Treats getAllFrames index 0 as the front frame and index 1 as the next one; the
			// front frame goes to the back and the second is raised and selected. With fewer than
			// two frames nothing happens.
			frames[ 0 ].moveToBack();
			frames[ 1 ].moveToFront();
			try
			{
				frames[ 1 ].setSelected( true );
			}
			catch ( PropertyVetoException e )
			{
				System.err.println( e );
			}
		}
	}

	public void windowPrev()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();

		// make the last frame the active frame
		if ( frames.length > 0 )
		{
			// The last entry of getAllFrames is raised and selected; with no frames nothing
			// happens.
			frames[ frames.length - 1 ].moveToFront();
			try
			{
				frames[ frames.length - 1 ].setSelected( true );
			}
			catch ( PropertyVetoException e )
			{
				System.err.println( e );
			}
		}
	}

	public void windowTile()
	{
	}

	public void windowTileHorizontal()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();

		if ( frames.length > 0 )
		{
			// full width, equal share of the desktop height per frame
			Dimension size = new Dimension( desktop.getSize().width,
			                                desktop.getSize().height / frames.length );

			// Example: a desktop 600 pixels high with 3 frames gives each frame a height of 200 at
			// y 0, 200 and 400; integer division drops any remainder, so 601 pixels also gives 200
			// and leaves 1 pixel unused.
			Point pos = new Point( 0, 0 );
			for ( int i = 0 ; i < frames.length ; i++ )
			{
				try
				{
					frames[ i ].setMaximum( false );
					frames[ i ].setIcon( false );
				}
				catch ( PropertyVetoException e )
				{
					System.err.println( e );
				}

				frames[ i ].setSize( size );
				frames[ i ].setLocation( pos );
				pos.y += size.height;
			}
		}
	}

	public void windowTileVertical()
	{
		JDesktopPane desktop = m_mainFrame.getDesktop();
		JInternalFrame[] frames = desktop.getAllFrames();
		if ( frames.length > 0 )
		{
			// The width is split equally among the frames at full height; with 4 frames on an
			// 800-pixel-wide desktop each is 200 wide, placed at x 0, 200, 400 and 600.
			Dimension size = new Dimension( desktop.getSize().width / frames.length,
			                                desktop.getSize().height );
			Point pos = new Point( 0, 0 );
			for ( int i = 0 ; i < frames.length ; i++ )
			{
				try
				{
					frames[ i ].setMaximum( false );
					frames[ i ].setIcon( false );
				}
				catch ( PropertyVetoException e )
				{
					System.err.println( e );
				}

				frames[ i ].setSize( size );

				frames[ i ].setLocation( pos );
				pos.x += size.width;
			}
		}
	}
}
