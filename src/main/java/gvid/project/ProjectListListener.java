/*
 * Watches one of the project's lists and debounces its change events. Each list or iterator change
 * restarts a 100 ms single-shot Swing timer, and only when it fires does the project recompute its
 * dirty state and tell its listeners that the files changed. clear takes a snapshot of the list,
 * which isDirty compares against.
 */
package gvid.project;

import gvid.util.ListIteratorListener;
import gvid.util.ListListener;
import gvid.util.NotifyingList;
import gvid.util.NotifyingListIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

public class ProjectListListener implements ListIteratorListener, ListListener, ActionListener
{
   private Vector         m_listCopy     = new Vector();
   private ProjectModel   m_project      = null;
   private List           m_list         = null;
   Timer                  m_timer        = null;
   
   
   public ProjectListListener( ProjectModel project, List list )
   {
      m_project = project;
      m_list = list;
      
      m_timer = new Timer( 100, this );
      m_timer.setInitialDelay( 100 );
      m_timer.setRepeats( false );
   }

   public void actionPerformed( ActionEvent e )
   {
      // stop the timer
      m_timer.stop();
      // update the dirty
      m_project.updateDirty();
      m_project.notifyFilesChanged();
   }

   
   public void clear()
   {
      m_listCopy.clear();
      m_listCopy.addAll( m_list );
   }

   
   public boolean isDirty()
   {
      boolean rc = false;
      // Compares as sets in both directions, so reordering the list or duplicating an element
      // already present is not a change. For example, [A,B] against a snapshot of [B,A] is clean.
      rc = rc || !m_listCopy.containsAll( m_list );
      rc = rc || !m_list.containsAll( m_listCopy );
      return rc;
   }
   

   public void listChanged( NotifyingList list )
   {
      // 'reset' the timer
      m_timer.restart();
   }


   public void listIteratorChanged( NotifyingListIterator iter )
   {
      // 'reset' the timer
      m_timer.restart();

   }
}
