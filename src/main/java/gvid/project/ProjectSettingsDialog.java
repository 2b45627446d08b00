/*
 * Modal dialog that edits a ProjectModel through a ProjectSettingsPanel. Showing it fills the
 * panel from the project given to setProject. Apply copies the panel's values back, OK applies
 * them and then hides the dialog, and Cancel hides it without copying. OK and Cancel both drop the
 * project reference, so setProject must be called again before the next showing.
 */
package gvid.project;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ProjectSettingsDialog extends JDialog
{
   private ProjectSettingsPanel  m_settings     = new ProjectSettingsPanel();
   private ProjectModel          m_project      = null;
   private JButton               m_okButton     = new JButton( "Ok" );
   private JButton               m_cancelButton = new JButton( "Cancel" );
   private JButton               m_applyButton  = new JButton( "Apply" );
   
   
//------------------------------------------------------------------------------
//  ProjectSettingsDialog()
//------------------------------------------------------------------------------
   public ProjectSettingsDialog( Frame parent )
   {
      super( parent, "Project Settings", true );
      // The window's close button is ignored, leaving OK and Cancel as the buttons that close the
      // dialog and release the project.
      setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );
      getContentPane().setLayout( new java.awt.BorderLayout() );
      getContentPane().add( m_settings, java.awt.BorderLayout.CENTER );
      
      // add the ok, cancel, apply button listeners
      m_okButton.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            ProjectSettingsDialog.this.ok();
         }
      });
      m_cancelButton.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            ProjectSettingsDialog.this.cancel();
         }
      });
      m_applyButton.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent evt )
         {
            ProjectSettingsDialog.this.apply();
         }
      });
      
      // build the button panel
      JPanel buttonPanel = new JPanel();
      // One row of three equal cells, so the buttons share the width.
      buttonPanel.setLayout( new java.awt.GridLayout( 1, 3 ) );
      buttonPanel.add( m_okButton );
      buttonPanel.add( m_cancelButton );
      buttonPanel.add( m_applyButton );
      
      // add the button panel to the bottom
      getContentPane().add( buttonPanel, java.awt.BorderLayout.SOUTH );

      doLayout();
      // Sizes the dialog to the preferred sizes of the settings panel and the button row.
      pack();
   }
   

//------------------------------------------------------------------------------
//  apply()
//------------------------------------------------------------------------------
   private void apply()
   {
      m_settings.extractSettings( m_project );
   }
   

//------------------------------------------------------------------------------
//  cancel()
//------------------------------------------------------------------------------
   private void cancel()
   {
      setVisible( false );
      // release the project model
      setProject( null );
   }
   

//------------------------------------------------------------------------------
//  ok()
//------------------------------------------------------------------------------
   private void ok()
   {
      // Apply runs first, while m_project is still set. cancel then hides the dialog and clears
      // the project; in the reverse order, apply would pass null to the panel.
      apply();
      cancel();
   }
   

//------------------------------------------------------------------------------
//  setProject()
//------------------------------------------------------------------------------
   public void setProject( ProjectModel project )
   {
      m_project = project;
   }


//------------------------------------------------------------------------------
//  setVisible()
//------------------------------------------------------------------------------
   public void setVisible( boolean b )
   {
      // Showing with no project prints an error, and the dialog is still shown with the panel
      // unchanged.
      if( b && ( null == m_project ) )
      {
         System.err.println( "ProjectSettingsDialog must have a project set prior to " +
                             "showing the dialog." );
      }
      else if( b )
      {
         // The panel is refilled on each showing, so values edited and then cancelled last time
         // are discarded.
         m_settings.initSettings( m_project );
      }
      super.setVisible( b );
   }
}
