/*
 * Runs the editor's single main window: a desktop of internal text frames with a status bar below
 * and a menu bar wired to the command handler. Files chosen in the dialog or dropped on the window
 * open as frames, and an already open file's frame is selected instead of opened twice; dropped
 * ".vpf" files go to the project window. The frame listens to its own key events and turns them
 * into commands through the handler's key map, and it listens to every desktop child's vetoable
 * changes so it can ask before closing a changed document. A static initializer routes System.err
 * into a monitor document and builds a stream into a messages document, each shown on demand as a
 * named frame. Closing the window is left to applicationExit, and windowClosed ends the process.
 */
package gvid.ui;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import gvid.Util;
import gvid.command.CommandBase;
import gvid.command.CommandHandler;
import gvid.command.CommandId;
import gvid.command.CommandKey;
import gvid.command.FileCommands;
import gvid.command.ProjectCommands;
import gvid.command.ViewCommands;
import gvid.document.SourceCodeModel;
import gvid.document.SourceCodeModelOutputStream;
import gvid.project.ProjectModel;
import gvid.project.ProjectWindow;
import gvid.ui.border.SimpleBevelBorder;
import gvid.ui.editor.SourceCodeView;
import gvid.ui.menu.ViDMenuBar;
import gvid.ui.menu.WindowMenu;
import gvid.ui.splitscrollpane.SplitScrollPane;
import gvid.ui.status.StatusPanel;
import gvid.ui.status.StatusSource;
import gvid.util.CursorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame
	implements DropTargetListener, VetoableChangeListener, 
		ContainerListener, KeyListener, WindowListener, FocusListener {
		
	StatusPanel m_status = new StatusPanel();
	JDesktopPane m_documentPanel = new JDesktopPane();
	MainCommandHandler m_cmdHandler = new MainCommandHandler(this);
	/**
	 * Field initializers run in textual order, so the menu bar receives the handler and desktop
	 * created on the lines above it.
	 */
	JMenuBar m_menubar = new ViDMenuBar(m_cmdHandler, m_documentPanel);

	/**
	 * Set only by getMainFrame; addInternalFrame reads the desktop through it, so frames can only
	 * be added once construction has returned and the field is set.
	 */
	private static MainFrame m_mainFrame = null;
	SplitScrollPane m_splitPane = null;
	SourceCodeView m_view = null;
	SourceCodeModel m_document = null;	
	MainFileCommandsImpl m_fileCommands = new MainFileCommandsImpl(this);
	MainViewCommandsImpl m_viewCommands = new MainViewCommandsImpl(this);
	MainProjectCommandsImpl m_projectCommands = new MainProjectCommandsImpl(this);

	private WindowMenu m_windowMenu = null;
	JFileChooser m_fileDialog = new JFileChooser();

	static SourceCodeModel m_monitorDoc = null;
	static SourceCodeModel m_messagesDoc = null;
	static PrintStream out = null;

	/**
	 * Cascade step for the next frame added: it rises by one per frame and returns to 0 when a
	 * frame would pass the desktop's right edge.
	 */
	public int m_newFramePos = 0;

	DropTarget m_dropTarget = new DropTarget(this, this);

	/**
	 * Only Shift, Ctrl and Alt are kept, so a key map entry for Ctrl+S matches whatever other
	 * modifier bits the event carries.
	 */
	private static final int MODMASK = 
		KeyEvent.SHIFT_MASK |
		KeyEvent.CTRL_MASK | 
		KeyEvent.ALT_MASK ;

	ProjectWindow m_projectWindow = new ProjectWindow();

	static {
		m_monitorDoc = new SourceCodeModel();
		m_messagesDoc = new SourceCodeModel();
		out = new PrintStream(new SourceCodeModelOutputStream(m_messagesDoc, System.err));
		// System.err is read as an argument before setErr replaces it, so both streams wrap the
		// original error stream and not each other.
		System.setErr(new PrintStream(new SourceCodeModelOutputStream(m_monitorDoc, System.err)));
	}

	/**
	 * Private: the only instance comes from getMainFrame.
	 */
	private MainFrame() {
		Util.recurseCreateDropTarget(this, this, new Util.RecurseDropTargetComponentListener(this));
		m_documentPanel.addContainerListener(this);
		setTitle("ViD");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_status, BorderLayout.SOUTH);
		m_documentPanel.setOpaque(true);
		m_documentPanel.setBackground(Color.gray);
		m_documentPanel.setBorder(new SimpleBevelBorder());
		getContentPane().add(m_documentPanel);
		setJMenuBar(m_menubar);
		Util.recurseAddKeyListener(this, this);
		FocusManager.setCurrentManager(new ViDFocusManager(this, m_documentPanel));
		addWindowListener(this);
		// Closing is left to windowClosing, which can still decline to exit.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Cascades frames diagonally, each step one icon plus border inset plus 2 pixels; with a
	 * 16-pixel icon and a 4-pixel left border, step 3 puts x at 66. Width is 80% of the desktop;
	 * if x plus that width passes the right edge, the frame goes back to step 0, and the increment
	 * below makes the next step 1. Height runs from the frame's top to the desktop's bottom.
	 */
	public void addInternalFrame(JInternalFrame internalFrame) {
		JDesktopPane desktop = m_mainFrame.getDesktop();

    		internalFrame.setLocation(getCascadePosition(internalFrame, m_newFramePos));
		Dimension d = getCascadeSize(desktop.getSize());
		if (internalFrame.getLocation().x + d.width > desktop.getSize().width) {
			m_newFramePos = 0;
    			internalFrame.setLocation(getCascadePosition(internalFrame, m_newFramePos));
		}
		d.height = desktop.getHeight() - internalFrame.getLocation().y;
		internalFrame.setSize(d);
		m_newFramePos++; 
		internalFrame.setVisible(true);
		desktop.add(internalFrame);
		try {
			internalFrame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			System.err.println(e);
		}
	}

	public boolean closeProject() {
		boolean rc = m_projectWindow.closeProject();
		m_cmdHandler.isGroupAvailable(CommandBase.PROJECTGROUP);
		return rc;
	}

	public void componentAdded(ContainerEvent e) {
		// Registering here is what routes each frame's close through vetoableChange. A restored
		// frame kept its registration while it was minimised, so it is not registered twice.
		if (e.getChild() instanceof JComponent)	{
			((JComponent)e.getChild()).removeVetoableChangeListener(this);
			((JComponent)e.getChild()).addVetoableChangeListener(this);
		}
		// The status bar follows the frame of desktop child 0, which may be a minimised frame's icon.
		if (m_documentPanel.getComponentCount() > 0) {
			InternalTextFrame itf = (InternalTextFrame) m_documentPanel.getAllFrames()[0];
			setStatusSource(itf.getStatusSource());
		} else {
			setStatusSource(null);
		}
	}

	public void componentRemoved(ContainerEvent e) {
		// Minimising removes a frame from the desktop while it stays open; keeping its listener
		// means its close is still vetoable once it is restored.
		if (e.getChild() instanceof JComponent && !(e.getChild() instanceof JInternalFrame && ((JInternalFrame)e.getChild()).isIcon())) {
			((JComponent)e.getChild()).removeVetoableChangeListener(this);
		}

		if (m_documentPanel.getComponentCount() > 0) {
			InternalTextFrame itf = (InternalTextFrame) m_documentPanel.getAllFrames()[0];
			setStatusSource(itf.getStatusSource());
		} else {
			setStatusSource(null);
		}
	}

	public void dragEnter(DropTargetDragEvent dtde) 
	{
	}

	public void dragExit(DropTargetEvent dtde) 
	{
	}

	public void dragOver(DropTargetDragEvent dtde) 
	{
		// Rejecting anything other than a file list lets the drag show that it cannot be dropped
		// here.
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor) == false) dtde.rejectDrag();
	}

	/**
	 * The drop must be accepted before the transfer data is read. The ".vpf" test is
	 * case-sensitive; on a read failure the drop completes as failed, and unsupported flavours are
	 * neither accepted nor completed.
	 */
	public void drop(DropTargetDropEvent dtde) 
	{
		Transferable trans = dtde.getTransferable();
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) 
		{
			try 
			{
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				List files = (List) trans.getTransferData(DataFlavor.javaFileListFlavor);
				Iterator iter = files.iterator();
				while (iter.hasNext())
				{
					File f = (File) iter.next();	
					if (f.getName().endsWith(".vpf")) {
						openProject(f);
					} else {
            			openFile(f);
					}
				}
				
         		dtde.dropComplete(true);
				return;
         	} 
			catch (java.io.IOException io) 
			{
        		System.err.println(io);
    		} 
			catch (java.awt.datatransfer.UnsupportedFlavorException ufe) 
			{
        		System.err.println(ufe);
    		}
			dtde.dropComplete(false);
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) 
	{
	}

	/**
	 * Both focus handlers only log, and System.err feeds the monitor document.
	 */
	public void focusGained(FocusEvent e)
	{
		System.err.println("Gained " + e.getSource());
	}

	public void focusLost(FocusEvent e)
	{
		System.err.println("Lost " + e.getSource());
	}

	/**
	 * setClosed fires the vetoable "closed" change, so vetoableChange may prompt to save; a veto
	 * is only logged and the frame stays open.
	 */
	public void frameClose(InternalTextFrame frame)
	{
		if (frame != null)
		{
			try {
				frame.setClosed(true);
			} catch (java.beans.PropertyVetoException e) {
				System.err.println(e);
			}
		}
	}

	public void frameOpen() {
		m_fileDialog.setMultiSelectionEnabled(true);
		m_fileDialog.setDialogTitle("Open File");
		// The dialog is shared, so title and selection mode are set on every use; openProject
		// switches multi-selection off again.
		if (m_fileDialog.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File files[] = m_fileDialog.getSelectedFiles();
		// If the chooser reports no multiple selection after approval, the single selected file is
		// used instead.
		if (files.length == 0) {
			files = new File[1];
			files[0] = m_fileDialog.getSelectedFile();
		}
		for (int i=0; i<files.length; i++) {
			openFile(files[i]);
		}
	}

	public boolean frameSave(InternalTextFrame frame)
	{
		boolean rc = false;
		if (frame != null)
		{
			// Unnamed frames have no file yet, so they go through Save As. For named frames the
			// result is whether saveFile wrote the file.
			if (frame.isUnnamed()) {
				rc = frameSaveAs(frame);
			} else {
				rc = frame.getDocument().saveFile(true);
			}
		}
		return rc;
	}

	public boolean frameSaveAs(InternalTextFrame frame)
	{
		boolean rc = false;
		if (frame != null)
		{
    		File saveFile = null;

    		m_fileDialog.setDialogTitle("Save File As");
			// Repeats the dialog until a file is chosen and overwriting is confirmed, or the user
			// cancels. Declining to overwrite, or a failure to resolve the canonical path, clears
			// the choice and shows the dialog again; once a file is set, one save is attempted and
			// its result returned.
			while (saveFile == null && 
					 m_fileDialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				saveFile = m_fileDialog.getSelectedFile();
				try
				{
		  			if (saveFile.exists() && 
		  					JOptionPane.showConfirmDialog(this, 
								saveFile.getCanonicalPath() + " exists. Overwrite?", "Overwrite Warning", 
				  					JOptionPane.YES_NO_OPTION,
				  					JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
					{
						saveFile = null;
		  				continue;
					}
					frame.setFile(saveFile);
					rc = frameSave(frame);
				}
				catch (java.io.IOException e)
				{
					saveFile = null;
				}
			}
		}
		return rc;
	}

	public Point getCascadePosition(JInternalFrame frame, int pos) {
		Icon icon = frame.getFrameIcon();
		Insets border = frame.getBorder().getBorderInsets(frame);

		// Needs a frame icon and border; the offset grows linearly with pos.
		return new Point((icon.getIconWidth() + border.left + 2) * pos, 
	     	(icon.getIconHeight() + border.top + 2) * pos);
	}

	public Dimension getCascadeSize(Dimension parentSize) {
		// Fractions are truncated: a 1000x600 desktop gives 800x420, and addInternalFrame replaces
		// the height anyway.
		return new Dimension((int)(parentSize.width * 0.8),
			(int)(parentSize.height * 0.7));
	}

	public CommandHandler getCommandHandler() {
		return m_cmdHandler;
	}

	public JDesktopPane getDesktop() {
		return m_documentPanel;
	}

	public FileCommands getFileCommands() {
		return m_fileCommands;
	}

	public static MainFrame getMainFrame() {
		// Built lazily on the first call; main makes that call before anything else touches the
		// window.
		if (m_mainFrame == null) {
			System.err.println("Building MainFrame");
			m_mainFrame = new MainFrame();
		}
		return m_mainFrame;
	}

	public InternalTextFrame getNamedFrame(String name) {
		JInternalFrame frames[] = m_documentPanel.getAllFrames();
		InternalTextFrame rc = null;

		// The fixed title, without the "*" of a changed document, identifies the frame; if several
		// frames share it, the last one wins. name must not be null.
		for (int j=0; j<frames.length; j++) {
			InternalTextFrame textFrame = (InternalTextFrame) frames[j];
			if (name.equals(textFrame.m_title)) {
				rc = textFrame;
			}
		}
		return rc;
	}

	public ProjectModel getProject() {
		ProjectModel rc = null;
		if (m_projectWindow != null) {
			rc = m_projectWindow.getProject();
		}
		return rc;
	}

	public ProjectCommands getProjectCommands() {
		return m_projectCommands;
	}

	public StatusSource getStatusSource() {
		return m_status.getStatusSource();
	}

	/**
	 * Returns the first frame in the desktop's order, or null when none is open.
	 */
	public InternalTextFrame getTopFrame() {
		InternalTextFrame rc = null;
		JInternalFrame frames[] = getDesktop().getAllFrames();
		if (frames.length > 0) {
			rc = (InternalTextFrame) frames[0];
		}
		return rc;
	}

	public ViewCommands getViewCommands() {
		return m_viewCommands;
	}

	public boolean isGViDMonitorShowing() {
		// Both checks find the named frame by title through getNamedFrame.
		return getNamedFrame("GViD Monitor") != null;
	}

	public boolean isMessageWindowShowing() {
		return getNamedFrame("Messages") != null;
	}

	public boolean isProjectWindowShowing() {
		return m_projectWindow.isVisible();
	}

	public void keyPressed(KeyEvent e) 
	{
		// Example: Ctrl+Shift+S looks up key code S with CTRL|SHIFT; a match runs that group and
		// command and consumes the event so it goes no further.
		CommandKey key = new CommandKey(e.getKeyCode(), e.getModifiers() & MODMASK);
		CommandId cmdId = (CommandId) m_cmdHandler.getCommandKeyMap().get(key);
		if (cmdId != null) {
			m_cmdHandler.executeCommand(cmdId.getGroup(), cmdId.getCmd());
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) 
	{
	}

	public void keyTyped(KeyEvent e) 
	{
	}
	
	public static void main(String[] args) {
		try {
			// The look and feel is set by class name and then by instance; if this fails the error
			// is logged and the default look stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			WindowsLookAndFeel laf = new WindowsLookAndFeel();
			UIManager.setLookAndFeel(laf);
		} catch (Exception e) {
			System.err.println(e);
		}

		MainFrame f = MainFrame.getMainFrame();
		CursorManager.getInstance().loadCursors(f);
		f.setStatusSource(null);
		// An optional first argument is opened as a project file.
		if (args.length > 0) {
			f.openProject(new File(args[0]));
		}

		f.setSize(300, 500);
		f.setVisible(true);
	}

	public boolean newProject() {
		boolean rc = false;
		// Nothing is created if the current project's save step reports false. The dialog loop
		// works like frameSaveAs, and the handler is notified of the project group however the
		// method ends.
		if (m_projectWindow.conditionalSaveProject()) 
		{
			File projectFile = null;
			m_fileDialog.setDialogTitle("Save New Project As");
			while (projectFile == null && (m_fileDialog.showSaveDialog(this) == 
				JFileChooser.APPROVE_OPTION))
			{
				projectFile = m_fileDialog.getSelectedFile();
				try 
				{
					if (projectFile.exists() && 
		  				JOptionPane.showConfirmDialog(this, 
    					projectFile.getCanonicalPath() + " exists. Overwrite?", "Overwrite Warning", 
    						JOptionPane.YES_NO_OPTION,
    						JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
					{
						projectFile = null;
						continue;
					}
					rc = m_projectWindow.newProject(projectFile);
				} 
				catch (java.io.IOException io) 
				{
        			System.err.println(io);
    			}
			}
		}
		m_cmdHandler.isGroupAvailable(CommandBase.PROJECTGROUP);
		return rc;
	}
	
	public void openFile(File f) {
		try {
			JInternalFrame frames[] = m_documentPanel.getAllFrames();
			InternalTextFrame internalFrame = null;

			// Files are compared with File.equals, so an open file gets its frame selected rather
			// than a second frame.
			for (int j=0; j<frames.length; j++) {
				InternalTextFrame textFrame = (InternalTextFrame) frames[j];
				if (f.equals(textFrame.getDocument().getFile())) {
					internalFrame = textFrame;
				}
			}

			if (internalFrame == null) {
				internalFrame = new InternalTextFrame(f);
				addInternalFrame(internalFrame);
			} else {
				try {
					internalFrame.setSelected(true);
				} catch (java.beans.PropertyVetoException e) {
					System.err.println(e);
				}
			}
		} catch (java.io.FileNotFoundException e) {
			JOptionPane.showMessageDialog(m_mainFrame, 
				"Cannot file file \"" + f.getName() + "\"");
		} catch (java.io.IOException e) {
			JOptionPane.showMessageDialog(m_mainFrame, 
				"An error occurred while reading the file.");
		}
	}

	public boolean openProject() {
		boolean rc = false;
		// Multi-selection may still be on from frameOpen.
		m_fileDialog.setMultiSelectionEnabled(false);
		m_fileDialog.setDialogTitle("Open Project");
		if (m_fileDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = m_fileDialog.getSelectedFile();
			rc = openProject(file);
		}
		return rc;
	}

	/**
	 * Used by the dialog, by drops and by the command-line argument; the handler hears about the
	 * project group after each attempt.
	 */
	public boolean openProject(File file) {
		boolean rc = m_projectWindow.openProject(file);
		m_cmdHandler.isGroupAvailable(CommandBase.PROJECTGROUP);
		return rc;
	}

	public boolean saveProject() 
	{
		return m_projectWindow.saveProject();
	}

	public void setStatusSource(StatusSource src) {
		m_status.setStatusSource(src);
	}

	public void showGViDMonitor(boolean bVisible) {
		InternalTextFrame internalFrame = getNamedFrame("GViD Monitor");
		if (bVisible) {
			if (internalFrame == null) {
				// The static monitor document outlives the frame, so closing and reopening keeps
				// its contents; the messages window works the same way.
				internalFrame = new InternalTextFrame("GViD Monitor", 
					m_monitorDoc);
				addInternalFrame(internalFrame);
			}
			try {
				internalFrame.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
				System.err.println(e);
			}
		} else if (internalFrame != null) {
			frameClose(internalFrame);
		}
	}

	public void showMessageWindow(boolean bVisible) {
		InternalTextFrame internalFrame = getNamedFrame("Messages");
		if (bVisible) {
			if (internalFrame == null) {
				internalFrame = new InternalTextFrame("Messages", 
					m_messagesDoc);
				addInternalFrame(internalFrame);
			}
			try {
				internalFrame.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
				System.err.println(e);
			}
		} else if (internalFrame != null) {
			frameClose(internalFrame);
		}
	}

	/**
	 * The project window is a separate window, only shown or hidden here.
	 */
	public void showProjectWindow(boolean bVisible) {
		m_projectWindow.setVisible(bVisible);
	}

	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
		if (evt.getSource() instanceof InternalTextFrame) 
		{
			InternalTextFrame frame = (InternalTextFrame) evt.getSource();
			// Bringing a frame to the front adds or removes no desktop child, so the status bar
			// follows the frame being selected.
			if (evt.getPropertyName().equals("selected") && evt.getNewValue().equals(Boolean.TRUE)) {
				setStatusSource(frame.getStatusSource());
			}
			// Answering yes saves, and a failed save vetoes the close; Cancel or dismissing the
			// dialog also vetoes; No lets the frame close unsaved.
			if (evt.getPropertyName().equals("closed") && 
				evt.getNewValue().equals(Boolean.TRUE) &&
				frame.getDocument().isDirty()) 
			{
				int option = JOptionPane.showConfirmDialog(this, 
					frame.getTitle() + " has changed. Would you like to save it first?");
				if (option == JOptionPane.YES_OPTION) { 
					if (!frameSave(frame)) {
						throw new java.beans.PropertyVetoException("Frame not saved. Close operation cancelled.", evt);					
					}
				} else if (option != JOptionPane.NO_OPTION) {
					throw new java.beans.PropertyVetoException("Frame not saved. Close operation cancelled.", evt);					
				}
			}
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		// Reached once the window has actually closed, and ends the process with status 0.
		System.exit(0);
	}

	public void windowClosing(WindowEvent e) {
		// DO_NOTHING_ON_CLOSE leaves the decision to applicationExit; the window only goes away if
		// that command closes it.
		getFileCommands().applicationExit();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
