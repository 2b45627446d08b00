package gvid.ui;

import gvid.Globals;
import gvid.document.SourceCodeModel;
import gvid.project.ProjectModel;
import gvid.ui.editor.SourceCodeView;
import gvid.util.CursorManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * One test a job of the IDE, through the main frame and its command handler.
 */
public class IdeJobsTest extends TestCase
{
	static MainFrame m_frame;
	File m_dir;

	protected void setUp() throws Exception
	{
		if (m_frame == null)
		{
			m_frame = MainFrame.getMainFrame();
			CursorManager.getInstance().loadCursors(m_frame);
			m_frame.setSize(900, 700);
			m_frame.setVisible(true);
		}
		m_dir = Files.createTempDirectory("vid").toFile();
	}

	protected void tearDown() throws Exception
	{
		sync();
		edt(() -> {
			JInternalFrame[] frames = m_frame.getDesktop().getAllFrames();
			for (int i = 0; i < frames.length; i++)
			{
				((InternalTextFrame)frames[i]).getDocument().clearDirty();
				m_frame.frameClose((InternalTextFrame)frames[i]);
			}
			if (m_frame.getProject() != null)
				m_frame.getProject().clearDirty();
			m_frame.closeProject();
			m_frame.showProjectWindow(false);
		});
	}

	/** Runs <code>r</code> on the event thread, as the program's own events run. */
	static void edt(Runnable r) throws Exception
	{
		try
		{
			SwingUtilities.invokeAndWait(r);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			throw (Exception)e.getCause();
		}
	}

	static void exec(final int group, final int cmd) throws Exception
	{
		edt(() -> m_frame.getCommandHandler().executeCommand(group, cmd));
	}

	static void sync() throws Exception
	{
		Thread.sleep(150);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
	}

	static InternalTextFrame top()
	{
		return m_frame.getTopFrame();
	}

	static SourceCodeView view()
	{
		return top().getActiveView();
	}

	static String text(SourceCodeModel doc)
	{
		return doc.getText(new Point(0, 0), new Point(doc.lineLength(doc.getRowMaximum()), doc.getRowMaximum()));
	}

