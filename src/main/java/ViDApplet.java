import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import gvid.Util;
import gvid.command.CommandId;
import gvid.command.CommandKey;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeView;
import gvid.ui.splitscrollpane.SplitScrollPane;
import gvid.ui.status.StatusPanel;
import gvid.util.CursorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * The ViDApplet gives an Applet container for the
 * Source Code View.
 */
public class ViDApplet extends JApplet implements KeyListener
{
	// modifier masks for the key bindings
	private static final int CTRL = 2;
	/**
	 * These values match the SHIFT_MASK, CTRL_MASK and ALT_MASK bits returned by
	 * KeyEvent.getModifiers. META_MASK (4) has no constant here.
	 */
	private static final int ALT = 8;
	private static final int SHIFT = 1;
                
	// variables for GUI components   
	private StatusPanel              m_status        = null;
	private SourceCodeView           m_view          = null;
	private SplitScrollPane          m_splitPane     = null;   
	private SourceCodeModel          m_document      = null;

	/**
	 * This equals 11 (1 | 2 | 8). keyPressed clears every other modifier bit with this mask before
	 * the lookup.
	 */
	private static final int MODMASK = SHIFT | CTRL | ALT;
	/**
	 * Maps CommandKey to CommandId. Lookups hit only if CommandKey compares equal by key code and
	 * modifiers.
	 */
	HashMap m_commandMap = new HashMap();
    
