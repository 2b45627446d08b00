import gvid.ui.MainFrame;
import gvid.util.CursorManager;

import java.io.File;

import javax.swing.JWindow;

/**
 * Loads and displays main frame.
 */
public class ViD
{
	/**
	 * Loads the cursor resources.
	 */
	private static void init()
	{
		// get the cursor manager and load the cursor resources
		// into memory.
		final JWindow splash = new JWindow();
		// This window is never shown. It only gives the cursor manager a component to load cursors
		// into.
		CursorManager.getInstance().loadCursors( splash);
	}

	/**
	 * main method.
	 */
	public static void main(String [] args)
	{
		// Cursors are loaded before the main frame is built.
		init();
		MainFrame.main(args);
		// The project is opened before the file.
		MainFrame.getMainFrame().openProject(new File("D:\\projects\\gvid\\gvid.vpf"));
		MainFrame.getMainFrame().openFile(new File("D:\\projects\\gvid\\ViD.java"));
	}
}
