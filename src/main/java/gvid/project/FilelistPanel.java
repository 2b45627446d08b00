/*
 * Shows the current project's file list in a table and lets the user change it: files dropped onto
 * the panel are added, the Delete key removes the selected rows after a confirmation, and a double
 * click opens a file through the main frame. The panel is its own table model, reading rows
 * straight from the project's file list and telling registered table listeners that the whole
 * table changed whenever the list or its order changes. Clicking a header sorts the list the
 * project hands out by that column, and a second click on the same column reverses the order.
 * setProjectModel must be called before any rows appear; it moves the project listener
 * registration to the new model and sorts by name.
 */
package gvid.project;

import gvid.Util;
import gvid.ui.MainFrame;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class FilelistPanel extends JPanel implements TableModel, DropTargetListener,
    MouseListener, KeyListener, ProjectListener
{
   JTable              m_table         = new JTable();
   
   JScrollPane         m_scroll        = null;
   
   ProjectModel        m_project       = null;
   
   /**
    * Column headers. Their index order (0 name, 1 folder, 2 type, 3 modified) matches the cases in
    * getValueAt and the entries of m_comparators.
    */
   private static final String[]
                       m_columnNames   = { "Name", "Folder", "Type", "Modified" };
                       
   /**
    * Table model listeners. Adding, removing, setProjectModel and updateTable all synchronize on
    * this Vector.
    */
   Vector              m_listeners     = new Vector();
   
   /**
    * Index of the column the list was last sorted by, or -1 when no sort applies. A repeat click
    * on this index flips m_bForwardSort.
    */
   private int         m_columnSort    = -1;
   
   private boolean     m_bForwardSort  = true;
   
   /**
    * Indexed by model column number, so the column index from a header click picks the comparator
    * directly.
    */
   private Comparator[]
                       m_comparators = {
                                           new FilenameComparator(),
                                           new FolderComparator(),
                                           new FilenameComparator(), // the type column sorts by filename
                                           new LastChangedComparator(),
                                       };
         
   /**
    * Reused for every reverse sort. sortColumn points it at the current column's comparator before
    * sorting.
    */
   private InverseComparator
                       m_inverse       = new InverseComparator();
                       
   /**
    * Makes the panel itself a drop target, with this object handling the drag and drop events.
    */
   DropTarget          m_dropTarget    = new DropTarget( this, this );
   
//------------------------------------------------------------------------------
//  FilelistPanel()
//------------------------------------------------------------------------------
   public FilelistPanel()
   {  
      // One listener serves both the table and its header. mouseClicked tells them apart by the
      // event source.
      m_table.addMouseListener( this );
      m_table.getTableHeader().addMouseListener( this );
      // With reordering off, the view column index from a header click always equals the model
      // index used to choose the comparator.
      m_table.getTableHeader().setReorderingAllowed( false );
      m_table.setColumnSelectionAllowed( false );
      m_table.setIntercellSpacing( new Dimension( 0, 0 ) );
      m_table.setShowGrid( false );
      m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
      
      // setting up the scrollpanel
      setLayout( new java.awt.BorderLayout() );
      // The panel is its own model. JTable registers itself as a listener here, which is how
      // updateTable's events reach the table.
      m_table.setModel( this );
      m_scroll = new JScrollPane( m_table );
      add( m_scroll, java.awt.BorderLayout.CENTER );
      
      // setting up the droptarget for the file drag and drops
      Util.recurseCreateDropTarget( this, this, new Util.RecurseDropTargetComponentListener( this ) );
      
      // adding a key listener to catch a [delete] keypress for file removal
      m_table.addKeyListener( this );
   }
            

	public void addTableModelListener( TableModelListener l )
   {
      synchronized( m_listeners )
      {
         m_listeners.add( l );
      }
	}

	public Class getColumnClass( int columnIndex )
   {
		// Every column holds text, so all columns report String.
		return String.class;
	}
   

/**
 * Clears the current sort.
 */
   private void clearSort()
   {
      // Returning to forward order with no column means the next sortColumn call sorts ascending,
      // even if it names the previous column.
      m_columnSort   = -1;
      m_bForwardSort = true;
   }


// DropTargetListener interface implementations    
   public void dragEnter( DropTargetDragEvent dtde ) 
   {
   }
   

   public void dragExit( DropTargetEvent dte ) 
   {
   }
   

   /**
    * Rejects any drag that carries no file list, so only files can be dropped.
    */
   public void dragOver( DropTargetDragEvent dtde ) 
   {
      if( !dtde.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
      {
         dtde.rejectDrag();
      }
   }
   

   public void drop( DropTargetDropEvent dtde ) 
   {
      // With no project open, the user is first asked to create one; if that fails the drop is
      // refused without adding anything.
      if( ( null == m_project ) && ( !MainFrame.getMainFrame().newProject() ) )
      {
         dtde.rejectDrop();
      }

      // m_project is read again here, so a project set while the prompt above ran is used for this
      // drop.
      if( null != m_project )
      {
         Transferable trans = dtde.getTransferable();
         
         // see if we can drop another file list in here
         if( dtde.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) 
         {
            try 
            {
               // The drop is accepted as a copy. The files stay where they are, and only their
               // File objects enter the project.
               dtde.acceptDrop( DnDConstants.ACTION_COPY );
               List files = (List)trans.getTransferData( DataFlavor.javaFileListFlavor );
               Iterator iter = files.iterator();
               List fileList = m_project.getFileList();
               while( iter.hasNext() )
               {
                  File f = (File)iter.next();
                  // Folders are skipped, and files already in the list are not added again.
                  // Because contains compares File paths, dropping the same file twice leaves the
                  // list unchanged.
                  if( !f.isDirectory() )
                  {
                     if( !fileList.contains( f ) )
                     {
                        fileList.add( f );
                     }
                  }
               }
               updateTable();
            }
            catch( java.io.IOException e )
            {
               System.err.println( e );
            }
            catch( java.awt.datatransfer.UnsupportedFlavorException e )
            {
               System.err.println( e );
            }
            finally
            {
               // Runs whether or not reading the data failed, so the drop is ended in every case.
               dtde.dropComplete( true );
            }
         }
      }
   }


   public void dropActionChanged( DropTargetDragEvent dtde ) 
   {
   }

// ProjectListener interface implementation
   public void filesChanged()
   {
      // Called by the project once its lists change (after the list listener's timer fires), and
      // redraws the whole table.
      updateTable();
   }


// TableModel interface implementation
	public int getColumnCount()
   {
		return m_columnNames.length;
	}


//------------------------------------------------------------------------------
//  getColumnName()
/**
 * Returns the appropriate column header for the file list.
 * 
 */
//------------------------------------------------------------------------------
	public String getColumnName( int columnIndex )
   {
		return m_columnNames[ columnIndex ];
	}


//------------------------------------------------------------------------------
//  getRowCount()
/**
 * Returns the total count of files in the project.
 * 
 */
//------------------------------------------------------------------------------
	public int getRowCount()
   {
		
      int rc = 0;
      if( m_project != null )
      {
         // Each call asks the project for its list. With no project the table is empty.
         rc = m_project.getFileList().size(); 
      }
      return rc;
	}


//------------------------------------------------------------------------------
//  getValueAt()
/**
 * Returns the value at the specified row and column.
 * The name, folder and modification time are shown; the type column is empty.
 *
 */
//------------------------------------------------------------------------------
	public Object getValueAt( int rowIndex, int columnIndex )
   {
		String rc = "";
      // Row indexes map directly to positions in the project's file list, so the rows follow
      // whatever order the last sort left.
      File file = (File)m_project.getFileList().get( rowIndex );
      switch( columnIndex )
      {
         case 0:
         {
            rc = file.getName();
            break;
         }
         case 1:
         {
            // The folder is the File's parent path, which is null for a file given without a
            // parent part.
            rc = file.getParent();
            break;
         }
         case 2:
         {
            rc = "";
            break;
         }
         case 3:
         {
            // lastModified returns 0 when the time is unavailable, for example when the file no
            // longer exists. The cell then stays empty instead of showing the epoch.
            long mod = file.lastModified();
            if( mod != 0 )
            {
               rc = DateFormat.getDateTimeInstance().format( new Date( mod ) );
            }
            break;
         }
      }
		return rc;
	}


	public boolean isCellEditable( int rowIndex, int columnIndex )
   {
		return false;
	}

// KeyListener implementation
   public void keyPressed( KeyEvent e )
   {
      if( e.getKeyCode() == KeyEvent.VK_DELETE )
      {
         int[] selRows = m_table.getSelectedRows();
         if( selRows.length > 0 )
         {
            String message;
            message = "Are you sure you want to remove the selected files from the project?";
            // Uses singular wording when exactly one row is selected.
            if( selRows.length == 1 )
            {
               message = "Are you sure you want to remove the selected file from the project?";
            }
            if( JOptionPane.showConfirmDialog( this, message, "Remove files", 
                                               JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
            {
               // remove selected files
               ArrayList list = new ArrayList( selRows.length );
               for( int i = 0;
                    i < selRows.length;
                    i++ )
               {
                  // Rebuilds each file from the table's folder and name columns; for example,
                  // folder "src" and name "A.java" give "src" + separator + "A.java". removeAll
                  // then matches these against the list by File path equality.
                  String filename = new StringBuffer( m_table.getValueAt( selRows[ i ], 1 ).toString() ).append( 
                                    File.separator ).append( m_table.getValueAt( selRows[ i ], 0 ) ).toString();
                  File file = new File( filename );
                  list.add( file );
               }
               m_project.getFileList().removeAll( list );
               updateTable();
            }
         }
      }
   }


   public void keyReleased( KeyEvent e )
   {
   }


   public void keyTyped( KeyEvent e )
   {
   }

   
// MouseListener interface implementation
   public void mouseClicked( MouseEvent e )
   {
      
      if( e.getSource() == m_table.getTableHeader() )
      {
         
         // A header click sorts by the column under the pointer.
         sortColumn( m_table.getTableHeader().columnAtPoint( e.getPoint() ) );
      }
      else if( e.getSource() == m_table )
      {
         if( e.getClickCount() == 2 )
         {
            int row = m_table.rowAtPoint( e.getPoint() );
            // a double click below the last row hits no file
            if( row >= 0 && m_project != null )
            {
               // The row index is the list position, because the model reads rows in list order
               // and the table has no sorter of its own.
               File file = (File)m_project.getFileList().get( row );
               MainFrame.getMainFrame().openFile( file );
            }
         }
      }
   }
   

   public void mouseEntered( MouseEvent e )
   {
   }
   

   public void mouseExited( MouseEvent e )
   {
   }
   

   public void mousePressed( MouseEvent e )
   {
   }
   

   public void mouseReleased( MouseEvent e )
   {
   }
   
// FilelistPanel methods

	public void removeTableModelListener( TableModelListener l )
   {
		synchronized( m_listeners )
      {
         m_listeners.remove( l );
      }
	}
   
   /**
    * Moves the project listener from the old model to the new one, so filesChanged only comes from
    * the shown project. It then resets and sorts by name ascending. sortColumn does nothing when
    * the model is null, but updateTable still fires, so the table empties.
    */
   public void setProjectModel( ProjectModel model )
   {
      synchronized( m_listeners )
      {
         if( null != m_project )
         {
            m_project.removeProjectListener( this );
         }
         m_project = model;
         if( null != m_project )
         {
            m_project.addProjectListener( this );
         }
         clearSort();
         sortColumn( 0 );
         updateTable();
      }
   }
	

	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
   {
	}

   
   /**
    * Sorts the project's file list by the given column. A click on the current sort column flips
    * the direction, while any other column keeps the current direction. For example, after a
    * reverse sort on Name, clicking Folder sorts folders in reverse too.
    */
   private void sortColumn( int index )
   {
      if( m_project != null )
      {
         if( index == m_columnSort )
         {
            m_bForwardSort = !m_bForwardSort;
         }
         m_columnSort = index;
         if( m_bForwardSort )
         {
            Collections.sort( m_project.getFileList(), m_comparators[ index ] );
         }
         else
         {
            // Reverse order wraps the column comparator and negates its result.
            m_inverse.setComparator( m_comparators[ index ] );
            Collections.sort( m_project.getFileList(), m_inverse );
         }
         updateTable();
      }
   }
   
   
// private methods

   private void updateTable()
   {
      // Copies the listeners to an array before calling them. The event is built from the model
      // alone, which tells listeners that every row may have changed.
      synchronized( m_listeners )
      {
         TableModelEvent event = new TableModelEvent( this );
         Object[] list = m_listeners.toArray();
         for( int i = 0; 
              i < list.length;
              i++ )
         {
            ( (TableModelListener)list[ i ] ).tableChanged( event );
         }
      }
   }

/**
 * A comparator that sorts based on the filename.
 */
   private static class FilenameComparator implements Comparator
   {
      FilenameComparator()
      {
      }


      public int compare( Object o1, Object o2 )
      {
         // Uses String.compareTo, so the order is case-sensitive: upper-case letters sort first,
         // e.g. "Zeta.java" comes before "alpha.java".
         return ( (File)o1 ).getName().compareTo( ( (File)o2 ).getName() );
      }
   }
   
   
/**
 * A comparator that sorts based on the filefolder.
 */
   private static class FolderComparator implements Comparator
   {
      FolderComparator()
      {
      }


      public int compare( Object o1, Object o2 )
      {
         // Compares parent paths with the same case-sensitive String order as the name column.
         return ( (File)o1 ).getParent().compareTo( ( (File)o2 ).getParent() );
      }
   }
   
   
/**
 * A comparator that sorts based on the last time modified.
 */
   private static class LastChangedComparator implements Comparator
   {
      LastChangedComparator()
      {
      }


      public int compare( Object o1, Object o2 )
      {
         // Reduces the long difference to -1, 0 or 1 instead of casting it to int, which could
         // lose the sign when the times are far apart.
         long diff = ( (File)o1 ).lastModified() - ( (File)o2 ).lastModified();
         int rc = 0;
         if( diff < 0 )
         {
            rc = -1;
         }
         else if( diff > 0 )
         {
            rc = 1;
         }
         return rc;
      }
   }
   
   
/**
 * A comparator that sorts inverse based on the comparator provided.
 */
   private static class InverseComparator implements Comparator
   {
      /**
       * Set through setComparator before each reverse sort.
       */
      Comparator m_comparator = null;
      
      
      InverseComparator()
      {
      }


      public int compare( Object o1, Object o2 )
      {
         return -m_comparator.compare( o1, o2 );
      }
      
      
      public void setComparator( Comparator comparator )
      {
         m_comparator = comparator;
      }
   }
}