	// maps key code and modifiers to an edit command
	private void buildCommandMap()
	{
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, 0), new CommandId(1, 4));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, CTRL), new CommandId(1, 5));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, CTRL | ALT), new CommandId(1, 6));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, ALT), new CommandId(1, 29));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, SHIFT), new CommandId(1, 36));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, CTRL | SHIFT), new CommandId(1, 50));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, 0), new CommandId(1, 7));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, ALT), new CommandId(1, 8));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, CTRL), new CommandId(1, 18));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, CTRL | ALT), new CommandId(1, 20));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, SHIFT), new CommandId(1, 40));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, CTRL | SHIFT), new CommandId(1, 39));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_QUOTE, CTRL), new CommandId(1, 9));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_QUOTE, CTRL | SHIFT), new CommandId(1, 49));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, 0), new CommandId(1, 10));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, CTRL), new CommandId(1, 11));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, CTRL | ALT), new CommandId(1, 12));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, ALT), new CommandId(1, 30));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, SHIFT), new CommandId(1, 37));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, CTRL | SHIFT), new CommandId(1, 51));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, 0), new CommandId(1, 13));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, ALT), new CommandId(1, 14));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, CTRL), new CommandId(1, 24));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, CTRL | ALT), new CommandId(1, 26));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, CTRL | SHIFT), new CommandId(1, 38));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, SHIFT), new CommandId(1, 42));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, 0), new CommandId(1, 15));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, CTRL), new CommandId(1, 16));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, ALT), new CommandId(1, 28));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, SHIFT), new CommandId(1, 43));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, 0), new CommandId(1, 17));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, ALT), new CommandId(1, 19));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, CTRL), new CommandId(1, 32));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, SHIFT), new CommandId(1, 45));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, 0), new CommandId(1, 21));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, CTRL), new CommandId(1, 22));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, ALT), new CommandId(1, 27));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, SHIFT), new CommandId(1, 41));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, 0), new CommandId(1, 23));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, ALT), new CommandId(1, 25));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, CTRL), new CommandId(1, 31));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, SHIFT), new CommandId(1, 44));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PERIOD, CTRL), new CommandId(1, 33));
		m_commandMap.put(new CommandKey(KeyEvent.VK_INSERT, 0), new CommandId(1, 34));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SLASH, CTRL | SHIFT), new CommandId(1, 48));
		m_commandMap.put(new CommandKey(KeyEvent.VK_8, CTRL | SHIFT), new CommandId(1, 35));
		m_commandMap.put(new CommandKey(KeyEvent.VK_A, CTRL), new CommandId(1, 46));
		m_commandMap.put(new CommandKey(KeyEvent.VK_C, CTRL), new CommandId(1, 56));
		m_commandMap.put(new CommandKey(KeyEvent.VK_U, CTRL), new CommandId(1, 60));
		m_commandMap.put(new CommandKey(KeyEvent.VK_U, CTRL | SHIFT), new CommandId(1, 61));
		m_commandMap.put(new CommandKey(KeyEvent.VK_U, ALT), new CommandId(1, 62));
		m_commandMap.put(new CommandKey(KeyEvent.VK_V, CTRL), new CommandId(1, 57));
		m_commandMap.put(new CommandKey(KeyEvent.VK_X, CTRL), new CommandId(1, 55));
		m_commandMap.put(new CommandKey(KeyEvent.VK_Y, CTRL), new CommandId(1, 0));
		m_commandMap.put(new CommandKey(KeyEvent.VK_Z, CTRL), new CommandId(1, 2));
		// Escape is bound under all eight combinations of Shift, Ctrl and Alt. It always reaches
		// command 66, whatever modifiers are held.
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, 0), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, SHIFT), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, CTRL), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, ALT), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, CTRL | SHIFT), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, SHIFT | ALT), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, CTRL | ALT), new CommandId(1, 66));
		// MODMASK is Shift, Ctrl and Alt together.
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, MODMASK), new CommandId(1, 66));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DELETE, 0), new CommandId(1, 53));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DELETE, SHIFT), new CommandId(1, 53));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DELETE, CTRL), new CommandId(1, 58));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SPACE, 0), new CommandId(1, 54));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SPACE, SHIFT), new CommandId(1, 54));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SPACE, CTRL), new CommandId(1, 59));
		m_commandMap.put(new CommandKey(KeyEvent.VK_TAB, 0), new CommandId(1, 63));
		m_commandMap.put(new CommandKey(KeyEvent.VK_TAB, SHIFT), new CommandId(1, 64));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ENTER, 0), new CommandId(1, 52));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ENTER, SHIFT), new CommandId(1, 52));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F, CTRL), new CommandId(1, 67));
		// Alt+F3 runs the same command as Ctrl+F.
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, ALT), new CommandId(1, 67));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, 0), new CommandId(1, 68));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, SHIFT), new CommandId(1, 69));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, CTRL), new CommandId(1, 70));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, CTRL | SHIFT), new CommandId(1, 71));
	}

	/**
	 * Initializes the applet.
	 */
	public void init()
	{
		// set the look-and-feel
		try
		{
			// A failure of the first call is only printed, and the second still runs.
			try
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			catch(Exception e)
			{
				System.err.println(e);
			}
			LookAndFeel laf = new WindowsLookAndFeel()
			{
				public boolean isNativeLookAndFeel()
				{
					return true;
				}
			};
			// The native-claiming instance replaces the one set just above, so it is the one left
			// installed.
			UIManager.setLookAndFeel(laf);
		}
		catch(Exception e)
		{
			System.err.println(e);
		}

		// make a light gray scheme   
		setForeground(Color.lightGray);
		setBackground(Color.lightGray);

		// load the cursor resources into the applet
		CursorManager.getInstance().loadCursors(this);

		// create the default view and set it's model
		m_status = new StatusPanel();
		m_view = new SourceCodeView();
		m_splitPane = new SplitScrollPane();

		// create the default model
		m_document = new SourceCodeModel();
		// The model is attached before the view goes into the split pane and before the status
		// panel reads the view's status source.
		m_view.setModel(m_document);
		m_splitPane.setView(m_view);       
		m_status.setStatusSource(m_view.getStatusSource());  

		// The bindings are built before key listeners are attached, so the first key press already
		// finds them.
		buildCommandMap();
     
		// listen for keys on every component
		Util.recurseAddKeyListener(this, this);
		// add the view to the applet
    
		getContentPane().add(m_splitPane, BorderLayout.CENTER);
		getContentPane().add(m_status, BorderLayout.SOUTH);
		// Focus is requested only after the pane is in the content pane, because a component
		// outside a hierarchy cannot take focus.
		m_splitPane.getActiveView().asComponent().requestFocus();
	}

	/**
	 * This method will be fired when a key is pressed.
	 */

	public void keyPressed(KeyEvent e)
	{
		// Example: Ctrl+Shift+Left gives modifiers 3, and 3 & 11 = 3, so the lookup finds command
		// (1, 50). With Meta+Left, the Meta bit (4) is cleared and the key is looked up as a plain
		// Left.
		CommandKey key = new CommandKey(e.getKeyCode(), e.getModifiers() & MODMASK);
		CommandId cmdId = (CommandId)m_commandMap.get(key);
		// Unmapped keys are passed on untouched.
		if (null != cmdId)
		{ 
			// This cast requires the active view to be a SourceCodeView. Any other component
			// throws ClassCastException.
			SourceCodeView view = (SourceCodeView)m_splitPane.getActiveView().asComponent();
			view.getEditCommands().executeCommand(cmdId.getCmd());
			// Consuming stops further handling of a key that already ran a command.
			e.consume();
		}
	}
	/**
	 * This method will be fired when a key is released.
	 */
	public void keyReleased(KeyEvent e)
	{
	}
	/**
	 * This method will be fired when a key is typed.
	 */
	public void keyTyped(KeyEvent k)
	{
	}
}