	static void type(String s) throws Exception
	{
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			int code = c == ' ' ? KeyEvent.VK_SPACE : KeyEvent.getExtendedKeyCodeForChar(c);
			edt(() -> view().keyPressed(new KeyEvent(view(), KeyEvent.KEY_PRESSED, 0, 0, code, c)));
		}
	}

	/** Presses a key as the main frame's key map takes it. */
	static void key(int code, int modifiers) throws Exception
	{
		edt(() -> m_frame.keyPressed(new KeyEvent(m_frame, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED)));
	}

	File file(String name, String text) throws Exception
	{
		File f = new File(m_dir, name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	/** Clicks the button labelled <code>label</code> of the next dialog shown, and returns the dialog's texts. */
	static StringBuffer answer(final String label)
	{
		final StringBuffer seen = new StringBuffer();
		new Thread()
		{
			public void run()
			{
				for (int t = 0; t < 100; t++)
				{
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
					{
						if (windows[i] instanceof JDialog && windows[i].isShowing())
						{
							final AbstractButton b = find(windows[i], label, seen);
							if (b != null)
							{
								SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
								return;
							}
						}
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
		return seen;
	}

	static AbstractButton find(Component c, String label, StringBuffer seen)
	{
		AbstractButton rc = null;
		if (c instanceof JLabel)
			seen.append(((JLabel)c).getText()).append('\n');
		if (c instanceof AbstractButton && label.equals(((AbstractButton)c).getText()))
			rc = (AbstractButton)c;
		if (c instanceof Container)
		{
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				AbstractButton b = find(children[i], label, seen);
				if (rc == null)
					rc = b;
			}
		}
		return rc;
	}

	/** J1: File > New File, Ctrl+N and Ctrl+Alt+N each open a numbered text frame. */
	public void testNewText() throws Exception
	{
		exec(0, 11);
		String first = top().getTitle();
		key(KeyEvent.VK_N, KeyEvent.CTRL_MASK);
		key(KeyEvent.VK_N, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
		assertEquals(3, m_frame.getDesktop().getAllFrames().length);
		int n = Integer.parseInt(first.substring(4));
		assertEquals("Text" + (n + 2), top().getTitle());
	}

	/** J2: opening reuses an open file's frame; a missing file gives a message. */
	public void testOpenFiles() throws Exception
	{
		File f = file("a.txt", "alpha\nbeta");
		edt(() -> m_frame.openFile(f));
		edt(() -> m_frame.openFile(f));
		assertEquals(1, m_frame.getDesktop().getAllFrames().length);
		assertEquals("alpha\nbeta", text(top().getDocument()));
		StringBuffer seen = answer("OK");
		edt(() -> m_frame.openFile(new File(m_dir, "missing.txt")));
		assertEquals(1, m_frame.getDesktop().getAllFrames().length);
		assertTrue(seen.toString(), seen.indexOf("missing.txt") >= 0);
	}

	/** J3: typing, Enter, Backspace at a line start, overtype, case change and Ln/Col in the status. */
	public void testEditText() throws Exception
	{
		exec(0, 11);
		type("hello world");
		key(KeyEvent.VK_ENTER, 0);
		type("next");
		key(KeyEvent.VK_HOME, 0);
		key(KeyEvent.VK_BACK_SPACE, 0);
		assertEquals("hello worldnext", text(top().getDocument()));
		key(KeyEvent.VK_INSERT, 0);
		type("X");
		key(KeyEvent.VK_INSERT, 0);
		assertEquals("hello worldXext", text(top().getDocument()));
		key(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK);
		key(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
		key(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
		assertEquals("hello WORLDXEXT", text(top().getDocument()));
		key(KeyEvent.VK_HOME, 0);
		key(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK);
		assertEquals(" WORLDXEXT", text(top().getDocument()));
		key(KeyEvent.VK_END, 0);
		assertEquals("Ln 1, Col 11", top().getStatusString(0).trim());
	}

	/** J4: Shift+moves and Select All select; Escape clears. */
	public void testSelectText() throws Exception
	{
		exec(0, 11);
		type("one two");
		key(KeyEvent.VK_HOME, 0);
		key(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK);
		key(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK);
		assertEquals(new Point(2, 0), view().getSelection().getSelectionEnd());
		key(KeyEvent.VK_ESCAPE, 0);
		assertNull(view().getSelection());
		exec(1, 46);
		exec(1, 53);
		assertEquals("", text(top().getDocument()));
	}

	/** J5: undo and redo bring back the text and the caret. */
	public void testUndoRedo() throws Exception
	{
		exec(0, 11);
		type("ab");
		key(KeyEvent.VK_Z, KeyEvent.CTRL_MASK);
		assertEquals("", text(top().getDocument()));
		assertEquals(new Point(0, 0), view().getCaretPosition());
		exec(1, 0);
		assertEquals("ab", text(top().getDocument()));
		assertEquals(new Point(2, 0), view().getCaretPosition());
	}

	/** J6: cut and paste a selection that spans lines. */
	public void testClipboard() throws Exception
	{
		exec(0, 11);
		type("ab");
		key(KeyEvent.VK_ENTER, 0);
		type("cd");
		key(KeyEvent.VK_LEFT, 0);
		key(KeyEvent.VK_HOME, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
		key(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK);
		exec(1, 55);
		assertEquals("ad", text(top().getDocument()));
		exec(1, 57);
		key(KeyEvent.VK_V, KeyEvent.CTRL_MASK);
		assertEquals("ab\ncb\ncd", text(top().getDocument()));
		assertEquals(new Point(1, 2), view().getCaretPosition());
	}

	/** J7: F3 finds the next match and selects it, wrapping to the start. */
	public void testFind() throws Exception
	{
		exec(0, 11);
		type("cat dog cat");
		Globals.m_findSettings.m_findString = "cat";
		Globals.m_findSettings.m_bWrap = true;
		key(KeyEvent.VK_F3, 0);
		assertEquals(new Point(0, 0), view().getSelection().getSelectionStart());
		assertEquals(new Point(3, 0), view().getSelection().getSelectionEnd());
		key(KeyEvent.VK_F3, 0);
		assertEquals(new Point(8, 0), view().getSelection().getSelectionStart());
	}

	/** J8: Save writes the file and drops the '*'; Save All saves every named frame. */
	public void testSave() throws Exception
	{
		File f = file("s.txt", "x");
		edt(() -> m_frame.openFile(f));
		type("y");
		assertTrue(top().getTitle().endsWith("*"));
		key(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
		assertEquals("yx", read(f));
		assertFalse(top().getTitle().endsWith("*"));
		type("z");
		exec(0, 7);
		assertEquals("yzx", read(f));
	}

	/** J9: closing a dirty document asks; Cancel keeps it open, No closes it. */
	public void testClose() throws Exception
	{
		exec(0, 11);
		type("q");
		answer("Cancel");
		exec(0, 1);
		assertEquals(1, m_frame.getDesktop().getAllFrames().length);
		answer("No");
		key(KeyEvent.VK_F4, KeyEvent.CTRL_MASK);
		assertEquals(0, m_frame.getDesktop().getAllFrames().length);
	}

	/** J10: a new project is written; a change marks its window; it reopens with the change. */
	public void testProjects() throws Exception
	{
		File vpf = new File(m_dir, "p.vpf");
		assertTrue(m_frame.m_projectWindow.newProject(vpf));
		assertTrue(vpf.exists());
		edt(() -> m_frame.openProject(vpf));
		assertTrue(m_frame.getJMenuBar().getMenu(3).isVisible());
		m_frame.getProject().setMainClass("Main");
		assertEquals("Project - p.vpf*", m_frame.m_projectWindow.getTitle());
		File extra = file("x.txt", "x");
		m_frame.getProject().getFileList().add(extra);
		Thread.sleep(300);
		m_frame.getProject().getFileList().remove(extra);
		Thread.sleep(300);
		sync();
		assertEquals("Project - p.vpf*", m_frame.m_projectWindow.getTitle());
		exec(0, 25);
		assertEquals("Project - p.vpf", m_frame.m_projectWindow.getTitle());
		exec(0, 26);
		assertNull(m_frame.getProject());
		assertFalse(m_frame.getJMenuBar().getMenu(3).isVisible());
		edt(() -> m_frame.openProject(vpf));
		assertEquals("Main", m_frame.getProject().getMainClass());
	}

	/** J11: a double-click in the project's file list opens the file; a header click sorts. */
	public void testProjectFileList() throws Exception
	{
		m_frame.m_projectWindow.newProject(new File(m_dir, "p.vpf"));
		File b = file("b.txt", "bee"), a = file("a.txt", "ay");
		m_frame.getProject().getFileList().add(b);
		m_frame.getProject().getFileList().add(a);
		sync();
		final JTable table = (JTable)find(m_frame.m_projectWindow, JTable.class);
		edt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertEquals("b.txt", table.getValueAt(0, 0));
		edt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertEquals("a.txt", table.getValueAt(0, 0));
		edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, table.getRowHeight() + 2, 2, false)));
		assertEquals("bee", text(top().getDocument()));
		final int[] selected = new int[1];
		Thread.sleep(300);
		answer("Yes");
		edt(() -> {
			table.setRowSelectionInterval(0, 1);
			((java.awt.event.KeyListener)find(m_frame.m_projectWindow, gvid.project.FilelistPanel.class)).keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			selected[0] = table.getSelectedRowCount();
		});
		assertEquals(0, table.getRowCount());
		assertEquals(0, selected[0]);
	}

	static Component find(Container c, Class type)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container)
			{
				Component rc = find((Container)children[i], type);
				if (rc != null)
					return rc;
			}
		}
		return null;
	}

	/** J12: Project > Settings: rows added, typed and reordered, then Ok, reach the saved project. */
	public void testProjectSettings() throws Exception
	{
		File vpf = new File(m_dir, "p.vpf");
		edt(() -> m_frame.m_projectWindow.newProject(vpf));
		exec(3, 0);
		Window dlg = null;
		for (int t = 0; t < 50 && dlg == null; t++)
		{
			sync();
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					dlg = windows[i];
		}
		final Window d = dlg;
		final JTable table = (JTable)find(d, JTable.class);
		edt(() -> {
			find(d, "Add", new StringBuffer()).doClick();
			find(d, "Add", new StringBuffer()).doClick();
			table.setValueAt("lib2", 0, 0);
			table.setValueAt("lib1", 1, 0);
			table.setRowSelectionInterval(1, 1);
			find(d, "Up", new StringBuffer()).doClick();
			find(d, "Ok", new StringBuffer()).doClick();
		});
		sync();
		assertTrue(m_frame.getProject().isDirty());
		exec(0, 25);
		edt(() -> m_frame.openProject(vpf));
		assertEquals(java.util.Arrays.asList(new String[] { "lib1", "lib2" }), new java.util.ArrayList(m_frame.getProject().getClasspath()));
	}

	/** J13: Build Project compiles the project's files with its classpath into its destination. */
	public void testBuild() throws Exception
	{
		File lib = new File(m_dir, "lib");
		lib.mkdir();
		File libSrc = file("L.java", "public class L { public static int v() { return 1; } }");
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", lib.getPath(), libSrc.getPath()));
		libSrc.delete();
		m_frame.m_projectWindow.newProject(new File(m_dir, "p.vpf"));
		File src = file("A.java", "public class A { int x = L.v(); }");
		m_frame.getProject().getFileList().add(src);
		m_frame.getProject().getClasspath().add(lib.getPath());
		int before = SourceCodeModelLines();
		key(KeyEvent.VK_F7, 0);
		File cls = new File(m_dir, "A.class");
		for (int t = 0; t < 100 && SourceCodeModelLines() == before; t++)
			sync();
		assertTrue(cls.exists());
		assertTrue(text(MainFrame.m_messagesDoc).endsWith("Build successful\n"));
	}

	static int SourceCodeModelLines()
	{
		return MainFrame.m_messagesDoc.getRowMaximum();
	}

	/** J14: the view commands toggle the Messages and monitor windows. */
	public void testViewWindows() throws Exception
	{
		exec(2, 1);
		assertEquals("Messages", top().getTitle());
		exec(2, 2);
		assertEquals("GViD Monitor", top().getTitle());
		System.err.println("to the monitor");
		sync();
		assertTrue(text(top().getDocument()).indexOf("to the monitor") >= 0);
		answer("No");
		exec(2, 1);
		answer("No");
		exec(2, 2);
		assertEquals(0, m_frame.getDesktop().getAllFrames().length);
		exec(2, 0);
		assertTrue(m_frame.isProjectWindowShowing());
	}

	/** J15: the Window menu lists the documents, selects one, and Close All closes them. */
	public void testWindowManagement() throws Exception
	{
		exec(0, 11);
		String first = top().getTitle();
		exec(0, 11);
		JMenu menu = (JMenu)m_frame.getJMenuBar().getMenu(4);
		JMenuItem item = null;
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && first.equals(menu.getItem(i).getText().substring(menu.getItem(i).getText().indexOf(' ') + 1)))
				item = menu.getItem(i);
		final JMenuItem chosen = item;
		edt(() -> chosen.doClick());
		assertEquals(first, top().getTitle());
		exec(0, 16);
		assertFalse(first.equals(top().getTitle()));
		exec(0, 15);
		assertEquals(0, m_frame.getDesktop().getAllFrames().length);
	}

	/** J16: dragging the vertical split control splits the editor into two views of one document. */
	public void testSplitPanes() throws Exception
	{
		exec(0, 11);
		type("split");
		sync();
		split();
		sync();
		int views = 0;
		Component[] children = top().m_splitPane.getComponents();
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof SourceCodeView && children[i].isVisible())
			{
				assertSame(top().getDocument(), ((SourceCodeView)children[i]).getSourceModel());
				views++;
			}
		assertEquals(2, views);
	}

	/** Drags the first split control of the front editor 150 pixels, which splits it in two. */
	static void split() throws Exception
	{
		final Component control = find(top().m_splitPane, gvid.ui.splitscrollpane.SplitControl.class);
		final boolean wide = control.getHeight() > control.getWidth();
		edt(() -> {
			control.dispatchEvent(new MouseEvent(control, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
			control.dispatchEvent(new MouseEvent(control, MouseEvent.MOUSE_DRAGGED, 0, 0, wide ? 150 : 2, wide ? 2 : 150, 1, false));
			control.dispatchEvent(new MouseEvent(control, MouseEvent.MOUSE_RELEASED, 0, 0, wide ? 150 : 2, wide ? 2 : 150, 1, false));
		});
	}

	/** J17: Help > About ViD shows the about panel. */
	public void testAbout() throws Exception
	{
		final JMenu help = m_frame.getJMenuBar().getMenu(m_frame.getJMenuBar().getMenuCount() - 1);
		StringBuffer seen = answer("OK");
		edt(() -> help.getItem(1).doClick());
		assertTrue(seen.toString(), seen.indexOf("Copyright 2001") >= 0);
	}

	/** Issue 10: a build's output reaches the open Messages window on the event thread. */
	public void testBuildOutputReachesOpenMessages() throws Exception
	{
		m_frame.m_projectWindow.newProject(new File(m_dir, "p.vpf"));
		m_frame.getProject().getFileList().add(file("A.java", "class A { int x = y; }"));
		m_frame.getProject().getFileList().add(file("B.java", "class B { void f() { g(); } }"));
		exec(2, 1);
		key(KeyEvent.VK_F7, 0);
		for (int t = 0; t < 100 && !text(MainFrame.m_messagesDoc).endsWith("Build Failed\n"); t++)
			sync();
		String out = text(MainFrame.m_messagesDoc);
		assertTrue(out, out.endsWith("Build Failed\n"));
		assertTrue(out, out.indexOf("A.java") >= 0 && out.indexOf("B.java") >= 0);
		assertEquals("Messages", top().getTitle());
	}

	/** Issue 12: Home and Enter follow the line's indent after it changed. */
	public void testIndentAfterEdit() throws Exception
	{
		exec(0, 11);
		type("   abc");
		key(KeyEvent.VK_ENTER, 0);
		type("def");
		key(KeyEvent.VK_HOME, 0);
		type("  ");
		key(KeyEvent.VK_END, 0);
		key(KeyEvent.VK_HOME, 0);
		assertEquals(new Point(5, 1), view().getCaretPosition());
		key(KeyEvent.VK_END, 0);
		key(KeyEvent.VK_ENTER, 0);
		assertEquals(new Point(5, 2), view().getCaretPosition());
	}

	/** Issue 12: a tab's mark is drawn on its own row, not over the row above. */
	public void testTabMarkOnItsRow() throws Exception
	{
		exec(0, 11);
		key(KeyEvent.VK_ENTER, 0);
		key(KeyEvent.VK_TAB, 0);
		type("x");
		assertEquals("\n\tx", text(top().getDocument()));
		key(KeyEvent.VK_8, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
		final java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(view().getWidth(), view().getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		edt(() -> view().paint(img.getGraphics()));
		key(KeyEvent.VK_8, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
		int left = view().getEditBounds().x;
		for (int y = 0; y < view().getFontHeight(); y++)
			for (int x = left; x < left + 4 * view().getFontWidth(); x++)
				assertEquals("pixel " + x + "," + y, 0xffffff, img.getRGB(x, y) & 0xffffff);
	}

	/** Issue 12: undo after pasting over a selection brings the replaced text back. */
	public void testPasteOverSelectionUndo() throws Exception
	{
		exec(0, 11);
		type("red sun moon");
		key(KeyEvent.VK_HOME, 0);
		key(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
		java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection("green"), null);
		key(KeyEvent.VK_V, KeyEvent.CTRL_MASK);
		assertEquals("greensun moon", text(top().getDocument()));
		key(KeyEvent.VK_Z, KeyEvent.CTRL_MASK);
		assertEquals("red sun moon", text(top().getDocument()));
		key(KeyEvent.VK_Y, KeyEvent.CTRL_MASK);
		assertEquals("greensun moon", text(top().getDocument()));
	}

	/** Issue 12: dragging a selection with the mouse moves it, and one undo restores the text. */
	public void testDragMovesSelection() throws Exception
	{
		exec(0, 11);
		type("one two three");
		key(KeyEvent.VK_ENTER, 0);
		type("four five six");
		key(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK);
		key(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK);
		for (int i = 0; i < 4; i++)
			key(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK);
		sync();
		drag(new Point(5, 0), new Point(5, 1));
		for (int t = 0; t < 30 && text(top().getDocument()).startsWith("one two"); t++)
			sync();
		assertEquals("one three\nfour two five six", text(top().getDocument()));
		key(KeyEvent.VK_Z, KeyEvent.CTRL_MASK);
		assertEquals("one two three\nfour five six", text(top().getDocument()));
	}

	/** Drags the mouse in the front view from one text position to another, in small steps as a hand does. */
	static void drag(Point fromPos, Point toPos) throws Exception
	{
		Point from = view().positionToView(fromPos), to = view().positionToView(toPos);
		Point at = view().getLocationOnScreen();
		int h = view().getFontHeight() / 2;
		java.awt.Robot robot = new java.awt.Robot();
		robot.setAutoDelay(30);
		robot.mouseMove(at.x + from.x + 3, at.y + from.y + h);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 10; i++)
			robot.mouseMove(at.x + from.x + 3 + (to.x - from.x - 2) * i / 10, at.y + from.y + h + (to.y - from.y) * i / 10 + i % 2);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
	}

	/** Issue 13: a save that cannot be written leaves the frame unsaved. */
	public void testFailedSaveKeepsDirty() throws Exception
	{
		File f = file("s.txt", "x");
		edt(() -> m_frame.openFile(f));
		type("y");
		edt(() -> top().setFile(new File(m_dir, "missing/s.txt")));
		final boolean[] saved = new boolean[1];
		edt(() -> saved[0] = m_frame.frameSave(top()));
		assertFalse(saved[0]);
		assertTrue(top().getDocument().isDirty());
	}

	/** Issue 13: No to Overwrite shows the chooser again; a project file that cannot be written gives no project. */
	public void testNewProjectResult() throws Exception
	{
		File taken = file("taken.vpf", ""), good = new File(m_dir, "p.vpf");
		final boolean[] rc = new boolean[1];
		answer("No");
		choose(taken, good);
		edt(() -> rc[0] = m_frame.newProject());
		assertTrue(rc[0]);
		assertTrue(good.exists());
		edt(() -> m_frame.closeProject());
		choose(new File(m_dir, "missing/p.vpf"));
		answer("OK");
		edt(() -> rc[0] = m_frame.newProject());
		assertFalse(rc[0]);
		assertNull(m_frame.getProject());
	}

	/** Picks each file in turn in the next file chooser shown, and approves it. */
	static void choose(final File... files)
	{
		new Thread()
		{
			public void run()
			{
				for (int f = 0; f < files.length; f++)
				{
					Window dlg = null;
					for (int t = 0; t < 100 && dlg == null; t++)
					{
						try { Thread.sleep(100); } catch (InterruptedException e) { return; }
						Window[] windows = Window.getWindows();
						for (int i = 0; i < windows.length; i++)
							if (windows[i] instanceof JDialog && windows[i].isShowing() && find((Container)windows[i], javax.swing.JFileChooser.class) != null)
								dlg = windows[i];
					}
					if (dlg == null)
						return;
					final javax.swing.JFileChooser fc = (javax.swing.JFileChooser)find((Container)dlg, javax.swing.JFileChooser.class);
					final File file = files[f];
					SwingUtilities.invokeLater(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
					for (int t = 0; t < 100 && dlg.isShowing(); t++)
						try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
	}

	/** Issue 13: Window > Next visits every document in turn. */
	public void testNextVisitsAll() throws Exception
	{
		for (int i = 0; i < 4; i++)
			exec(0, 11);
		java.util.Set seen = new java.util.HashSet();
		for (int i = 0; i < 4; i++)
		{
			exec(0, 16);
			seen.add(top().getTitle());
		}
		assertEquals(4, seen.size());
	}

	/** Issue 13: minimised documents stay on the desktop and in the Window menu, which restores them. */
	public void testMinimise() throws Exception
	{
		exec(0, 11);
		exec(0, 11);
		final JInternalFrame[] frames = m_frame.getDesktop().getAllFrames();
		edt(() -> { try { frames[0].setIcon(true); frames[1].setIcon(true); } catch (java.beans.PropertyVetoException e) { throw new RuntimeException(e); } });
		assertEquals(2, m_frame.getDesktop().getAllFrames().length);
		assertTrue(frames[0].getDesktopIcon().isShowing());
		JMenu menu = (JMenu)m_frame.getJMenuBar().getMenu(4);
		JMenuItem item = null;
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && menu.getItem(i).getText().endsWith(" " + frames[0].getTitle()))
				item = menu.getItem(i);
		final JMenuItem chosen = item;
		edt(() -> chosen.doClick());
		assertFalse(frames[0].isIcon());
		exec(0, 18);
		assertFalse(frames[1].isIcon());
	}

	/** Issue 13: the Project window opens at the size its content asks for. */
	public void testProjectWindowSized() throws Exception
	{
		exec(2, 0);
		assertEquals(m_frame.m_projectWindow.getPreferredSize(), m_frame.m_projectWindow.getSize());
		assertTrue(m_frame.m_projectWindow.getHeight() > 100);
	}

	/** Issue 13: the File menu's Save names the document in front whenever the menu shows. */
	public void testFileMenuNamesFront() throws Exception
	{
		final File a = file("alpha.txt", "a"), b = file("beta.txt", "b");
		edt(() -> m_frame.openFile(a));
		edt(() -> m_frame.openFile(b));
		final JInternalFrame[] frames = m_frame.getDesktop().getAllFrames();
		final JMenu fileMenu = m_frame.getJMenuBar().getMenu(0);
		for (int f = 0; f < frames.length; f++)
		{
			final JInternalFrame front = frames[f];
			edt(() -> { front.moveToFront(); try { front.setSelected(true); } catch (java.beans.PropertyVetoException e) {} });
			edt(() -> fileMenu.doClick());
			String label = null;
			for (int i = 0; i < fileMenu.getItemCount(); i++)
				if (fileMenu.getItem(i) instanceof gvid.ui.menu.FileMenuCommand && fileMenu.getItem(i).getText().startsWith("Save"))
					label = fileMenu.getItem(i).getText();
			edt(() -> fileMenu.setPopupMenuVisible(false));
			assertEquals("Save " + front.getTitle(), label);
		}
	}

	/** Issue 18: the status bar follows the document in front, a new one and one brought to the front. */
	public void testStatusFollowsFront() throws Exception
	{
		exec(0, 11);
		exec(0, 11);
		assertSame(top(), m_frame.getStatusSource());
		exec(0, 16);
		assertSame(top(), m_frame.getStatusSource());
	}

	/** Issue 18: Col in the status bar is the caret's view column on a line with tabs. */
	public void testStatusColumnAfterTabs() throws Exception
	{
		exec(0, 11);
		key(KeyEvent.VK_TAB, 0);
		key(KeyEvent.VK_TAB, 0);
		type("two");
		key(KeyEvent.VK_HOME, 0);
		assertEquals(new Point(8, 0), view().getCaretPosition());
		assertEquals("Ln 1, Col 9", top().getStatusString(0).trim());
	}

	/** Issue 18: a block moved with the mouse lands where it was dropped, even when the move's deletion reaches the event thread first. */
	public void testBlockMoveLandsAtDrop() throws Exception
	{
		exec(0, 11);
		type("abcd");
		for (int i = 0; i < 3; i++)
		{
			key(KeyEvent.VK_ENTER, 0);
			type("efghijklmnop".substring(4 * i, 4 * i + 4));
		}
		key(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK);
		key(KeyEvent.VK_RIGHT, 0);
		final Point corner = view().positionToView(new Point(3, 2));
		edt(() -> view().dispatchEvent(new MouseEvent(view(), MouseEvent.MOUSE_PRESSED, 0, java.awt.event.InputEvent.ALT_DOWN_MASK | java.awt.event.InputEvent.BUTTON1_DOWN_MASK, corner.x, corner.y + 2, 1, false, MouseEvent.BUTTON1)));
		edt(() -> view().dispatchEvent(new MouseEvent(view(), MouseEvent.MOUSE_RELEASED, 0, java.awt.event.InputEvent.ALT_DOWN_MASK, corner.x, corner.y + 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals(new Point(3, 2), view().getSelection().getSelectionEnd());
		// what the drop leaves to the event thread for later is dispatched a second late
		class LateQueue extends java.awt.EventQueue
		{
			boolean m_held;
			protected void dispatchEvent(final java.awt.AWTEvent e)
			{
				if (!m_held && e.paramString().indexOf("SourceCodeView$") >= 0)
				{
					m_held = true;
					new Thread(() -> { try { Thread.sleep(1000); } catch (InterruptedException x) {} postEvent(e); }).start();
				}
				else
					super.dispatchEvent(e);
			}
			void done() { pop(); }
		}
		LateQueue late = new LateQueue();
		java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(late);
		try
		{
			drag(new Point(2, 1), new Point(4, 1));
			for (int t = 0; t < 30 && text(top().getDocument()).startsWith("abcd"); t++)
				sync();
			Thread.sleep(1500);
			sync();
		}
		finally
		{
			late.done();
		}
		assertEquals("ad\nehbc\nilfg\nmnopjk", text(top().getDocument()));
	}

	/** Issue 18: View > Message Window closes the Messages window after output marked it changed. */
	public void testMessagesToggleWhenChanged() throws Exception
	{
		edt(() -> MainFrame.m_messagesDoc.clearDirty());
		exec(2, 1);
		MainFrame.out.println("output");
		sync();
		assertEquals("Messages*", top().getTitle());
		answer("No");
		exec(2, 1);
		assertEquals(0, m_frame.getDesktop().getAllFrames().length);
	}

	/** Issue 18: a Save As that cannot be written keeps the changed mark in the title. */
	public void testFailedSaveAsKeepsMark() throws Exception
	{
		exec(0, 11);
		type("x");
		choose(new File(m_dir, "nodir/lost.txt"));
		key(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
		assertTrue(top().getTitle(), top().getTitle().endsWith("lost.txt*"));
	}

	/** Issue 22: GViD loads the file named by its first argument. */
	public void testGViDLoadsArgument() throws Exception
	{
		File f = file("g.txt", "first\nsecond");
		Class.forName("GViD").getMethod("main", String[].class).invoke(null, (Object)new String[] { f.getPath() });
		sync();
		Window shown = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] != m_frame && windows[i].isShowing() && find((Container)windows[i], gvid.ui.splitscrollpane.SplitScrollPane.class) != null)
				shown = windows[i];
		final Window gvid = shown;
		SourceCodeView v = (SourceCodeView)find((Container)gvid, SourceCodeView.class);
		edt(() -> gvid.setVisible(false));
		assertEquals("first\nsecond", text(v.getSourceModel()));
	}

	/** Issue 22: the edit commands are available with a document in front; Tile opens no window list. */
	public void testCommandAvailabilityAndTile() throws Exception
	{
		exec(0, 11);
		final boolean[] available = new boolean[1];
		edt(() -> available[0] = m_frame.getCommandHandler().isCommandAvailable(1, 55));
		assertTrue(available[0]);
		SwingUtilities.invokeLater(() -> m_frame.getCommandHandler().executeCommand(0, 21));
		sync();
		Window list = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof JDialog && windows[i].isShowing())
				list = windows[i];
		final Window shown = list;
		if (shown != null)
			edt(() -> shown.setVisible(false));
		assertNull(shown);
	}

	/** Issue 22: Ctrl+Tab, then Shift with Ctrl held, then Shift+Tab steps back; a plain Tab's order does not outlive a closed frame. */
	public void testFrameCycleKeys() throws Exception
	{
		for (int i = 0; i < 3; i++)
			exec(0, 11);
		final JInternalFrame[] frames = m_frame.getDesktop().getAllFrames();
		final ViDFocusManager fm = (ViDFocusManager)java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
		final Component desk = m_frame.getDesktop();
		final int ctrl = KeyEvent.CTRL_MASK, shift = KeyEvent.SHIFT_MASK;
		edt(() -> {
			fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_PRESSED, 0, ctrl, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
			fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_PRESSED, 0, ctrl, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED));
			fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_PRESSED, 0, ctrl | shift, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_PRESSED, 0, ctrl | shift, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED));
			fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		});
		assertSame(frames[0], top());
		edt(() -> fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED)));
		final JInternalFrame second = top();
		m_frame.frameClose((InternalTextFrame)second);
		edt(() -> fm.processKeyEvent(desk, new KeyEvent(desk, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(2, m_frame.getDesktop().getAllFrames().length);
		assertFalse(java.util.Arrays.asList(m_frame.getDesktop().getAllFrames()).contains(second));
	}

	/** Issue 22: the Window menu lists ten documents above Windows..., each once, also after an unlisted one closes. */
	public void testWindowMenuCap() throws Exception
	{
		for (int i = 0; i < 12; i++)
			exec(0, 11);
		JMenu menu = (JMenu)m_frame.getJMenuBar().getMenu(4);
		assertEquals("Windows...", menu.getItem(menu.getItemCount() - 1).getText());
		java.util.Set listed = new java.util.HashSet();
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) instanceof gvid.ui.menu.DocumentMenuItem)
				listed.add(((gvid.ui.menu.DocumentMenuItem)menu.getItem(i)).getFrame());
		assertEquals(10, listed.size());
		JInternalFrame[] frames = m_frame.getDesktop().getAllFrames();
		for (int i = 0; i < frames.length; i++)
			if (!listed.contains(frames[i]))
			{
				final InternalTextFrame unlisted = (InternalTextFrame)frames[i];
				edt(() -> m_frame.frameClose(unlisted));
				break;
			}
		int items = 0;
		listed.clear();
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) instanceof gvid.ui.menu.DocumentMenuItem)
			{
				items++;
				listed.add(((gvid.ui.menu.DocumentMenuItem)menu.getItem(i)).getFrame());
			}
		assertEquals(10, items);
		assertEquals(10, listed.size());
	}

	/** Issue 22: Compile File without a project leaves the project commands working; a build with nothing to compile succeeds. */
	public void testBuildEdges() throws Exception
	{
		final File b = file("B.java", "class B { }");
		edt(() -> m_frame.openFile(b));
		int before = SourceCodeModelLines();
		key(KeyEvent.VK_F7, KeyEvent.CTRL_MASK);
		sync();
		exec(0, 11);
		key(KeyEvent.VK_F7, KeyEvent.CTRL_MASK);
		sync();
		m_frame.m_projectWindow.newProject(new File(m_dir, "p.vpf"));
		m_frame.getProject().getFileList().add(file("A.java", "public class A { }"));
		for (int build = 0; build < 2; build++)
		{
			key(KeyEvent.VK_F7, 0);
			for (int t = 0; t < 100 && SourceCodeModelLines() == before; t++)
				sync();
			assertTrue(text(MainFrame.m_messagesDoc), text(MainFrame.m_messagesDoc).endsWith("Build successful\n"));
			before = SourceCodeModelLines();
			sync();
		}
	}

	/** Issue 22: a menu item's disarm returns the focus without an error. */
	public void testMenuFocusReturn() throws Exception
	{
		edt(() -> {
			javax.swing.JMenuBar bar = new javax.swing.JMenuBar();
			JMenu menu = new JMenu("M");
			bar.add(menu);
			gvid.Util.returnMenuFocus(bar);
			menu.setArmed(true);
			menu.setArmed(false);
		});
	}

	/** Issue 23: the document model's copies, inserted lines, end of text, empty model and removed lines. */
	public void testDocumentModel() throws Exception
	{
		SourceCodeModel doc = new SourceCodeModel();
		doc.insertText("one\ntwo\nthree", new Point(0, 0));
		doc.clearDirty();
		SourceCodeModel copy = (SourceCodeModel)doc.clone();
		copy.insertChar('x', new Point(0, 1));
		assertTrue(copy.isDirty());
		assertFalse(doc.isDirty());
		gvid.document.Line line = new gvid.document.Line("a"), twin = (gvid.document.Line)line.clone();
		final Object[] source = new Object[1];
		twin.addDirtListener((dirty, src) -> source[0] = src);
		twin.clearDirty();
		assertSame(twin, source[0]);
		doc.insertLine("new", 0);
		doc.clearDirty();
		doc.insertChar('x', new Point(0, 0));
		assertTrue(doc.isDirty());
		doc.addReferencePoint(new Point(2, 3), "p", new gvid.util.ReferencePointListener()
		{
			public String changeReferenceName(String s) { return s; }
			public void pointChanged(Point p, String s) { }
		});
		doc.removeLine(2);
		assertEquals(new Point(2, 2), doc.getReferencePoint("p"));
		assertTrue(new SourceCodeModel(file("empty.txt", "")).isEOL(new Point(0, 0)));
		exec(0, 11);
		final SourceCodeModel shown = top().getDocument();
		edt(() -> {
			shown.insertText("ab\n\ncd\nef", new Point(0, 0));
			gvid.undo.UndoCommand u = shown.deleteChar(new Point(2, 3));
			if (u != null)
				u.undo(view());
			gvid.undo.UndoCommand j1 = shown.joinLine(2), j2 = shown.joinLine(0);
			if (!j1.combineCommands(j2))
				j2.undo(view());
			j1.undo(view());
		});
		assertEquals("ab\n\ncd\nef", text(shown));
	}

	/** Issue 25: Delete after a tab on the last line, a block over rows of other tab layouts, line selections that follow inserted lines and a swapped anchor. */
	public void testEditorSelections() throws Exception
	{
		exec(0, 11);
		type("a");
		key(KeyEvent.VK_TAB, 0);
		type("b");
		key(KeyEvent.VK_LEFT, 0);
		key(KeyEvent.VK_DELETE, 0);
		assertEquals("a\t", text(top().getDocument()));
		exec(0, 11);
		final SourceCodeModel doc = top().getDocument();
		edt(() -> {
			doc.insertText("\tabc\n0123456789ab", new Point(0, 0));
			view().setCaretPosition(new Point(4, 0), true);
			view().setSelectionMode(1);
			view().setSelectionPosition(new Point(6, 1));
		});
		key(KeyEvent.VK_DELETE, 0);
		assertEquals("\tc\n01236789ab", text(doc));
		edt(() -> {
			doc.insertText("\nl1\nl2\nl3", new Point(0, 0));
			view().setCaretPosition(new Point(0, 1), true);
			view().setSelectionMode(2);
			view().setSelectionPosition(new Point(0, 2));
			doc.insertText("new\n", new Point(0, 0));
		});
		assertEquals(new Point(0, 2), view().getSelection().getSelectionStart());
		assertEquals(new Point(0, 4), view().getSelection().getSelectionEnd());
		key(KeyEvent.VK_BACK_QUOTE, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
		edt(() -> {
			view().setSelectionMode(2);
			view().setSelectionPosition(new Point(0, 1));
		});
		assertEquals(new Point(0, 4), view().getSelection().getSelectionStart());
	}

	/** Issue 25: the fixed font reports the roman baseline, an identity transform, and its characters as displayable. */
	public void testFixedFont() throws Exception
	{
		java.awt.Font f = new gvid.ui.editor.font.FixedCourierFont();
		assertEquals(java.awt.Font.ROMAN_BASELINE, f.getBaselineFor('a'));
		assertTrue(f.getTransform().isIdentity());
		assertTrue(f.canDisplay('a'));
		assertEquals(-1, f.canDisplayUpTo("abc"));
	}

	/** Issue 26: a copy of a view keeps its scroll place; a new view replaces every pane of a split. */
	public void testSplitPaneViews() throws Exception
	{
		exec(0, 11);
		for (int i = 0; i < 40; i++)
		{
			type("row");
			key(KeyEvent.VK_ENTER, 0);
		}
		type("end");
		sync();
		edt(() -> view().getVerticalScrollModel().setValue(10));
		assertEquals(10, view().createCopy().getVerticalScrollModel().getValue());
		split();
		sync();
		final SourceCodeView other = new SourceCodeView();
		edt(() -> top().m_splitPane.setView(other));
		sync();
		Component[] children = top().m_splitPane.getComponents();
		int views = 0;
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof SourceCodeView)
			{
				assertSame(other.getSourceModel(), ((SourceCodeView)children[i]).getSourceModel());
				views++;
			}
		assertEquals(2, views);
	}
}
