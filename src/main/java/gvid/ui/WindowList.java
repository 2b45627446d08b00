/*
 * Shows the desktop's internal frames by title in a shared modal dialog and lets the user
 * activate, save, close or tile the selected ones. showDialog builds the single dialog and panel
 * on its first call. Each call then passes in the frames to list, selects the first row, centers
 * the dialog over the main frame and shows it. setWindows is the one place that swaps the frame
 * array. It moves title listeners from the old frames to the new ones and fires list-data events,
 * so the JList re-reads titles through the inner model, which holds no copy of its own. While the
 * panel is shown it also tracks frames added to or removed from the desktop, and button states
 * follow how many rows are selected.
 */
package gvid.ui;

import gvid.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for buttons, list selection, list mouse clicks, desktop container
 * changes, frame title changes and its own ancestor changes, so every callback works on the same
 * m_windows array and list selection.
 */
public class WindowList extends JPanel implements ActionListener, ListSelectionListener, MouseListener, ContainerListener, PropertyChangeListener, AncestorListener
{
    // Window
    MainFrame m_mainFrame = null;

    // Elements
    JPanel m_listPanel = new JPanel ();
    JLabel m_selectLabel = new JLabel ();
    /**
     * Row i of this list is m_windows[i]; selected indices are used directly as indexes into
     * m_windows.
     */
    JList m_windowList = new JList ();

    JPanel m_buttonPackPanel = new JPanel ();
    JPanel m_buttonPanel = new JPanel ();

    JButton m_activateButton = new JButton ("Activate");
    JButton m_okButton       = new JButton ("OK");
    JButton m_saveButton     = new JButton ("Save");
    JButton m_closeButton    = new JButton ("Close Window(s)");
    JButton m_tileHorizontalButton = new JButton ("Tile Horizontal");
    JButton m_tileVerticalButton   = new JButton ("Tile Vertical");

    EmptyBorder m_emptyBorder = new EmptyBorder (new Insets (10, 10, 10, 10));

    // Data-Model
    JInternalFrame[] m_windows = new JInternalFrame[0];
    /**
     * The model reads m_windows each time it is queried, so every change to m_windows must be
     * followed by a fireListDataEvent call on it.
     */
    private DataListModel m_listModel = new DataListModel ();

    // Container-Element
    static JDialog     m_windowDialog = null;
    /**
     * One dialog and one panel are created lazily by showDialog and reused by every later call, so
     * the MainFrame passed on the first call is the one the panel keeps using.
     */
    static WindowList  m_windowListPanel = null;

