/*
 * Builds a static information panel: a centered three-line title block on top, a bordered block of
 * five centered message lines in the middle, and one notice line at the bottom, all in black. All
 * layout and text are set in the constructor; nothing changes afterwards and no listeners are
 * registered.
 */
package gvid.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Panel describing licensing
 */
public class AboutPanel extends JPanel {

  public AboutPanel()
  {
    // The 5-pixel gaps separate the three regions; the "North", "Center" and "South" strings
    // passed to add below are constraints for this BorderLayout.
    setLayout( new BorderLayout(5, 5));
    // This is only an initial size; a parent container's layout manager may resize the panel.
    setSize( 400, 250);

    m_titlePanel.setLayout( new BorderLayout(0, 0));
    add( m_titlePanel, "North");

    m_titleLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_titleLabel.setText( "ViD");
    m_titlePanel.add( m_titleLabel, "North");
    m_titleLabel.setForeground( Color.black);

    m_subtitleLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_subtitleLabel.setText( "Visual Development");
    m_titlePanel.add( m_subtitleLabel, "Center");
    m_subtitleLabel.setForeground( Color.black);

    m_versionLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_versionLabel.setText( "Version 1.0");
    m_titlePanel.add( m_versionLabel, "South");
    m_versionLabel.setForeground( Color.black);

    // Five rows by one column gives each message label an equal-height row in the order added; a
    // sixth label would make GridLayout open a second column.
    m_messageWrapper.setLayout( new GridLayout(5, 1, 0, 0));
    add( m_messageWrapper, "Center");

    m_useLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_useLabel.setText( "ViD is free for end users.");
    m_messageWrapper.add( m_useLabel);
    m_useLabel.setForeground( Color.black);

    m_licenseLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_licenseLabel.setText( "The ViD source code is available for license.");
    m_messageWrapper.add( m_licenseLabel);
    m_licenseLabel.setForeground( Color.black);

    m_contactLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_contactLabel.setText( "Email 'support@vid.example' for bugs and licensing questions.");
    m_messageWrapper.add( m_contactLabel);
    m_contactLabel.setForeground( Color.black);

    m_disclaimer1Label.setHorizontalAlignment( SwingConstants.CENTER);
    m_disclaimer1Label.setText( "This software is provided \"as is\".");
    m_messageWrapper.add( m_disclaimer1Label);
    m_disclaimer1Label.setForeground( Color.black);

    m_disclaimer2Label.setHorizontalAlignment( SwingConstants.CENTER);
    m_disclaimer2Label.setText( "No warranty is expressed or implied.");
    m_messageWrapper.add( m_disclaimer2Label);
    m_disclaimer2Label.setForeground( Color.black);

    m_copyrightLabel.setHorizontalAlignment( SwingConstants.CENTER);
    m_copyrightLabel.setText( "Copyright 2001 Sample Author");
    add( m_copyrightLabel, "South");
    m_copyrightLabel.setForeground( Color.black);

    // The line border wraps only the message block, not the title block or the bottom notice.
    m_messageWrapper.setBorder( messageBorder);
  } // end constructor()

  /**
   * Field initializers run before the constructor body, so these components already exist when the
   * constructor uses them even though they are declared after it.
   */
  JPanel m_titlePanel = new JPanel();
  JLabel m_titleLabel = new JLabel();
  JLabel m_subtitleLabel = new JLabel();
  JLabel m_versionLabel = new JLabel();
  JPanel m_messageWrapper = new JPanel();
  JLabel m_useLabel = new JLabel();
  JLabel m_licenseLabel = new JLabel();
  JLabel m_contactLabel = new JLabel();
  JLabel m_disclaimer1Label = new JLabel();
  JLabel m_disclaimer2Label = new JLabel();
  JLabel m_copyrightLabel = new JLabel();
  LineBorder messageBorder = new LineBorder(Color.black, 1);
} // end class
