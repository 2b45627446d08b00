/*
 * Provides a modal find dialog for a source code editor, kept as one static dialog and panel that
 * every call reuses. showDialog creates them on first use, centers the dialog on the main frame,
 * binds the target editor, and on each showing calls init, which copies the shared
 * Globals.m_findSettings into the controls. Find Next, Enter in the combo box text field, or the
 * default button runs find, which writes the controls back to the shared settings and asks the
 * editor's edit commands to search up or down. The dialog hides when a selection results,
 * otherwise a message is shown; Cancel and Escape only hide it.
 */
package gvid.ui;

import gvid.Globals;
import gvid.Util;
import gvid.ui.editor.SourceCodeEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel to find text
 */
public class FindPanel extends JPanel implements ActionListener {
  public FindPanel( MainFrame mainFrame)
  {
    m_mainFrame = mainFrame;
    // Columns 0 to 7 are used: the fillers in row 1, column 2 and column 6 hold space between the
    // find field, the two option groups and the button column.
    setLayout( new GridBagLayout());
    // The dialog's BorderLayout later sizes the panel to the 375 by 175 dialog set in showDialog,
    // so this size is replaced once the panel is placed there.
    setSize( 651, 332);
    m_findLabelWrapper.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5));
    add( m_findLabelWrapper, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
    m_findLabel.setHorizontalTextPosition( SwingConstants.LEFT);
    m_findLabel.setHorizontalAlignment( SwingConstants.LEFT);
    m_findLabel.setText( "Find what:");
    m_findLabelWrapper.add( m_findLabel);
    m_findLabel.setForeground( Color.black);

    m_findFieldWrapper.setLayout( new BoxLayout( m_findFieldWrapper, BoxLayout.X_AXIS));
    add( m_findFieldWrapper, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
    m_findField.setEditable( true);
    m_findFieldWrapper.add( m_findField);

    // Two rows with a 10-pixel vertical gap stack Find Next above Cancel at equal size.
    m_buttonPanel.setLayout( new GridLayout( 2, 1, 0, 10));
    add( m_buttonPanel, new GridBagConstraints(7, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 0), 0, 0));
    m_findButton.setText( "Find Next");
    m_findButton.setActionCommand( "FIND");
    // Being default-capable lets init make this the root pane's default button, so Enter in the
    // dialog triggers Find Next.
    m_findButton.setDefaultCapable( true);
    m_buttonPanel.add( m_findButton);
    m_cancelButton.setActionCommand( "CANCEL");
    m_cancelButton.setText( "Cancel");
    m_buttonPanel.add( m_cancelButton);

    m_optionPanel.setLayout( new BoxLayout( m_optionPanel, BoxLayout.Y_AXIS));
    add( m_optionPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
    m_wholeWordOption.setText( "Match whole word only");
    m_optionPanel.add( m_wholeWordOption);
    m_matchCaseOption.setText( "Match case");
    m_optionPanel.add( m_matchCaseOption);
    m_wrapOption.setText( "Wrap around");
    m_optionPanel.add( m_wrapOption);

    m_directionPanel.setBorder( directionBorder);
    m_directionPanel.setLayout( new BoxLayout( m_directionPanel, BoxLayout.Y_AXIS));
    add( m_directionPanel, new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
    m_upRadio.setText( "Up");
    m_directionPanel.add( m_upRadio);
    m_downRadio.setText( "Down");
    m_directionPanel.add( m_downRadio);
    m_filler1.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5));
    add( m_filler1, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0));
    m_filler2.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5));
    add( m_filler2, new GridBagConstraints(6, 0, 1, 5, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0));
    m_filler3.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5));
    add( m_filler3, new GridBagConstraints(2, 2, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0));

    // The border object was already attached to the direction panel by reference above, so
    // configuring its font, color and inner etched border here still takes effect.
    directionBorder.setTitleFont( new Font( "Dialog", Font.PLAIN, 12));
    directionBorder.setTitle( "Direction");
    directionBorder.setTitleColor( Color.black);
    directionBorder.setBorder( etchedBorder);

    m_cancelButton.addActionListener( this);
    m_findButton.addActionListener( this);
    // The listener goes on the combo box editor, not the combo box, so Enter typed in the text
    // field reaches actionPerformed.
    m_findField.getEditor().addActionListener( this);

    // The group makes Up and Down mutually exclusive; neither is selected until loadSettings runs.
    m_directionGroup.add( m_upRadio);
    m_directionGroup.add( m_downRadio);
  } // end constructor()

  /**
   * Matches the action command strings set on the two buttons first; an event whose source is the
   * combo editor's component also runs find.
   */
  public void actionPerformed( ActionEvent e)
  {
    if(  e.getActionCommand().equals( "FIND"))
    {
      find();
    }
    else if( e.getActionCommand().equals( "CANCEL"))
    {
      cancel();
    }
    else if( e.getSource() == m_findField.getEditor().getEditorComponent())
    {
      find();
    } // end else
  } // end actionPerformed()

  /**
   * Hides without calling saveSettings, so option changes made since opening are discarded and the
   * next init reloads the stored ones.
   */
  public void cancel()
  {
    m_findDialog.setVisible( false);
  } // end cancel()

  /**
   * Saving first makes Globals.m_findSettings, which also picks the direction below and supplies
   * the text for the failure message, match the controls.
   */
  public void find()
  {
    saveSettings();
    // Clearing first means a non-null selection afterwards is taken as a match; without it an
    // older selection would be read as success.
    m_editor.getEditCommands().clearSelection();
    if( Globals.m_findSettings.m_direction == FindSettings.UP)
    {
      m_editor.getEditCommands().findPrev();
    }
    else
    {
      m_editor.getEditCommands().findNext();
    } // end else

    if( m_editor.getSelection() != null)
    {
      m_findDialog.setVisible( false);
    }
    else
    {
      JOptionPane.showMessageDialog( m_findDialog, new StringBuffer( "Cannot find the string'").append( Globals.m_findSettings.m_findString).append( "'.").toString());
    } // end else
  } // end find()

  /**
   * Runs from the componentShown listener on each showing, after showDialog has called setEditor,
   * so loadSettings reads the current editor's selection; the panel is inside the dialog by then,
   * so getRootPane returns its root pane.
   */
  public void init()
  {
    m_findField.requestFocus();
    this.getRootPane().setDefaultButton( m_findButton);
    loadSettings();
  } // end init()

  private void loadSettings()
  {
    m_wholeWordOption.setSelected( Globals.m_findSettings.m_bWholeWord);
    m_matchCaseOption.setSelected( Globals.m_findSettings.m_bMatchCase);
    m_wrapOption.setSelected( Globals.m_findSettings.m_bWrap);
    // Only DOWN and UP are handled; any other stored value leaves both radios as they were.
    switch( Globals.m_findSettings.m_direction)
    {
      case FindSettings.DOWN:
      {
        m_downRadio.setSelected( true);
        break;
      } // end scope
      case FindSettings.UP:
      {
        m_upRadio.setSelected( true);
        break;
      } // end scope
    } // end switch

    // The drop-down is rebuilt from the history on each showing, most recent first as
    // addFindString orders it.
    m_findField.removeAllItems();
    for( Iterator iter = Globals.m_findSettings.m_findList.iterator(); iter.hasNext();)
    {
      String item = ( String) iter.next();
      m_findField.addItem( item);
    } // end for
    // A current editor selection wins over the last searched string as the starting text;
    // selectAll then lets typing replace it.
    if( m_editor.getSelection() != null)
    {
      m_findField.getEditor().setItem( m_editor.getSelection().getSelectedText());
    }
    else
    {
      m_findField.getEditor().setItem( Globals.m_findSettings.m_findString);
    } // end else
    m_findField.getEditor().selectAll();
  } // end loadSettings()

  private void saveSettings()
  {
    // The text in the combo editor is read, not the selected list item, and is then moved to the
    // front of the history.
    Globals.m_findSettings.m_findString = ( String) m_findField.getEditor().getItem();
    Globals.m_findSettings.addFindString( Globals.m_findSettings.m_findString);
    Globals.m_findSettings.m_bMatchCase = m_matchCaseOption.isSelected();
    Globals.m_findSettings.m_bWholeWord = m_wholeWordOption.isSelected();
    Globals.m_findSettings.m_bWrap = m_wrapOption.isSelected();
    // Any state other than Down selected, including neither radio selected, is stored as UP.
    if( m_downRadio.isSelected())
    {
      Globals.m_findSettings.m_direction = FindSettings.DOWN;
    }
    else
    {
      Globals.m_findSettings.m_direction = FindSettings.UP;
    } // end else
  } // end saveSettings()

  /**
   * find and loadSettings use this editor without a null check, so it must be set before either
   * runs.
   */
  public void setEditor( SourceCodeEditor editor)
  {
    m_editor = editor;
  } // end setEditor()

  /**
   * The dialog is modal, so setVisible at the end blocks until find or cancel hides it. Later
   * calls skip creation and only re-center the dialog and rebind the editor.
   */
  public static void showDialog( MainFrame mainFrame, SourceCodeEditor editor)
  {
    if( m_findDialog == null)
    {
      m_findDialog = new JDialog( mainFrame, "Find", true);
      m_findPanel = new FindPanel( mainFrame);
      m_findDialog.setSize( 375, 175);
      m_findDialog.setResizable( false);
      m_findDialog.getContentPane().setLayout( new BorderLayout());
      m_findDialog.getContentPane().add( m_findPanel, "Center");
      // The adapter passed here runs cancel on Escape.
      Util.recurseAddKeyListener( m_findDialog, new KeyAdapter()
      {
        public void keyPressed( KeyEvent evt)
        {
          if( evt.getKeyCode() == KeyEvent.VK_ESCAPE)
          {
            m_findPanel.cancel();
          } // end if
        } // end event()
      });
    } // end if
    Point pos = mainFrame.getLocation();
    Dimension mainSize = mainFrame.getSize();
    Dimension dialogSize = m_findDialog.getSize();
    // Centers the dialog over the frame with integer division: a frame at (100, 50) of 800 by 600
    // and a 375 by 175 dialog give x = 100 + 400 - 187 = 313 and y = 50 + 300 - 87 = 263.
    m_findDialog.setLocation( pos.x + (mainSize.width / 2) - (dialogSize.width / 2), pos.y + (mainSize.height / 2) - (dialogSize.height / 2));
    m_findPanel.setEditor( editor);

    // The listener must be added before setVisible, which blocks for this modal dialog; running
    // init from componentShown sets focus and the default button once the dialog is actually
    // displayed.
    m_findDialog.addComponentListener( new ComponentAdapter()
    {
      public void componentShown( ComponentEvent e)
      {
        // each showing adds its own listener, so this one leaves once it has run
        m_findDialog.removeComponentListener( this);
        m_findPanel.init();
      } // end event()
    });
    m_findDialog.setVisible( true);
  } // end showDialog()

  MainFrame m_mainFrame = null;
  SourceCodeEditor m_editor = null;
  JPanel m_findLabelWrapper = new JPanel();
  JLabel m_findLabel = new JLabel();
  JPanel m_findFieldWrapper = new JPanel();
  JComboBox m_findField = new JComboBox();
  JPanel m_buttonPanel = new JPanel();
  JButton m_findButton = new JButton();
  JButton m_cancelButton = new JButton();
  JPanel m_optionPanel = new JPanel();
  JCheckBox m_wholeWordOption = new JCheckBox();
  JCheckBox m_matchCaseOption = new JCheckBox();
  JCheckBox m_wrapOption = new JCheckBox();
  JPanel m_directionPanel = new JPanel();
  JRadioButton m_upRadio = new JRadioButton();
  JRadioButton m_downRadio = new JRadioButton();
  JPanel m_filler1 = new JPanel();
  JPanel m_filler2 = new JPanel();
  JPanel m_filler3 = new JPanel();
  TitledBorder directionBorder = new TitledBorder( "Direction");
  EtchedBorder etchedBorder = new EtchedBorder();
  ButtonGroup m_directionGroup = new ButtonGroup();
  /**
   * These static fields hold the single shared dialog and panel; the Escape handler reaches the
   * panel through m_findPanel.
   */
  static JDialog m_findDialog = null;
  static FindPanel m_findPanel = null;
} // end class
