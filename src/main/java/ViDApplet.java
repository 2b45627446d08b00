/*
 * Hosts the source code editor in an applet and turns key presses into edit commands. init
 * installs the Windows look-and-feel, loads cursors, puts a SourceCodeView with a fresh
 * SourceCodeModel into a SplitScrollPane, connects the status panel to the view's status source,
 * fills m_commandMap and then registers the applet as key listener through
 * Util.recurseAddKeyListener. keyPressed keeps only the Shift, Ctrl and Alt bits, looks up the key
 * code and modifiers in m_commandMap, and runs the matching command on the split pane's active
 * view. Keys with no entry are left unconsumed.
 */
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import gvid.Util;
import gvid.command.CommandBase;
import gvid.command.CommandId;
import gvid.command.CommandKey;
import gvid.command.EditCommands;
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
	private static final int CTRL = KeyEvent.CTRL_MASK;
	/**
	 * These are the bits returned by KeyEvent.getModifiers. META_MASK has no constant here.
	 */
	private static final int ALT = KeyEvent.ALT_MASK;
	private static final int SHIFT = KeyEvent.SHIFT_MASK;
                
	// variables for GUI components   
	private StatusPanel              m_status        = null;
	/**
	 * Created and given its model in init. keyPressed does not read this field; it asks
	 * m_splitPane for its active view.
	 */
	private SourceCodeView           m_view          = null;
	/**
	 * keyPressed dispatches to this pane's getActiveView, so commands go to the view the pane
	 * reports rather than to m_view.
	 */
	private SplitScrollPane          m_splitPane     = null;   
	private SourceCodeModel          m_document      = null;

	/**
	 * keyPressed clears every other modifier bit with this mask before the lookup.
	 */
	private static final int MODMASK = SHIFT | CTRL | ALT;
	/**
	 * Maps CommandKey to CommandId. keyPressed builds a new CommandKey for each event, so a lookup
	 * succeeds only if CommandKey compares equal and hashes by key code and modifier value.
	 */
	HashMap m_commandMap = new HashMap();
    
	// maps key code and modifiers to an edit command
	private void buildCommandMap()
	{
		// A modifier value of 0 means Shift, Ctrl and Alt are all released after masking. Each
		// entry uses EDITGROUP. put replaces an earlier entry with the same key and modifiers, so
		// a repeated pair keeps only the last command.
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.CHARLEFT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WORDLEFT));
		// keyPressed compares the whole masked value, so Ctrl+Alt+Left matches only this entry and
		// never falls back to the Ctrl+Left entry.
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, CTRL | ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.SENTENCELEFT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLLEFT));
		// The Shift forms map to the EXTEND variant of the same movement, and Ctrl+Shift maps to
		// the extending word movement.
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.CHARLEFTEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_LEFT, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.WORDLEFTEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.HOME));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWLEFTEDGE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.DOCUMENTSTART));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, CTRL | ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.HOMEBRIEF));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.HOMEEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_HOME, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.DOCUMENTSTARTEXTEND));
		// VK_BACK_QUOTE is matched by key code, not by the character the key types.
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_QUOTE, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.GOTOINDENTATION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_QUOTE, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTSWAPANCHOR));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.CHARRIGHT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WORDRIGHT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, CTRL | ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.SENTENCERIGHT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLRIGHT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.CHARRIGHTEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_RIGHT, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.WORDRIGHTEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.LINEEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWRIGHTEDGE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.DOCUMENTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, CTRL | ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.ENDBRIEF));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.DOCUMENTENDEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_END, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.LINEENDEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.LINEUP));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.PARAUP));
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLDOWN));
		// Up and Down have no Ctrl+Shift entry, so Ctrl+Shift+Up finds nothing and the event is
		// not consumed.
		m_commandMap.put(new CommandKey(KeyEvent.VK_UP, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.LINEUPEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.PAGEUP));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSTART));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLTOBOTTOM));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_UP, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.PAGEUPEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.LINEDOWN));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.PARADOWN));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLUP));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DOWN, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.LINEDOWNEXTEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.PAGEDOWN));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLTOTOP));
		m_commandMap.put(new CommandKey(KeyEvent.VK_PAGE_DOWN, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.PAGEDOWNEXTEND));
		// Ctrl+Period is the only binding for the period key.
		m_commandMap.put(new CommandKey(KeyEvent.VK_PERIOD, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WINDOWSCROLLTOCENTER));
		// Insert is bound only without modifiers, so Shift+Insert or Ctrl+Insert find no entry
		// here.
		m_commandMap.put(new CommandKey(KeyEvent.VK_INSERT, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.EDITTOGGLEOVERTYPE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SLASH, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTPARA));
		// VK_8 is the key code of the 8 key, since the lookup uses getKeyCode, not the character
		// produced with Shift held.
		m_commandMap.put(new CommandKey(KeyEvent.VK_8, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.TOGGLEVIEWWHITESPACE));
		// Letters are bound only with Ctrl or Alt. A plain letter finds no entry, so keyPressed
		// leaves it unconsumed.
		m_commandMap.put(new CommandKey(KeyEvent.VK_A, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTALL));
		m_commandMap.put(new CommandKey(KeyEvent.VK_C, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.COPY));
		m_commandMap.put(new CommandKey(KeyEvent.VK_U, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTIONLOWERCASE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_U, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTIONUPPERCASE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_U, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTIONTOGGLECASE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_V, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.PASTE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_X, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.CUT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_Y, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.REDO));
		m_commandMap.put(new CommandKey(KeyEvent.VK_Z, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.UNDO));
		// Escape is bound under all eight combinations of Shift, Ctrl and Alt. It always reaches
		// CLEARSELECTION, whatever modifiers are held.
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, SHIFT | ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, CTRL | ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		// MODMASK is Shift, Ctrl and Alt together, so this is the entry with all three held.
		m_commandMap.put(new CommandKey(KeyEvent.VK_ESCAPE, MODMASK), new CommandId(CommandBase.EDITGROUP, EditCommands.CLEARSELECTION));
		// Shift+Delete gives the same command as plain Delete, and Shift+Backspace below matches
		// plain Backspace, so a held Shift still deletes.
		m_commandMap.put(new CommandKey(KeyEvent.VK_DELETE, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.DELETE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DELETE, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.DELETE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_DELETE, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WORDDELETETOEND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SPACE, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.DELETEBACK));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SPACE, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.DELETEBACK));
		m_commandMap.put(new CommandKey(KeyEvent.VK_BACK_SPACE, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.WORDDELETETOBEGINNING));
		// Tab and Shift+Tab indent and unindent the selection. Ctrl+Tab has no entry.
		m_commandMap.put(new CommandKey(KeyEvent.VK_TAB, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTIONINDENT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_TAB, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.SELECTIONUNINDENT));
		// Shift+Enter splits the line like plain Enter.
		m_commandMap.put(new CommandKey(KeyEvent.VK_ENTER, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.SPLITLINE));
		m_commandMap.put(new CommandKey(KeyEvent.VK_ENTER, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.SPLITLINE));
		// Ctrl+F and Alt+F3 both map to FIND.
		m_commandMap.put(new CommandKey(KeyEvent.VK_F, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.FIND));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, ALT), new CommandId(CommandBase.EDITGROUP, EditCommands.FIND));
		// Across F3 bindings: plain and Shift step forward and back, Ctrl and Ctrl+Shift use the
		// selection, and Alt opens FIND.
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, 0), new CommandId(CommandBase.EDITGROUP, EditCommands.FINDNEXT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.FINDPREV));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, CTRL), new CommandId(CommandBase.EDITGROUP, EditCommands.FINDSELECTIONNEXT));
		m_commandMap.put(new CommandKey(KeyEvent.VK_F3, CTRL | SHIFT), new CommandId(CommandBase.EDITGROUP, EditCommands.FINDSELECTIONPREV));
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
				// Installs the look-and-feel by class name. Whether this succeeds or throws, the
				// instance installed below then replaces it.
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
			catch(Exception e)
			{
				System.err.println(e);
			}
			// The anonymous subclass reports isNativeLookAndFeel as true on every platform.
			// WindowsLookAndFeel uses that result to answer isSupportedLookAndFeel, and
			// UIManager.setLookAndFeel rejects a look-and-feel that is not supported.
			LookAndFeel laf = new WindowsLookAndFeel()
			{
				public boolean isNativeLookAndFeel()
				{
					return true;
				}
			};
			UIManager.setLookAndFeel(laf);
		}
		catch(Exception e)
		{
			// An exception from building or installing the subclass is only printed. init goes on
			// with whichever look-and-feel is then active.
			System.err.println(e);
		}

		// make a light gray scheme   
		setForeground(Color.lightGray);
		setBackground(Color.lightGray);

		// load the cursor resources into the applet
		CursorManager.getInstance().loadCursors(this);

		// create the default view and set it's model
		m_status = new StatusPanel();
		// The view, pane and status panel are created before anything is connected, because the
		// calls below need all three.
		m_view = new SourceCodeView();
		m_splitPane = new SplitScrollPane();

		// create the default model
		m_document = new SourceCodeModel();
		// The view gets its model before it is placed in the pane and before its status source is
		// read.
		m_view.setModel(m_document);
		m_splitPane.setView(m_view);       
		// The status panel shows what the view's status source reports, so it tracks m_view, not
		// the active view of the pane.
		m_status.setStatusSource(m_view.getStatusSource());  

		// The map is filled before the key listener is registered, so the first key event never
		// meets an empty map.
		buildCommandMap();
     
		// listen for keys on every component
		Util.recurseAddKeyListener(this, this);
		// add the view to the applet
    
		getContentPane().add(m_splitPane, BorderLayout.CENTER);
		// The status panel sits below the editor in SOUTH, and the split pane takes the remaining
		// space in CENTER.
		getContentPane().add(m_status, BorderLayout.SOUTH);
		// Key events go to the component with focus, so the active view asks for focus once both
		// panels are in the content pane.
		m_splitPane.getActiveView().asComponent().requestFocus();
	}

	/**
	 * This method will be fired when a key is pressed.
	 */

	public void keyPressed(KeyEvent e)
	{
		// Example: Ctrl+Shift+Left keeps both bits, so the lookup finds WORDLEFTEXTEND. With
		// Meta+Left, the Meta bit is cleared and the key is looked up as a plain Left.
		CommandKey key = new CommandKey(e.getKeyCode(), e.getModifiers() & MODMASK);
		// get returns null for a key code and modifier pair with no entry.
		CommandId cmdId = (CommandId)m_commandMap.get(key);
		if (null != cmdId)
		{ 
			// The cast requires the active view's component to be a SourceCodeView. Any other
			// component type throws ClassCastException here.
			SourceCodeView view = (SourceCodeView)m_splitPane.getActiveView().asComponent();
			// Only the command number is passed on. The group stored in the CommandId is not used
			// here.
			view.getEditCommands().executeCommand(cmdId.getCmd());
			// Only keys with an entry are consumed. Others go on to other listeners and to the
			// component's default handling.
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