    // Primary Constructor
    public WindowList (MainFrame mainFrame)
    {
        m_mainFrame = mainFrame;

        // Dialog erzeugen
        setBorder (m_emptyBorder);
        setLayout (new BorderLayout (10, 10));
        setSize (430, 270);

        m_listPanel.setLayout (new BorderLayout (0, 0));
        add ("Center", m_listPanel);

        m_selectLabel.setText ("Select window:");
        m_listPanel.add ("North", m_selectLabel);
        m_selectLabel.setForeground (Color.black);
        m_listPanel.add ("Center", m_windowList);

        m_buttonPackPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 5, 5));
        add ("East", m_buttonPackPanel);

        // Six rows, one per button, with a 5-pixel vertical gap. Wrapping the grid in a FlowLayout
        // panel gives it its preferred size instead of stretching the buttons over the full height
        // of the east region.
        m_buttonPanel.setLayout (new GridLayout (6, 1, 0, 5));
        m_buttonPackPanel.add (m_buttonPanel);

        // These command strings are what actionPerformed compares against, so a renamed command
        // needs the matching change there.
        m_activateButton.setActionCommand ("ACTIVATE");
        m_activateButton.setMnemonic ('A');
        m_buttonPanel.add (m_activateButton);

        m_okButton.setActionCommand ("OK");
        m_buttonPanel.add (m_okButton);

        m_saveButton.setActionCommand ("SAVE");
        m_saveButton.setMnemonic ('S');
        m_buttonPanel.add (m_saveButton);

        m_closeButton.setActionCommand ("CLOSE");
        m_closeButton.setMnemonic ('C');
        m_buttonPanel.add (m_closeButton);

        m_tileHorizontalButton.setActionCommand ("TILEHORIZONTAL");
        m_tileHorizontalButton.setMnemonic ('H');
        m_buttonPanel.add (m_tileHorizontalButton);

        m_tileVerticalButton.setActionCommand ("TILEVERTICAL");
        m_tileVerticalButton.setMnemonic ('V');
        m_buttonPanel.add (m_tileVerticalButton);

        // register listeners
        m_activateButton.addActionListener (this);
        m_okButton.addActionListener (this);
        m_saveButton.addActionListener (this);
        m_closeButton.addActionListener (this);
        m_tileHorizontalButton.addActionListener (this);
        m_tileVerticalButton.addActionListener (this);

        m_windowList.addListSelectionListener (this);
        m_windowList.addMouseListener (this);
        addAncestorListener (this);

        // initialize data-model
        setWindows (m_mainFrame.getDesktop ().getAllFrames ());
        m_windowList.setModel (m_listModel);
        m_windowList.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // With nothing selected yet, only OK starts out enabled.
        enableButtons ();
    }

    // ACTIONPERFORMED of the buttons
    public void actionPerformed (ActionEvent e)
    {
        // Commands that match none of the six strings are ignored.
        if (e.getActionCommand ().equals ("ACTIVATE"))
            activate ();
        else if (e.getActionCommand ().equals ("OK"))
            ok ();
        else if (e.getActionCommand ().equals ("SAVE"))
            save ();
        else if (e.getActionCommand ().equals ("CLOSE"))
            close ();
        else if (e.getActionCommand ().equals ("TILEHORIZONTAL"))
            tileHorizontal ();
        else if (e.getActionCommand ().equals ("TILEVERTICAL"))
            tileVertical ();
    }

    // Aktiviert das Fenster
    public void activate ()
    {
        // getSelectedIndex gives the lowest selected row. The Activate button is enabled only for
        // exactly one selected row, and the double-click path checks for exactly one row as well.
        int sel = m_windowList.getSelectedIndex ();

        try {
            // If the frame vetoes being selected, the exception is printed and the list selection
            // stays as it was.
            m_windows[sel].setSelected (true);
            m_windowList.clearSelection ();
            // After a successful activation, the selection moves back to the first row, whichever
            // frame was activated.
            m_windowList.setSelectedIndex (0);
        }
        catch (PropertyVetoException e) { System.err.println (e); }
    }

    // AncestorListener for enable/disable ContainerListener
    // Listener aktivieren, wenn Dialog angezeigt wird
    public void ancestorAdded (AncestorEvent e)
    {
        // Runs when the panel or a containing window is shown. The frames listed are then reloaded
        // from the desktop at that moment rather than taken from the array setWindows last
        // received, since desktop changes were not tracked while hidden.
        m_mainFrame.getDesktop ().addContainerListener (this);
        setWindows (m_mainFrame.getDesktop ().getAllFrames ());
    }

    // AncestorListener for enable/disable ContainerListener
    public void ancestorMoved (AncestorEvent e) {}

    // AncestorListener for enable/disable ContainerListener
    // Listener deaktivieren wenn Dialog nicht mehr (oder noch nicht) angezeigt wird
    public void ancestorRemoved (AncestorEvent e)
    {
        m_mainFrame.getDesktop ().removeContainerListener (this);
        // The empty array makes setWindows drop the title listeners from every listed frame and
        // remove all rows until the next show.
        setWindows (new JInternalFrame[0]);
    }

    // Closen all marked windows
    public void close ()
    {
        // Keeps the array the selected indices refer to, because closing a frame can remove it
        // from the desktop, fire componentRemoved and replace m_windows in the middle of the loop.
        // Every selected frame must be an InternalTextFrame, or the cast throws.
        JInternalFrame[] windows = m_windows;
        int[] sel = m_windowList.getSelectedIndices ();

        for (int i = 0; i < sel.length; i++) {
            InternalTextFrame internalFrame = (InternalTextFrame) windows[sel[i]];
            m_mainFrame.frameClose (internalFrame);
        }
    }

    // ContainerListener
    public void componentAdded (ContainerEvent e)
    {
        // Any added component triggers a full rebuild from getAllFrames, not an incremental
        // update.
        setWindows (m_mainFrame.getDesktop ().getAllFrames ());
    }

    // ContainerListener
    public void componentRemoved (ContainerEvent e)
    {
        setWindows (m_mainFrame.getDesktop ().getAllFrames ());
    }

  // enables/disables buttons
  private void enableButtons () {
      // Zero rows selected enables only OK. One row enables Activate, Save and Close. Two or more
      // rows enable Save, Close and both tile buttons, while Activate is turned off again further
      // down.
      int[] sel = m_windowList.getSelectedIndices ();

      if (sel.length > 0) {
          m_activateButton.setEnabled (true);
          m_saveButton.setEnabled (true);
          m_closeButton.setEnabled (true);
      }
      else {
          m_activateButton.setEnabled (false);
          m_saveButton.setEnabled (false);
          m_closeButton.setEnabled (false);
      }

      if (sel.length > 1) {
          m_tileHorizontalButton.setEnabled (true);
          m_tileVerticalButton.setEnabled (true);
          m_activateButton.setEnabled (false);
      }
      else {
          m_tileHorizontalButton.setEnabled (false);
          m_tileVerticalButton.setEnabled (false);
      }

      m_okButton.setEnabled (true);
  }

    public void mouseClicked (MouseEvent event)
    {
        // The first click of a double-click has already selected the row, so with exactly one row
        // selected the frame is activated and the dialog hidden.
        if (event.getClickCount () == 2) {
            int[] sel = m_windowList.getSelectedIndices ();
            if (sel.length == 1) {
                activate ();
                ok ();
            }
        }
    }

    public void mouseEntered (MouseEvent e) {}
    public void mouseExited (MouseEvent e) {}
    public void mousePressed (MouseEvent e) {}
    public void mouseReleased (MouseEvent e) {}

    public void ok ()
    {
        // Hiding the modal dialog lets the setVisible(true) call in showDialog return. The dialog
        // and panel stay alive for the next showDialog call.
        m_windowDialog.setVisible (false);
    }

    public void propertyChange (PropertyChangeEvent e)
    {
        // The listener is registered only for "title" in setWindows. The source frame's row is
        // found and a one-row CONTENTS_CHANGED is fired, so the list redraws that title.
        for (int i = 0; i < m_windows.length; i++) {
            if (m_windows[i] == e.getSource ())
                m_listModel.fireListDataEvent (new ListDataEvent (this, ListDataEvent.CONTENTS_CHANGED, i, i));
        }
    }

    // Alle markierten Fenster speichern
    public void save ()
    {
        // Uses the same array snapshot as close, so the selected indices keep pointing at the
        // frames they referred to even if setWindows runs during the loop.
        JInternalFrame[] windows = m_windows;
        int[] sel = m_windowList.getSelectedIndices ();

        for (int i = 0; i < sel.length; i++) {
            InternalTextFrame internalFrame = (InternalTextFrame) windows[ sel[i] ];
            m_mainFrame.frameSave (internalFrame);
        }
    }

    public void setWindows (JInternalFrame[] windows)
    {
        // Listeners are removed from the old frames before they are added to the new ones, so a
        // frame present in both arrays ends up with exactly one registration.
        JInternalFrame[] temp = m_windows;

        for (int i = 0; i < temp.length; i++)
            temp[i].removePropertyChangeListener ("title", this);

        for (int i = 0; i < windows.length; i++)
            windows[i].addPropertyChangeListener ("title", this);

        // Assigned before any event is fired, because listeners query getSize and getElementAt,
        // which read m_windows.
        m_windows = windows;

        // Example: going from 3 frames to 5 fires CONTENTS_CHANGED 0..2, then INTERVAL_ADDED 3..4.
        // Going from 4 to 1 fires CONTENTS_CHANGED 0..0, then INTERVAL_REMOVED 1..3. Going from 0
        // to 2 fires only INTERVAL_ADDED 0..1.
        if (temp.length > 0 && m_windows.length > 0)
            m_listModel.fireListDataEvent (new ListDataEvent (this, ListDataEvent.CONTENTS_CHANGED, 0, Math.min (temp.length, m_windows.length) - 1));

        if (temp.length > m_windows.length)
            m_listModel.fireListDataEvent (new ListDataEvent (this, ListDataEvent.INTERVAL_REMOVED, m_windows.length, temp.length - 1));

        if (m_windows.length > temp.length)
           m_listModel.fireListDataEvent (new ListDataEvent (this, ListDataEvent.INTERVAL_ADDED, temp.length, m_windows.length - 1));
    }

    // Zeigt Dialog an
    public static void showDialog (MainFrame mainFrame, JInternalFrame[] windows)
    {
        // Initialisierung durchfuehren
        if (m_windowDialog == null) {
            // Container-Elemente erzeugen
            m_windowDialog = new JDialog (mainFrame, "Window", true);
            // The constructor fills the list from the desktop right away.
            m_windowListPanel = new WindowList (mainFrame);

            // Dialog erzeugen
            m_windowDialog.setSize (458, 292);
            m_windowDialog.setResizable (false);
            m_windowDialog.getContentPane ().setLayout (new BorderLayout ());
            m_windowDialog.getContentPane ().add (m_windowListPanel, "Center");

            // Beobachter-Erzeugen, um den Escape schluessel reagieren zu lassen
            Util.recurseAddKeyListener (m_windowDialog, new KeyAdapter () {
                // Escape in any component that received this listener hides the dialog the same
                // way OK does.
                public void keyPressed (KeyEvent evt) {
                    if (evt.getKeyCode () == KeyEvent.VK_ESCAPE)
                        m_windowListPanel.ok ();
                }
            });
        }

        // Anzuzeigende Fenster uebernehmen
        m_windowListPanel.setWindows (windows);

        // Preselecting the first row fires valueChanged, which enables the single-selection
        // buttons.
        if (windows.length > 0) m_windowListPanel.m_windowList.setSelectedIndex (0);
                           else m_windowListPanel.m_windowList.clearSelection ();

        // Dialog platzieren
        Point pos = mainFrame.getLocation ();
        Dimension parentSize = mainFrame.getSize ();
        Dimension dialogSize = m_windowDialog.getSize ();
        // Example: a main frame at (100, 50) of size 800x600 and a 458x292 dialog give x =
        // 100+400-229 = 271 and y = 50+300-146 = 204.
        m_windowDialog.setLocation (pos.x + parentSize.width / 2 - dialogSize.width / 2,
                                    pos.y + parentSize.height / 2 - dialogSize.height / 2);

        // preset focus
        m_windowListPanel.m_okButton.requestFocus ();

        // Dialog anzeigen
        m_windowDialog.setVisible (true);
    }

    // tileHorizontal
    public void tileHorizontal ()
    {
        // Stacks the selected frames top to bottom at full desktop width. Example: a 900x600
        // desktop with 3 frames selected gives 900x200 frames at y = 0, 200 and 400. With 7
        // frames, integer division gives 85 each and leaves 5 pixels unused at the bottom.
        JInternalFrame[] windows = m_windows;
        int[] sel = m_windowList.getSelectedIndices ();

        if (sel.length > 1) {
            JDesktopPane desktop = m_mainFrame.getDesktop ();
            Dimension size = new Dimension (desktop.getSize ().width,
                                            desktop.getSize ().height / sel.length);
            Point pos = new Point (0, 0);

            for (int i = 0; i < sel.length; i++) {
                try {
                   // Restores each frame from maximized or iconified state first, so the new size
                   // and location apply to its normal bounds. A veto is printed and the frame is
                   // still resized.
                   windows[sel[i]].setMaximum (false);
                   windows[sel[i]].setIcon (false);
                }
                catch (PropertyVetoException e) { System.err.println (e); }

                windows[sel[i]].setSize (size);
                windows[sel[i]].setLocation (pos);
                pos.y += size.height;
            }
        }
    }

    // tileVertical
    public void tileVertical ()
    {
        // Places the frames side by side at full desktop height. Example: a 900x600 desktop with 2
        // frames selected gives 450x600 frames at x = 0 and 450.
        JInternalFrame[] windows = m_windows;
        int[] sel = m_windowList.getSelectedIndices ();

        if (sel.length > 1) {
            JDesktopPane desktop = m_mainFrame.getDesktop ();
            Dimension size = new Dimension (desktop.getSize ().width / sel.length,
                                            desktop.getSize ().height);
            Point pos = new Point (0, 0);

            for (int i = 0; i < sel.length; i++) {
                try {
                   windows[sel[i]].setMaximum (false);
                   windows[sel[i]].setIcon (false);
                }
                catch (PropertyVetoException e) { System.err.println (e); }

                windows[sel[i]].setSize (size);
                windows[sel[i]].setLocation (pos);
                pos.x += size.width;
            }
        }
    }

    /**
     * Every selection change, including ones made by code such as showDialog or activate,
     * re-evaluates which buttons are enabled.
     */
    public void valueChanged (ListSelectionEvent e) {
        enableButtons ();
    }

    /**
     * Stores only its listeners; size and elements come from the outer m_windows.
     */
    private class DataListModel implements ListModel
    {
        EventListenerList m_listModelListener = new EventListenerList ();

        DataListModel () {}
        public void addListDataListener (ListDataListener l) { m_listModelListener.add (ListDataListener.class, l); }
        public void fireListDataEvent (ListDataEvent event)
        {
            Object[] listeners = m_listModelListener.getListenerList();
            // EventListenerList keeps class/listener pairs in one array, so the loop steps by two
            // from the end and notifies the most recently added listener first. Event types
            // outside the three handled cases are dropped.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ListDataListener.class) {
                    switch (event.getType ()) {
                        case ListDataEvent.CONTENTS_CHANGED:
                            ((ListDataListener) listeners[i + 1]).contentsChanged (event);
                            break;
                        case ListDataEvent.INTERVAL_ADDED:
                            ((ListDataListener) listeners[i + 1]).intervalAdded (event);
                            break;
                        case ListDataEvent.INTERVAL_REMOVED:
                            ((ListDataListener) listeners[i + 1]).intervalRemoved (event);
                            break;
                    }
                }
            }
        }
        /**
         * Returns the frame's current title, so a renamed frame shows its new title once
         * CONTENTS_CHANGED is fired for its row.
         */
        public Object getElementAt (int index) { return m_windows[index].getTitle (); }
        public int    getSize ()               { return m_windows.length; }
        public void removeListDataListener (ListDataListener l) { m_listModelListener.remove (ListDataListener.class, l); }
    }
}
