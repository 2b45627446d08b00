/*
 * Shows a SourceCodeModel in an internal frame through one SourceCodeView inside a
 * SplitScrollPane, and relays the view's dirty state and the active pane's status to the rest of
 * the UI. setup registers this frame as dirt listener on the view, focus and property listener on
 * itself and split listener on the pane, and setClosed removes those registrations. The title is a
 * fixed name or the file's canonical path, with an asterisk appended while dirty. Status calls go
 * to whichever active pane view is a StatusSource, and that source's events are re-broadcast to
 * this frame's own listeners.
 */
package gvid.ui;

import gvid.DirtListener;
import gvid.DirtManager;
import gvid.command.EditCommands;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeView;
import gvid.ui.splitscrollpane.SplitScrollListener;
import gvid.ui.splitscrollpane.SplitScrollPane;
import gvid.ui.splitscrollpane.SplitScrollView;
import gvid.ui.status.StatusListener;
import gvid.ui.status.StatusSource;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JInternalFrame;

/**
 * Source code internal frame
 */
public class InternalTextFrame extends JInternalFrame implements DirtListener, FocusListener, PropertyChangeListener, SplitScrollListener, StatusSource, StatusListener {
  /**
   * The canonical path, which can throw IOException, becomes the first title; m_title stays null,
   * so dirtyChanged titles the frame from the document's file path. The four flags make the frame
   * resizable, closable, maximizable and iconifiable.
   */
  public InternalTextFrame(File file) throws IOException
  {
    super( file.getCanonicalPath(), true, true, true, true);
    // the model only prints a read error, so a missing file is reported here to the caller
    if( !file.isFile()) throw new FileNotFoundException( file.getPath());
    m_document = new SourceCodeModel( file);
    setup();
  } // end constructor()

  /**
   * Keeping the title in m_title makes dirtyChanged build titles from this name instead of a file
   * path.
   */
  public InternalTextFrame( String title)
  {
    super( title, true, true, true, true);
    m_title = title;
    m_document = new SourceCodeModel();
    setup();
  } // end constructor()

  public InternalTextFrame( String title, SourceCodeModel doc)
  {
    super( title, true, true, true, true);
    m_title = title;
    m_document = doc;
    setup();
  } // end constructor()

  /**
   * Called when the split pane's active view changes; a view that is not a StatusSource leaves the
   * previous status source in place.
   */
  @Override
  public void activePaneChanged()
  {
    SplitScrollView view = m_splitPane.getActiveView();
    if( view instanceof StatusSource)
    {
      updateStatusSource( ( StatusSource) view);
    }
  } // end activePaneChanged()

  public void addStatusListener( StatusListener l)
  {
    m_statusListeners.addElement( l);
  } // end addStatusListener()

  /**
   * With m_title "Untitled", dirty gives "Untitled*" and clean gives "Untitled"; without m_title
   * the file's canonical path is used, and if that fails the title falls back to "*" or "".
   */
  @Override
  public void dirtyChanged( boolean bDirty, DirtManager mgr)
  {
    if( bDirty)
    {
      if( m_title != null)
      {
        this.setTitle( new StringBuffer( m_title).append( "*").toString());
      }
      else
      {
        try
        {
          this.setTitle( new StringBuffer( m_document.getFile().getCanonicalPath()).append( "*").toString());
        }
        catch( Exception e)
        {
          this.setTitle( "*");
        } // end catch
      } // end else
    }
    else
    {
      if( m_title != null)
      {
        this.setTitle( m_title);
      }
      else
      {
        try
        {
          this.setTitle( m_document.getFile().getCanonicalPath());
        }
        catch( Exception e)
        {
          this.setTitle( "");
        } // end catch
      } // end else
    } // end else
  } // end dirtyChanged

  /**
   * Focus reaching the frame itself is passed on to the split pane.
   */
  @Override
  public void focusGained( FocusEvent e)
  {
    m_splitPane.requestFocus();
  } // end focusGained()

  @Override
  public void focusLost( FocusEvent e)
  {
  } // end focusLost()

  /**
   * Requires the frame not to be closed, since setClosed sets m_splitPane to null, and the active
   * view's component to be a SourceCodeView, or the cast throws ClassCastException.
   */
  public SourceCodeView getActiveView()
  {
    return ( SourceCodeView) m_splitPane.getActiveView().asComponent();
  } // end getActiveView()

  public SourceCodeModel getDocument()
  {
    return m_document;
  } // end getDocument()

  /**
   * The commands belong to the active pane's view, so edits act on that pane.
   */
  public EditCommands getEditCommands()
  {
    return getActiveView().getEditCommands();
  } // end getEditCommands()

  public File getFile()
  {
    return m_document.getFile();
  } // end getFile()

  /**
   * These status getters delegate to the current source and return 0, "" or false while there is
   * none.
   */
  public int getStatusCount()
  {
    int rc = 0;
    if( m_statusSource != null)
    {
      rc = m_statusSource.getStatusCount();
    }
    return rc;
  } // end getStatusCount()

  public String getStatusMsg()
  {
    String rc = "";
    if( m_statusSource != null)
    {
      rc = m_statusSource.getStatusMsg();
    }
    return rc;
  } // end getStatusMsg()

  public StatusSource getStatusSource()
  {
    return this;
  } // end getStatusSource()

  public String getStatusString( int index)
  {
    String rc = "";
    if( m_statusSource != null)
    {
      rc = m_statusSource.getStatusString( index);
    }
    return rc;
  } // end getStatusString()

  public boolean isStatusActive( int index)
  {
    boolean rc = false;
    if( m_statusSource != null)
    {
      rc = m_statusSource.isStatusActive( index);
    }
    return rc;
  } // end isStatusActive()

  /**
   * True when the document has no file.
   */
  public boolean isUnnamed()
  {
    return m_document.getFile() == null;
  } // end isUnnamed()

  private void notifyStatus()
  {
    StatusListener l;

    // Each broadcast walks the listener vector in registration order.
    for( Enumeration enumeration = m_statusListeners.elements(); enumeration.hasMoreElements(); )
    {
      l = ( StatusListener) enumeration.nextElement();
      l.statusChanged();
    } // end for
  } // end notifyStatus()

  private void notifyStatus( int index, String text, boolean active)
  {
    StatusListener l;

    for( Enumeration enumeration = m_statusListeners.elements(); enumeration.hasMoreElements(); )
    {
      l = ( StatusListener) enumeration.nextElement();
      l.statusChanged( index, text, active);
    } // end for
  } // end notifyStatus()

  private void notifyStatusMsg()
  {
    StatusListener l;

    for( Enumeration enumeration = m_statusListeners.elements(); enumeration.hasMoreElements(); )
    {
      l = ( StatusListener) enumeration.nextElement();
      l.statusMessageChanged();
    } // end for
  } // end notifyStatusMsg()

  @Override
  public void propertyChange( PropertyChangeEvent evt)
  {
    // JInternalFrame fires "selected" when the frame is activated; focus then moves to the split
    // pane.
    if( evt.getPropertyName().equals( "selected") && evt.getNewValue().equals( Boolean.TRUE))
    {
      m_splitPane.requestFocus();
    } // end if
  } // end propertyChange()

  public void removeStatusListener( StatusListener l)
  {
    m_statusListeners.removeElement( l);
  } // end removeStatusListener()

  @Override
  public void setClosed( boolean b) throws PropertyVetoException
  {
    // Calling super first means a PropertyVetoException stops the teardown below, leaving the
    // frame fully wired; afterwards the pane and view are null and methods that use them will
    // throw.
    super.setClosed( b);
    m_splitPane.removeSplitListener( this);
    this.removePropertyChangeListener( this);
    this.removeFocusListener( this);
    m_view.removeDirtListener( this);
    this.getContentPane().remove( m_splitPane);
    m_view.setModel( null);
    m_splitPane = null;
    m_view = null;
    getContentPane().setLayout(null);
  } // end setClosed()

  public void setFile( File file)
  {
    m_document.setFile( file);
    m_title = null;
    // Clearing m_title switches titling to the file path, and the direct call refreshes the title
    // at once using the document's current dirty state.
    dirtyChanged( m_document.isDirty(), null);
  } // end setFile()

  public void setStatusMsg(String msg)
  {
    // With no status source the message is dropped.
    if( m_statusSource != null)
    {
      m_statusSource.setStatusMsg( msg);
    }
  } // end setStatusMsg()

  private void setup()
  {
    // Shared by all constructors, so m_document must be assigned before this runs; the model goes
    // on the view before the view goes into the pane.
    this.getContentPane().setLayout( new BorderLayout());
    m_view = new SourceCodeView();
    m_splitPane = new SplitScrollPane();
    m_view.setModel( m_document);
    m_splitPane.setView( m_view);
    this.getContentPane().add( m_splitPane, BorderLayout.CENTER);

    m_view.addDirtListener( this);
    addFocusListener( this);
    addPropertyChangeListener( this);
    m_splitPane.addSplitListener( this);
  } // end setup()

  /**
   * Events from the current source are re-broadcast unchanged to this frame's listeners.
   */
  public void statusChanged()
  {
    notifyStatus();
  } // end statusChanged()

  public void statusChanged( int index, String text, boolean active)
  {
    notifyStatus( index, text, active);
  } // end statusChanged()

  public void statusMessageChanged()
  {
    notifyStatusMsg();
  } // end statusMessageChanged()

  private void updateStatusSource( StatusSource src)
  {
    // Moves this frame's listener registration from the old source to the new one.
    if( src != m_statusSource)
    {
      int oldCount = 0;
      if( m_statusSource != null)
      {
        m_statusSource.removeStatusListener( this);
        oldCount = m_statusSource.getStatusCount();
      }

      int newCount = 0;
      if( src != null)
      {
        src.addStatusListener( this);
        newCount = src.getStatusCount();
      }

      m_statusSource = src;
      // Matching counts let listeners update in place: old and new with 3 fields send the message,
      // then fields 2, 1 and 0; 3 against 4 sends one general statusChanged so listeners rebuild.
      if( oldCount == newCount && m_statusSource != null)
      {
        notifyStatusMsg();
        for( int i = m_statusSource.getStatusCount(); i > 0; i--)
        {
          notifyStatus( i - 1, m_statusSource.getStatusString( i - 1), m_statusSource.isStatusActive( i - 1));
        }
      }
      else
      {
        notifyStatus();
      }
    }
  }
  SplitScrollPane m_splitPane = null;
  SourceCodeView m_view = null;
  private SourceCodeModel m_document = null;
  /**
   * Non-null means a fixed title; null means titles come from the file path.
   */
  String m_title = null;
  /**
   * Listeners of this frame; the frame itself is what registers on the current source.
   */
  Vector m_statusListeners = new Vector();
  /**
   * Null until a StatusSource view becomes active.
   */
  StatusSource m_statusSource = null;
} // end class
