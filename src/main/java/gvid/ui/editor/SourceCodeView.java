/*
 * Implements a Swing source code editor view over a SourceCodeModel. It paints the visible lines
 * itself and lays out an edit bar, a caret and an optional selection component as children. Mouse,
 * key and drag-and-drop input become model edits and caret or selection moves. Three coordinate
 * systems are used: pixels, tab-expanded "positions" (column, row) and document character indices.
 * viewToPosition/positionToView and posToDoc/docToPos convert between them. Edit methods return
 * UndoCommand objects chained in UndoChain, and the input handlers push them to the model's undo
 * manager. Dirty state goes to DirtListeners and five status entries go to StatusListeners.
 */
package gvid.ui.editor;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import gvid.DirtListener;
import gvid.DirtManager;
import gvid.Globals;
import gvid.Util;
import gvid.command.EditCommands;
import gvid.document.Line;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.selection.BlockSelection;
import gvid.ui.editor.selection.BoundedSelection;
import gvid.ui.editor.selection.LineSelection;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.editor.undo.DragAndDropCommand;
import gvid.ui.editor.undo.MoveCaretCommand;
import gvid.ui.editor.undo.SelectionCommand;
import gvid.ui.editor.undo.SelectionModeCommand;
import gvid.ui.splitscrollpane.SplitScrollModel;
import gvid.ui.splitscrollpane.SplitScrollPane;
import gvid.ui.splitscrollpane.SplitScrollView;
import gvid.ui.splitscrollpane.SplitScrollViewBase;
import gvid.ui.status.StatusListener;
import gvid.ui.status.StatusSource;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;
import gvid.undo.UndoRedoManager;
import gvid.util.CursorManager;
import gvid.util.ReferencePointListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The view is its own layout manager, drop target listener, autoscroll target, dirt manager and
 * status source, and m_editCmd refers back to this same object, so every helper built with
 * m_editCmd calls back into this view.
 */
public class SourceCodeView extends SplitScrollViewBase
   implements SourceCodeEditor,
       FocusListener, MouseListener, MouseMotionListener, KeyListener, ChangeListener,
       LayoutManager, DropTargetListener, ContainerListener,
       Autoscroll, DirtListener, DirtManager, StatusSource, EditCaretListener {
   /**
    * Null only between clearModel and the next successful setModel; getUndoManager dereferences it
    * directly, so undo-producing calls need a model to be set.
    */
   private SourceCodeModel m_sourceModel;
   /**
    * Left-hand bar; its width shifts the edit area in getEditBounds, getColumnLeftEdge and
    * getAutoscrollInsets.
    */
   private SourceCodeEditBar m_bar;
   /**
    * Registered on this component in the constructor so external drags are delivered to the
    * DropTargetListener methods here.
    */
   private DropTarget m_target;
   
   // Visual elements
   EditCaret m_caret;  // caret component
   /**
    * Null means nothing is selected; when present its component is a child inserted at index 0 and
    * is removed and repainted whenever it is replaced.
    */
   private SourceCodeSelection m_selection;   // selection component

   /**
    * One of the SourceCodeSelection BOUNDED, BLOCKED or LINE constants; setSelectionPosition
    * extends the current selection only when its type equals this mode and otherwise builds a new
    * one of this type.
    */
   private int m_selectionMode; // sort of selection that will be made
      
   /**
    * Drives scrolling while a mouse drag is held outside the edit bounds; mouseDragged starts and
    * stops it per axis and mouseReleased stops both.
    */
   private AutoscrollController m_autoscrollController;
   /**
    * Set by startSelectionDrag on the first drag enter and cleared when a drop completes or the
    * grace period in cancelSelectionDrag expires.
    */
   boolean m_bDragSelectionMode;   // true during a drag operation
   /**
    * Caret position saved at drag start, restored when a drag leaves and does not come back within
    * the grace period.
    */
   Point m_originalCaretPosition;  // caret position before a drag started
   /**
    * Shared with the thread started by cancelSelectionDrag: it is set before that thread waits,
    * and any later drag callback clears it so the pending cancellation does nothing.
    */
   boolean m_bDelayCancelSelection;// used to delay drag cancellations for a grace period
   /**
    * True from startWordSelection until stopWordSelection; while true extendViewSelection grows
    * the selection in whole words.
    */
   private boolean m_bSelectWordMode;  // true during a word selection frenzy
   /**
    * Document coordinates of the start of the word first selected; the selection never shrinks
    * past it during a word drag.
    */
   private Point m_selectWordFrontAnchor;   // front anchor point
   /**
    * Document coordinates of the end of the word first selected, the opposite fixed edge of a word
    * drag.
    */
   private Point m_selectWordBackAnchor;    // back anchor point
   /**
    * Holds only names the model accepted in addReferencePoint.
    */
   private Vector m_viewReferences;    // list of all reference points instantiated in this view
   
   /**
    * Built around m_editCmd, so the command actions it offers act on this view.
    */
   private EditCommands m_cmdImpl;  // editor specific commands object
                                    // -- used by the EditCommands interface
   private SourceCodeEditor m_editCmd; // reference to this object, for use with the
                                       // model and selection components.
   
   boolean m_bHasFocus; // Has the focus
   
   /**
    * No duplicates are kept; notifyDirty calls each listener in insertion order.
    */
   private LinkedList m_dirtListeners;
   
   // Status elements
   private String m_statusMsg;   // status message
   /**
    * Each listener gets statusChanged for entry changes and statusMessageChanged for message
    * changes.
    */
   private Vector m_statusListeners;   // status listeners
   /**
    * Index 0 is the caret location text, then REC, COL, OVR and READ at indices 1 to 4, matching
    * getStatusCount of 5.
    */
   private String[] m_statusStr; // status entry strings
   /**
    * Only the location entry starts active; setStatusActive changes the others and notifies
    * listeners only when a flag flips.
    */
   private boolean[] m_statusActive = {true, false, false, false, false};
                                 // active status of each status entry
   
   // Shift, control and alt modifier bits
   private static final int MODMASK =
      KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK;
   
   /**
    * The order of construction matters: the caret must exist before setModel, which adds and hides
    * it, and the bar must exist before anything asks for edit bounds; the command, autoscroll and
    * caret helpers all receive m_editCmd, which is this view.
    */
   public SourceCodeView() {
      super();
      // Every column is treated as one space width wide in the coordinate conversions, so the
      // layout relies on a fixed-width font.
      setFont(new Font("Monospaced", Font.PLAIN, 14));
      // Loads the shared drag cursors into the CursorManager the first time any view is built.
      buildCursor(this);
      
      // Editor
      m_sourceModel = null;
      m_bar = null;
      m_target = null;
      
      // Visual elements
      m_caret = null;
      m_selection = null;
   
      m_selectionMode = SourceCodeSelection.BOUNDED;
      
      m_autoscrollController = null;
      m_bDragSelectionMode = false;
      m_originalCaretPosition = new Point();
      m_bSelectWordMode = false;
      m_selectWordFrontAnchor = null;
      m_selectWordBackAnchor = null;
      m_viewReferences = null;
      
      m_cmdImpl = null;
      m_editCmd = this;
      
      m_bHasFocus = false;
    
      m_statusMsg = "Ready";
      // The location entry is padded to 14 characters, the same width setStatusLocation produces,
      // so the status text does not change width.
      m_statusStr = new String[] {"Ln 1, Col 1   ", "REC", "COL", "OVR", "READ"};
      
      // Instantiate objects needing default values
      m_autoscrollController = new AutoscrollController(m_editCmd);
      m_originalCaretPosition = new Point();
      m_viewReferences = new Vector();
      m_cmdImpl = new EditorEditCommandsImpl(m_editCmd);
      m_dirtListeners = new LinkedList();
      m_statusListeners = new Vector();
      
      // Instantiate editor
      m_caret = new EditCaret(m_editCmd);
      m_bar = new SourceCodeEditBar(this);
      // Starts with an empty model so the view can paint and accept input before loadFile or
      // another setModel call.
      setModel(new SourceCodeModel());
      
      // Drag/drop support
      m_target = new DropTarget(this, this);
      // Also creates drop targets on child components and on children added later, so a drag over
      // the caret, bar or selection still reaches this view's DropTargetListener methods.
      Util.recurseCreateDropTarget(this, this,
         new Util.RecurseDropTargetComponentListener(this));// support
                     // drag and drop
      
      // Listener Registration
      
      setLayout(this);
      
      // Transparency is safe here because paint fills the whole bounds with white before drawing
      // text.
      setOpaque(false);
      setBackground(Color.white);
      setForeground(Color.black);
      setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      
      // The bar is added once and is never removed by clearModel, unlike the caret and selection.
      add(m_bar);

      
      // Register as editor listener
      addFocusListener(this);  // Get focus events to know when editor view is in/out of focus
      // Presses set the caret or start a selection; clicks inside an existing selection are
      // handled in mouseClicked.
      addMouseListener(this);  // Get mouse down/up events for selection start/end
      addMouseMotionListener(this);  // Get mouse drag events for selecting multiple chars
      addKeyListener(this);    // Get key events for char/cursor entry
      // componentAdded attaches this view as mouse listener to each new child and componentRemoved
      // detaches it.
      addContainerListener(this); // Get child events to receive mouse interactions
                                  // with editor components
      
      // Register to receive editor subcomponent events

      m_caret.addMouseListener(this);
      m_caret.addMouseMotionListener(this);
      // caretUpdate uses these events to refresh the location and OVR status entries and to scroll
      // the caret into view.
      m_caret.addCaretListener(this);
      
      // Register for tab display preference change notifications
      Globals.addTabDisplayListener(this);
   }
   
   /**
    * A listener already present is not added again; the rejection is only reported on the error
    * stream.
    */
   public void addDirtListener(DirtListener l) {
      if( !m_dirtListeners.contains(l) ) {
         m_dirtListeners.add(l);
      }
      else {
         System.err.println("View already contains listener.");
      }
   }
   
   /**
    * Children are not tracked by name; layoutContainer positions the bar, caret and selection
    * directly.
    */
   public void addLayoutComponent(String name, Component comp) { }
   /**
    * @see SplitScrollViewBase#addNotify()
    */   
   public void addNotify() {
      super.addNotify();
      
      // Scroll changes move the caret through stateChanged; removeNotify unregisters both, and
      // the tab display listener, which is registered again here when the view is shown again.
      getHorizontalScrollModel().addChangeListener(this);
      getVerticalScrollModel().addChangeListener(this);
      // Removing before adding keeps the view registered at most once, since the constructor has
      // already added it and removeNotify takes it away.
      Globals.removeTabDisplayListener(this);
      Globals.addTabDisplayListener(this);
   }
   
   /**
    * Returns true only when the model accepted the point; only then is the name recorded for this
    * view.
    */
   public boolean addReferencePoint(Point p, String name, ReferencePointListener l) {
      boolean rc = false;
         // Add a reference point to the model
         if( getSourceModel().addReferencePoint(p, name, l) ) {
            m_viewReferences.addElement(name);
            rc = true;
         }
      return (rc);
   }
   
   public void addStatusListener(StatusListener l) {
      m_statusListeners.addElement(l);
   }

  /**
   * @see Autoscroll#autoscroll(Point)
   */   
   public void autoscroll(Point cursorLocn) {
      // async notify dragSelection thread
      synchronized( this ) {
         // Clearing the flag stops a pending cancelSelectionDrag from ending the drag once its
         // wait is over.
         m_bDelayCancelSelection = false;
         notify();
      }
      // The insets are half a character height at top and bottom and half a character width on the
      // right, plus the bar width on the left; with an 8 by 16 font and a 30 pixel bar that is top
      // 8, left 34, bottom 8, right 4.
      Insets insets = getAutoscrollInsets();
      
      // Handle vertical scrolling
      if( cursorLocn.y < insets.top ) {
         // Above the top inset windowScrollDown is called and below the bottom inset
         // windowScrollUp; the direction each name means is decided by EditCommands.
         getEditCommands().windowScrollDown();
      }
      else if( cursorLocn.y > getHeight() - insets.bottom ) {
         getEditCommands().windowScrollUp();
      }
      
      // Horizontal scrolling
      if( cursorLocn.x < insets.left ) {
         getEditCommands().windowScrollLeft();
      }
      else if( cursorLocn.x > getWidth() - insets.right ) {
         getEditCommands().windowScrollRight();
      }

      // Update selection as appropriate
      Point view = new Point(cursorLocn);
      // Adding half a character width rounds to the nearest column boundary: with 8 pixel columns
      // and no bar, x 13 becomes 17 and maps to column 2, while x 11 becomes 15 and maps to column
      // 1.
      view.x += getFontWidth() / 2;  // bump towards closest character
      Point pos = viewToPosition(view);
      UndoCommand undoCmd = null;
      // Over a visible selection the caret is hidden, which completeSelectionDrag then treats as
      // no drop position.
      if( getSelection() != null
         && getSelection().asComponent().isVisible()
         && getSelection().containsPos(pos) ) {
         // Selection ready to be dropped, hide caret
         m_caret.setVisible(false);
      }
      else {
         // Selection hasn't been dropped, display caret accordingly
         m_caret.setVisible(true);
         // The caret moves without clearing the selection, and the move is the only undo step
         // produced; when the caret is hidden undoCmd stays null.
         undoCmd = setCaretPosition(pos, false);
      }
      
      getUndoManager().addUndo(undoCmd);
   }
   
   /**
    * Loads the cursors when either the move or the copy cursor is missing from the shared
    * CursorManager.
    */
   public synchronized void buildCursor(Component c) {
      // Load the drag cursors if they are not available yet
      if (CursorManager.getInstance().getCursor("DRAGMOVE") == null
         || CursorManager.getInstance().getCursor("DRAGCOPY") == null) {
         CursorManager.getInstance().loadCursors(this);
      }
   }
   
   /**
    * Starts a grace period instead of ending the drag at once: the thread waits up to 500 ms, and
    * a drag that re-enters in that time clears m_bDelayCancelSelection so nothing is undone.
    */
   public void cancelSelectionDrag() {
      // Set up a grace period thread before canceling the drag scrolling
      m_bDelayCancelSelection = true;
      new Thread() {
         public void run() {
            // Inside the anonymous Thread, this is the thread object itself, so the wait is a
            // timed 500 ms pause on that object.
            synchronized( this ) {
               try {
                  this.wait(500);
               } catch (InterruptedException e) {
                  System.err.println(e);
               }
            }
            // Both flags are checked after the wait: a drop or a new drag event clears the delay
            // flag, and a completed drop clears the drag mode.
            if( m_bDelayCancelSelection && m_bDragSelectionMode ) {
               // Drag selection mode has been canceled
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     m_caret.setMovingMode(false);
                     m_caret.setVisible(m_bHasFocus);
                     m_bDragSelectionMode = false;
                     // Restores the pre-drag caret without clearing the selection; the returned
                     // undo command is not recorded.
                     setCaretPosition(m_originalCaretPosition, false);
                  }});
            }
         }
      }.start();
   }
   
  /**
   * @see EditCaretListener#caretUpdate(EditCaretEvent)
   */
  public void caretUpdate(EditCaretEvent e) {
      // A position change refreshes the location entry and scrolls the caret into view; a mode
      // change only updates OVR.
      if( e.isPositionChange() ) {
         Point p = e.getPosition();
         setStatusLocation(p);
         scrollToCaret();
      }
      else if( e.isModeChange() ) {
         // Other modes leave the OVR status unchanged.
         if( e.getMode() == EditCaret.INSERTMODE ) {
            // insert mode
            setOverwriteStatus(false);
         }
         else if( e.getMode() == EditCaret.OVERWRITEMODE ) {
            // overwrite mode
            setOverwriteStatus(true);
         }
      }
   }

   /**
    * Delegates to the model, which then reports the change back through dirtyChanged.
    */
   public void clearDirty() {
      getSourceModel().clearDirty();
   }
   
   /**
    * Detaches everything tied to the old model: its dirt listener, the caret child and any
    * selection; m_sourceModel is null afterwards until setModel succeeds.
    */
   public void clearModel() {
      super.clearModel();
      if( m_sourceModel != null ) {
         // Clean up old model
         m_sourceModel.removeDirtListener(this);
         remove(m_caret);
         repaint(m_caret.getBounds());
         if( m_selection != null ) {
            clearSelection();
         }
         m_sourceModel = null;
      }
   }
   
   /**
    * The returned command captures the selection state before and after, even when there was no
    * selection to remove.
    */
   public UndoCommand clearSelection() {
      SelectionCommand rc = new SelectionCommand("clearSelection");
      rc.initSelection(m_editCmd);
      
      if( m_selection != null ) {
         // The component is removed before its bounds are repainted so the old highlight area is
         // redrawn without it.
         remove (m_selection.asComponent());
         repaint(m_selection.asComponent().getBounds());
         m_selection = null;
         repaint();
      }

      rc.finalSelection(m_editCmd);
      
      return rc;
   }

    /**
     * Inserts dropped data only while this view is in drag mode and the caret is visible, meaning
     * the pointer is not over the selection; drag mode and the caret's moving mode are ended in
     * either case.
     */
    public void completeSelectionDrag(DropTargetDropEvent dtde) {
      // async notify dragSelection thread
      synchronized( this ) {
         m_bDelayCancelSelection = false;
         notify();
      }
      if( m_bDragSelectionMode ) {
         if( m_caret.isVisible() ) {
            DataFlavor[] df = dtde.getCurrentDataFlavors();
            DataFlavor preferredFlavor = getPreferredDataFlavor(df);
            if( preferredFlavor != null ) {
               // Only copy or move actions are accepted; otherwise the drop continues without
               // acceptDrop.
               if( (dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0 ) {
                  dtde.acceptDrop(dtde.getDropAction());   
               }
               // Do actual drop operation
               Transferable trans = dtde.getTransferable();
               // A selection flavor yields a SourceCodeSelection and a text/plain flavor yields a
               // Reader; null comes back if reading fails, and then nothing is inserted.
               Object data = getPreferredTransferableObject(trans, preferredFlavor);
               // Inserted now, before the drop completes: a move's source deletes its text only
               // when it learns of the drop, so the drop point is read from the undeleted text.
               new Runnable() {
                  // The Runnable is run at once on the current thread, not queued, so the
                  // insertion happens before dropComplete below.
                  public void run() {
                     DragAndDropCommand undoCmd = new DragAndDropCommand("dragAndDrop",
                        data);
                     // Snapping through posToDoc and docToPos moves a caret inside a tab's
                     // expansion to the tab itself: with tab width 4 and the line "\tx", column 2
                     // maps to document index 0 and back to column 0.
                     Point insertionStart = docToPos(posToDoc(getCaretPosition()));
                     undoCmd.addRedo(insertTransferableObject(data, preferredFlavor));
                     // The caret position after the insertion is read as the end of the range to
                     // reselect.
                     Point insertionEnd = getCaretPosition();
                     UndoCommand modeCmd = null;
                     UndoCommand selCmd = null;
                     // The inserted text is reselected: block data gets block mode, anything
                     // else bounded mode. The insert, mode change and selection are chained
                     // into one undo step.
                     if( data instanceof BlockSelection ) {
                        setCaretPosition(insertionStart, true);
                        modeCmd = setSelectionMode(SourceCodeSelection.BLOCKED);
                        selCmd = setSelectionPosition(insertionEnd);
                     }
                     else {
                        setCaretPosition(insertionStart, true);
                        modeCmd = setSelectionMode(SourceCodeSelection.BOUNDED);
                        selCmd = setSelectionPosition(insertionEnd);
                     }
                     undoCmd.addRedo(modeCmd);
                     undoCmd.addRedo(selCmd);
                     // The new selection is shown only if this view has focus, matching
                     // focusGained and focusLost.
                     if( getSelection() != null ) {
                        getSelection().asComponent().setVisible(m_bHasFocus);
                     }
                     getUndoManager().addUndo(undoCmd);
                  }}.run();
               // Reports success only after the text was inserted and reselected.
               dtde.dropComplete(true);
            }
            else {
               // Preferred flavor not found
               dtde.dropComplete(false);
               // With no usable flavor the drop fails and any selection is cleared as its own undo
               // step.
               getUndoManager().addUndo(clearSelection());
            }
         }
         // The caret is shown again only when the view has focus, and drag mode ends whether or
         // not anything was inserted.
         m_caret.setVisible(m_bHasFocus);
         m_caret.setMovingMode(false);
         m_bDragSelectionMode = false;
      }
   }
   
   /**
    * Makes every child forward mouse presses and clicks to this view, so clicking on the selection
    * or caret behaves like clicking the text.
    */
   public void componentAdded(ContainerEvent e) {
      e.getChild().addMouseListener(this);
   }
   
   /**
    * Undoes the registration made in componentAdded when a child is removed.
    */
   public void componentRemoved(ContainerEvent e) {
      e.getChild().removeMouseListener(this);
   }
   
  /**
   * @see SplitScrollView#copySettingsFrom(SplitScrollView)
   */  
   public void copySettingsFrom(SplitScrollView view) {
      // Copying from itself is skipped, since it would remove and re-add its own selection.
      if( view != this ) {
         super.copySettingsFrom(view);
         if( view instanceof SourceCodeView ) {
            // Copy settings from the specified view
            
            // copy caret settings
            m_caret.copySettingsFrom(((SourceCodeView)view).m_caret);
            m_bar.copySettingsFrom(((SourceCodeView)view).m_bar);

            // copy selection settings
            if( ((SourceCodeView)view).m_selection != null ) {
               if( m_selection != null ) {
                  remove(m_selection.asComponent());
               }
               // The copy is bound to this editor through m_editCmd so its coordinates are
               // converted against this view.
               m_selection = ((SourceCodeView)view).m_selection.createCopy(m_editCmd);
               add(m_selection.asComponent(), 0);
            }
            else {
               // When the source has no selection, any selection here is removed so both views
               // agree.
               if( m_selection != null ) {
                  remove(m_selection.asComponent());
                  repaint(m_selection.asComponent().getBounds());
               }
               m_selection = null;
            }
         }
      }
   }

  /**
   * @see SplitScrollView#createCopy()
   */
   public SplitScrollView createCopy() {
      // The new view starts with its own empty model from the constructor before copySettingsFrom
      // runs.
      SplitScrollView rc = new SourceCodeView();
      rc.copySettingsFrom(this);
      
      return rc;
   }
   
  /**
   * @see SourceCodeEditor#deleteRange(Point, Point)
   */   
   public UndoCommand deleteRange(Point startPos, Point endPos) {
      // Both ends are converted from tab-expanded positions to document indices before the model
      // deletes the range.
      Point docStart = posToDoc(startPos);
      Point docEnd = posToDoc(endPos);
      return getSourceModel().deleteRange(docStart, docEnd);
   }
   
   /**
    * Forwards model changes to this view's listeners; they receive isDirty() read from the model,
    * not the bDirty argument.
    */
   public void dirtyChanged(boolean bDirty, DirtManager mgr) {
      notifyDirty();
   }
   
   /**
   * @see Container#doLayout()
   */
   public void doLayout() {
      // Caret and bar bounds depend on the font and scroll values, so they are recomputed after
      // each layout.
      super.doLayout();
      m_caret.updateBounds();
      m_bar.updateBounds();
   }

  /**
   * @see SourceCodeEditor#docToPos(Point)
   */   
   public Point docToPos(Point doc) {
      // Clamps the row to the model's row range and the column to the line length, then adds the
      // padding each tab needs to reach the next tab stop; with tab width 4 and line "a\tb",
      // document index 2 becomes position column 4.
      Point rc = new Point(doc);
      
      rc.y = Math.max(rc.y, getFirstLine());
      rc.y = Math.min(rc.y, getLineCount());
      rc.x = Math.max(rc.x, getSourceModel().getColumnMinimum());
      rc.x = Math.min(rc.x, getLineLength(rc.y));
      
      int p = 0;
      // p tracks the visual column of character i; a tab at visual column p adds tabWidth - 1 - p
      // % tabWidth extra columns.
      for( int i = 0; i < doc.x && i < getLineLength(rc.y); i++ ) {
         if( getSourceModel().charAt(new Point(i, rc.y)) == '\t' ) {
            rc.x +=  getTabWidth() - 1 - (p % getTabWidth());
            p += getTabWidth() - 1 - (p % getTabWidth());
         }
         p++;
      }
      
      return rc;
   }
   
   public void dragEnter(DropTargetDragEvent dtde) {
      // The first drag over the view sets up drag mode and moves the caret to the pointer.
      startSelectionDrag(dtde);
      repaint();
   }
   
   public void dragExit(DropTargetEvent dte) {
      // Leaving the view does not cancel at once; cancelSelectionDrag waits for the drag to come
      // back.
      cancelSelectionDrag();
   }
   
   public void dragOver(DropTargetDragEvent dtde) {
      // Moves the caret to the pointer while the drag is over the view.
      updateSelectionDrag(dtde);
   }
   
   public void drop(DropTargetDropEvent dtde) {
      // The repaint redraws the text after insertion and removes the drag caret.
      completeSelectionDrag(dtde);
      repaint();
   }
   
   /**
    * Copy and move are accepted; any other action is rejected.
    */
   public void dropActionChanged(DropTargetDragEvent dtde) {
      // Re-evaluate the drop point
      int action = dtde.getDropAction();
      if( (action & DnDConstants.ACTION_COPY_OR_MOVE) != 0 ) {
         dtde.acceptDrag(dtde.getDropAction());
      }
      else {
         dtde.rejectDrag();
      }
   }
   
   /**
    * Returns one undo chain holding the mode change and the new selection end; word mode extends
    * by words, Alt selects a block, anything else a bounded range.
    */
   public UndoCommand extendViewSelection(Point view, int modifiers) {
      UndoChain rc = new UndoChain("selection");
      Point pos = viewToPosition(view);
      if( m_bSelectWordMode ) {
         rc.addRedo(updateWordSelection(view));
      }
      else if( (modifiers & MouseEvent.ALT_MASK) != 0 ) {
         rc.addRedo(setSelectionMode(SourceCodeSelection.BLOCKED));
         rc.addRedo(setSelectionPosition(pos));
      }
      else {
         rc.addRedo(setSelectionMode(SourceCodeSelection.BOUNDED));
         rc.addRedo(setSelectionPosition(pos));
      }
      return rc;
   }
   
  /**
   * @see FocusListener#focusGained(FocusEvent)
   */
   public void focusGained(FocusEvent e) {
      m_caret.setVisible(true);
      if( getSelection() != null ) {
         getSelection().asComponent().setVisible(true);
      }
      m_bHasFocus = true;
   }
   
  /**
   * @see FocusListener#focusLost(FocusEvent)
   */
   public void focusLost(FocusEvent e) {
      m_caret.setVisible(false);
      if( getSelection() != null ) {
         getSelection().asComponent().setVisible(false);
      }
      m_bHasFocus = false;
   }
   
  /**
   * @see Autoscroll#getAutoscrollInsets()
   */
   public Insets getAutoscrollInsets() {
      // Same half-character margins the autoscroll method compares against, so they must stay in
      // step with it.
      return new Insets(getFontHeight()/2, m_bar.getWidth() + getFontWidth()/2, getFontHeight()/2,
         getFontWidth()/2);
   }
   
   public Point getCaretPosition() {
      return m_caret.getCaretPosition();
   }
   
   /**
    * The pixel x of a column's left edge: with a 30 pixel bar, 8 pixel columns and first visible
    * column 10, column 12 starts at 30 + 2 * 8 = 46.
    */
   public int getColumnLeftEdge(int col) {
      return m_bar.getBounds().width + (col - getFirstVisibleColumn())*getFontWidth();
   }
   
   /**
   * @see SplitScrollViewBase#getDocumentSize()
   */   
   public Dimension getDocumentSize() {
      // Height is one line more than the line count; width is always 255 space widths, whatever
      // the line lengths.
      Dimension rc = new Dimension();
      FontMetrics fm = getFontMetrics(getFont());
      rc.height = (getLineCount() + 1) * getFontHeight();
      rc.width = 255 * fm.charWidth(' ');
      
      return rc;
   }
   
  /**
   * @see SplitScrollViewBase#getEditBounds()
   */
   public Rectangle getEditBounds() {
      // The area right of the bar in this view's own coordinates; x and y are replaced because
      // getBounds reports the position in the parent.
      Rectangle r = this.getBounds();
      r.x = m_bar.getWidth();
      r.y = 0;
      r.width -= m_bar.getWidth();

      return r;
   }
   
   /* (non-Javadoc)
    * @see gvid.ui.editor.SourceCodeEditor#getEditCommands()
    */
   public EditCommands getEditCommands() {
      return m_cmdImpl;
   }

   /**
    * Counts whole columns or rows that fit in the edit area less half a character: a 400 pixel
    * wide area with 8 pixel columns gives (400 - 4) / 8 = 49 columns.
    */
   protected int getExtent(int alignment) {
      int rc = 1;
      if( alignment == SwingConstants.HORIZONTAL ) {
         rc = horizontalUnits(getEditBounds().width - getFontWidth()/2);
      }
      else {
         rc = verticalUnits(getEditBounds().height - getFontHeight()/2);
      }
      return rc;
   }
   
   /**
    * The model's lowest row number, used as the lower clamp in posToDoc and docToPos.
    */
   public int getFirstLine() {
      return getSourceModel().getRowMinimum();
   }
   
   public int getFirstVisibleColumn() {
      // The horizontal scroll value counts columns, so it is the leftmost visible column.
      return this.getHorizontalScrollModel().getValue();
   }
   
   public int getFirstVisibleRow() {
      return this.getVerticalScrollModel().getValue();
   }
   
   public int getFontHeight() {
      FontMetrics fm = getFontMetrics(getFont());
      return fm.getAscent() + fm.getDescent();
   }
   
   public FontMetrics getFontMetrics() {
      return getFontMetrics(getFont());
   }
   
   public int getFontWidth() {
      return getFontMetrics().charWidth(' ');
   }
   
   public int getLastVisibleColumn() {
      // Returns first visible column plus extent, one past the last column fully shown.
      return (this.getHorizontalScrollModel().getValue() + 
         this.getHorizontalScrollModel().getExtent());
   }
   
   public int getLastVisibleRow() {
      // Counts whole lines in the edit height: 320 pixels with 16 pixel lines and first row 10
      // gives 10 + 321 / 16 - 1 = 29, capped at the line count.
      return Math.min(getLineCount(),
         getFirstVisibleRow() + (getEditBounds().height + 1)/getFontHeight() - 1);
   }
   
   public int getLineCount() {
      // The model's row maximum, which posToDoc and docToPos use as an inclusive upper bound.
      return getSourceModel().getRowMaximum();
   }
   
   public int getLineLength(int row) {
      // Length in document characters; tabs count as one here.
      return getSourceModel().lineLength(row);
   }
      
   /**
    * Selects the flavor to use for a drop: a selection flavor wins,
    * otherwise the first plain text flavor.
    */
   public DataFlavor getPreferredDataFlavor(DataFlavor[] df) {
      // Returns null when no flavor qualifies; callers then reject the drag or fail the drop.
      DataFlavor rc = null;
      
      for( int i=0; i< df.length; i++ ) {
         if( df[i].getPrimaryType().equals("text")
            && df[i].getSubType().equals("plain")) {
            if( rc == null ) {
               rc = df[i];
            }
         }
         else if( SourceCodeSelection.class
            .isAssignableFrom(df[i].getRepresentationClass()) ) {
            rc = df[i];
            break;
         }
      }
      return rc;
   }
   
   /**
    * Returns null when the transfer throws, after printing the error; insertTransferableObject
    * inserts nothing for null.
    */
   public Object getPreferredTransferableObject(Transferable t, DataFlavor f) {
      Object rc = null;
      
      try {
         if( SourceCodeSelection.class
            .isAssignableFrom(f.getRepresentationClass()) ) {
            rc = t.getTransferData(f);
         }
         else if( f.getPrimaryType().equals("text")
            && f.getSubType().equals("plain") ) {
            // For plain text the flavor supplies a Reader rather than a String, which
            // insertTransferableObject reads to the end.
            rc = f.getReaderForText(t);
         }
         else {
            rc = t.getTransferData(f);
         }
      } catch (UnsupportedFlavorException e) {
         System.err.println(e);
      } catch (IOException e) {
         System.err.println(e);
      }
      
      return rc;
   }
   
   public int getRowTopEdge(int row) {
      // Rows are laid out from the top of the edit area, which is y 0.
      return (row - getFirstVisibleRow()) * getFontHeight();
   }
   
   public SourceCodeSelection getSelection() {
      return m_selection;
   }
   
   public SourceCodeModel getSourceModel() {
      return m_sourceModel;
   }
   
  /**
   * @see StatusSource#getStatusCount()
   */   
   public int getStatusCount() {
      // Matches the length of m_statusStr and m_statusActive; indices outside 0 to 4 fail on those
      // arrays.
      return 5;
   }
   
  /**
   * @see StatusSource#getStatusMsg()
   */
   public String getStatusMsg() {
      return m_statusMsg;
   }
   
  /**
   * @see SourceCodeEditor#getStatusSource()
   */
   public StatusSource getStatusSource() {
      return this;
   }
   
  /**
   * @see StatusSource#getStatusString(int)
   */
   public String getStatusString(int index) {
      return m_statusStr[index];
   }
   
  /**
   * @see SourceCodeEditor#getTabWidth()
   */
   public int getTabWidth() {
      // Fixed at 4 columns; the coordinate conversions, paint and scrollToCaret all assume this
      // value.
      return 4;
   }
   
  /**
   * @see SourceCodeEditor#getText(Point, Point)
   */   
   public String getText(Point startPos, Point endPos) {
      Point docStart = posToDoc(startPos);
      Point docEnd = posToDoc(endPos);
      // Both ends are converted to document indices so a range that starts or ends inside a tab's
      // expansion snaps to the tab.
      return getSourceModel().getText(docStart, docEnd);
   }
   
  /**
   * @see SourceCodeEditor#getUndoManager()
   */
   public UndoRedoManager getUndoManager() {
      // Reads the manager from the current model, so each model keeps its own undo history.
      return m_sourceModel.getUndoManager();
   }
   
  /**
   * @see SourceCodeEditor#getUnusedReferenceId()
   */   
   public String getUnusedReferenceId() {
      return getSourceModel().getUnusedReferenceId();
   }
   
   public int getVisibleColumnCount() {
      return getHorizontalScrollModel().getExtent();
   }
   
   public int getVisibleRowCount() {
      return getVerticalScrollModel().getExtent();
   }
   
   public int horizontalUnits(int width) {
      // Integer division drops a partial column.
      return width / getFontWidth();
   }
   
  /**
   * @see SourceCodeEditor#insertChar(char)
   */
   public UndoCommand insertChar(char c) {
      // Any selection is deleted first, then the caret is read again and snapped to a character
      // boundary, so the character goes where the deletion left the caret.
      UndoChain rc = new UndoChain("insertChar");
      Point p, d;
      
      if( getSelection() != null ) {
         // delete selection before inserting new character
         rc.addRedo(getEditCommands().delete());
      }
      
      p = getCaretPosition();
      // Converting to a document index and back moves a caret inside a tab's expansion to the
      // tab's start.
      d = posToDoc(p);
      p = docToPos(d);
      rc.addRedo(setCaretPosition(p, true));
      // The model inserts at the document index, not the tab-expanded column.
      rc.addRedo(getSourceModel().insertChar(c, d));
      return rc;
   }
   
  /**
   * @see SourceCodeEditor#insertTransferableObject(Object, DataFlavor)
   */
   public UndoCommand insertTransferableObject(Object obj, DataFlavor flavor) {
      // Selections paste themselves at the caret; a Reader is read to its end and inserted as text
      // at the caret's document index; any other object is only printed.
      UndoChain rc = new UndoChain("insertTransferableObject");
      
      if( obj != null ) {
         if( obj instanceof SourceCodeSelection ) {
            SourceCodeSelection sel = (SourceCodeSelection)obj;
            rc.addRedo(sel.paste(m_editCmd, getCaretPosition()));
         }
         else if( obj instanceof Reader ) {
            try {
               Reader in = (Reader)obj;
               StringBuffer text = new StringBuffer();
               int c;
               
               // Get all text up to the null
               for( c = in.read(); c != -1 && c != 0; c = in.read()) {
                  text.append((char)c);
               }
               
               StringBuffer extraInfo = new StringBuffer();
               // Characters from the NUL onward are only reported as numbers on the error stream;
               // for "ab\0x" that prints 0 and 120.
               while( c != -1 ) {
                  // Read remaining chars
                  extraInfo.append((char)c);
                  c = in.read();
               }
               if( extraInfo.length() > 0 ) {
                  // There is extra info
                  System.err.print("Extra transferrable info:");
                  for(int j=0; j< extraInfo.length(); j++ ) {
                     System.err.print("\t" + (int)extraInfo.charAt(j));
                  }
                  System.err.println();
               }
               in.close();
               rc.addRedo(getSourceModel().insertText(text.toString(),
                  posToDoc(getCaretPosition())));
            } catch (IOException e) {
               System.err.println(e);
            }
         }
         else {
            System.err.println(obj.toString());
         }
      }
      return rc;
   }
      
  /**
   * @see SourceCodeEditor#isBefore(Point, Point)
   */   
   public boolean isBefore(Point p1, Point p2) {
      // Compares row first, then column; equal points give false, so a point is never before
      // itself.
      boolean rc = false;
      
      if( p1.y < p2.y )
         rc = true;
      else if( p1.y == p2.y && p1.x < p2.x )
         rc = true;
         
      return rc;
   }
   
  /**
   * @see SourceCodeEditor#isDirty()
   */
   public boolean isDirty() {
      return getSourceModel().isDirty();
   }
      
  /**
   * @see SourceCodeEditor#isInsert()
   */
   public boolean isInsert() {
      return EditCaret.isInsert();
   }
   
  /**
   * @see javax.swing.JComponent#isManagingFocus()
   */   
   public boolean isManagingFocus() {
      // Tells focus traversal to leave Tab keys to this view so keyPressed can see them.
      return true;  // want all keyboard events to come here
   }

  /**
   * @see SourceCodeEditor#isOverwrite()
   */
   public boolean isOverwrite() {
      return EditCaret.isOverwrite();
   }
   
  /**
   * @see StatusSource#isStatusActive(int)
   */
   public boolean isStatusActive(int index) {
      return m_statusActive[index];
   }
   
  /**
   * @see KeyListener#keyPressed(KeyEvent)
   */
   public void keyPressed(KeyEvent e) {
      if( !e.isConsumed() ) {
         // Only plain or shifted keys insert characters
         int modifiers = e.getModifiers() &
            ~KeyEvent.SHIFT_MASK &
            MODMASK;
         // MODMASK keeps the Shift, Ctrl and Alt bits and Shift has just been cleared. So only
         // keys pressed without Ctrl or Alt insert text, while Meta does not block insertion.
         if( modifiers == 0 ) {
            // Only the listed key codes insert a character; arrows, Enter, Backspace and others
            // fall to default and are left unconsumed for other listeners.
            switch( e.getKeyCode() ) {
            // KeyChar events
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_A:
            case KeyEvent.VK_B:
            case KeyEvent.VK_C:
            case KeyEvent.VK_D:
            case KeyEvent.VK_E:
            case KeyEvent.VK_F:
            case KeyEvent.VK_G:
            case KeyEvent.VK_H:
            case KeyEvent.VK_I:
            case KeyEvent.VK_J:
            case KeyEvent.VK_K:
            case KeyEvent.VK_L:
            case KeyEvent.VK_M:
            case KeyEvent.VK_N:
            case KeyEvent.VK_O:
            case KeyEvent.VK_P:
            case KeyEvent.VK_Q:
            case KeyEvent.VK_R:
            case KeyEvent.VK_S:
            case KeyEvent.VK_T:
            case KeyEvent.VK_U:
            case KeyEvent.VK_V:
            case KeyEvent.VK_W:
            case KeyEvent.VK_X:
            case KeyEvent.VK_Y:
            case KeyEvent.VK_Z:
            case KeyEvent.VK_1:
            case KeyEvent.VK_2:
            case KeyEvent.VK_3:
            case KeyEvent.VK_4:
            case KeyEvent.VK_5:
            case KeyEvent.VK_6:
            case KeyEvent.VK_7:
            case KeyEvent.VK_8:
            case KeyEvent.VK_9:
            case KeyEvent.VK_0:
            case KeyEvent.VK_PLUS:
            case KeyEvent.VK_MINUS:
            case KeyEvent.VK_EQUALS:
            case KeyEvent.VK_OPEN_BRACKET:
            case KeyEvent.VK_CLOSE_BRACKET:
            case KeyEvent.VK_SEMICOLON:
            case KeyEvent.VK_QUOTE:
            case KeyEvent.VK_COMMA:
            case KeyEvent.VK_PERIOD:
            case KeyEvent.VK_SLASH:
            case KeyEvent.VK_BACK_SLASH:
            case KeyEvent.VK_BACK_QUOTE:
            case KeyEvent.VK_MULTIPLY:
            case KeyEvent.VK_ADD:
            case KeyEvent.VK_SEPARATOR:
            case KeyEvent.VK_SUBTRACT:
            case KeyEvent.VK_DECIMAL:
            case KeyEvent.VK_DIVIDE:
            case KeyEvent.VK_DEAD_GRAVE:
            case KeyEvent.VK_DEAD_ACUTE:
            case KeyEvent.VK_DEAD_CIRCUMFLEX:
            case KeyEvent.VK_DEAD_TILDE:
            case KeyEvent.VK_DEAD_MACRON:
            case KeyEvent.VK_DEAD_BREVE:
            case KeyEvent.VK_DEAD_ABOVEDOT:
            case KeyEvent.VK_DEAD_DIAERESIS:
            case KeyEvent.VK_DEAD_ABOVERING:
            case KeyEvent.VK_DEAD_DOUBLEACUTE:
            case KeyEvent.VK_DEAD_CARON:
            case KeyEvent.VK_DEAD_CEDILLA:
            case KeyEvent.VK_DEAD_OGONEK:
            case KeyEvent.VK_DEAD_IOTA:
            case KeyEvent.VK_DEAD_VOICED_SOUND:
            case KeyEvent.VK_DEAD_SEMIVOICED_SOUND:
            case KeyEvent.VK_AMPERSAND:
            case KeyEvent.VK_ASTERISK:
            case KeyEvent.VK_QUOTEDBL:
            case KeyEvent.VK_LESS:
            case KeyEvent.VK_GREATER:
            case KeyEvent.VK_BRACELEFT:
            case KeyEvent.VK_BRACERIGHT:
            case KeyEvent.VK_AT:
            case KeyEvent.VK_COLON:
            case KeyEvent.VK_CIRCUMFLEX:
            case KeyEvent.VK_DOLLAR:
            case KeyEvent.VK_EURO_SIGN:
            case KeyEvent.VK_EXCLAMATION_MARK:
            case KeyEvent.VK_INVERTED_EXCLAMATION_MARK:
            case KeyEvent.VK_LEFT_PARENTHESIS:
            case KeyEvent.VK_NUMBER_SIGN:
            case KeyEvent.VK_RIGHT_PARENTHESIS:
            case KeyEvent.VK_UNDERSCORE: {
               // The typed character comes from getKeyChar, so the shifted symbol is inserted when
               // Shift is held.
               UndoCommand undoCmd = null;
               if( isInsert() ) {
                  undoCmd = insertChar(e.getKeyChar());
               }
               else if( isOverwrite() ) {
                  undoCmd = overwriteChar(e.getKeyChar());
               }
               // The key is consumed even when the caret is in neither mode, and then nothing is
               // recorded.
               e.consume();
               if( undoCmd != null ) {
                  m_sourceModel.getUndoManager().addUndo(undoCmd);
               }
            } break;
            default:
               break;
            }
         }
      }
   }
   
  /**
   * @see KeyListener#keyReleased(KeyEvent)
   */
   public void keyReleased(KeyEvent e) { }
   
  /**
   * @see KeyListener#keyTyped(KeyEvent)
   */
   public void keyTyped(KeyEvent e) { }
   
  /**
   * @see LayoutManager#layoutContainer(Container)
   */
   public void layoutContainer(Container parent) {
      // Only this view is laid out; each child computes its own bounds from the current scroll
      // state.
      if( parent == this ) {
         m_bar.updateBounds();
         if( m_selection != null ) {
            m_selection.updateBounds();
         }
         m_caret.updateBounds();
      }
   }
   
   /**
    * Builds a fresh model, drops its initial empty line, appends one Line per file line without
    * terminators and then marks the model clean; on an I/O error the lines read so far stay in
    * place.
    */
   public void loadFile(String filename) {
      try {
         setModel(new SourceCodeModel());
        // Clear out the initial empty line before adding the file's lines
        getSourceModel().removeLine(0);
        FileReader fr = new FileReader(filename);
        BufferedReader br = new BufferedReader(fr);
        try {
           String currentLine = br.readLine();
           while (currentLine != null) {
              getSourceModel().addLine(new Line(currentLine));
           
              currentLine = br.readLine();
           }
           // Clearing dirty after loading means a just-opened file does not show as modified.
           getSourceModel().clearDirty();
        } finally {
           // Both readers are closed even when reading fails part way.
           br.close();
           fr.close();
        }
      } catch (IOException e) {
         System.err.println(e);
      }
   }
   
   public static void main(String[] args) {
      // Runs a standalone editor window on the given file, or on a default relative path when no
      // argument is passed.
      String filename = "gvid/ui/editor/SourceCodeView.java";
      if( args.length > 0 ) {
         filename = args[0];
      }

      try {
            // WindowsLookAndFeel counts as supported only when it reports itself native, so this
            // override lets setLookAndFeel accept it on other platforms; a failure is only
            // printed.
            LookAndFeel laf =
               new WindowsLookAndFeel() {
                  public boolean isNativeLookAndFeel() { return true; }
               };
         UIManager.setLookAndFeel(laf);
      }
      catch (Exception e) {
         System.err.println(e);
      }

      SourceCodeView scv = new SourceCodeView();
      scv.loadFile(filename);
      final SplitScrollPane sp = new SplitScrollPane();
      sp.setView(scv);
      
      final JFrame f = new JFrame();
      f.setTitle("ViD - " + filename);
      f.getContentPane().setLayout(new BorderLayout());
      // Closing the window disposes it, and disposal then ends the program.
      f.addWindowListener(new WindowAdapter() {
         public void windowClosed(WindowEvent e) {
            System.exit(0);
         }
         public void windowClosing(WindowEvent e) {
            f.dispose();
         }
      });
      // Focus on the root pane is passed to the scroll pane so key presses reach the editor.
      f.getRootPane().addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent e) {
            sp.requestFocus();
         }
         public void focusLost(FocusEvent e) {
         }
      });      
      final String titleName = filename;
      // The window title gains a trailing asterisk while the model is dirty.
      scv.addDirtListener(new DirtListener() {
         public void dirtyChanged(
            boolean bDirty,
            DirtManager mgr) {
            if( bDirty ) {
               f.setTitle("ViD - " + titleName + "*");
            }
            else {
               f.setTitle("ViD - " + titleName);
            }
         }
      });
      f.getContentPane().add(sp, BorderLayout.CENTER);
      f.setSize(500,400);
      f.doLayout();
      f.setVisible(true);
   }
   /**
   * @see LayoutManager#minimumLayoutSize(Container)
   */
   public Dimension minimumLayoutSize(Container parent) {
      // The layout imposes no size limits, which leaves sizing to the scroll pane.
      Dimension rc = new Dimension(0,0);
      
      return rc;
   }
   
  /**
   * @see MouseListener#mouseClicked(MouseEvent)
   */
   public void mouseClicked(MouseEvent e) {
      // Handles clicks that mousePressed left alone: a click inside the selection clears it and
      // moves the caret there as one undo step.
      if( e.isConsumed() )
         return;
      // Only the left button counts, and every other click does nothing here.
      if( (e.getModifiers()&MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK ) {
         // Get nearest caret location
         Point mouseCoords = e.getPoint();
         mouseCoords = SwingUtilities.convertPoint(
            e.getComponent(), mouseCoords, this);
         mouseCoords.x += getFontWidth()/2;
            // bump towards closest character
         
         // Handle mouse event as it corresponds to a text selection
         if( getSelection() != null
               && getSelection().contains(
               mouseCoords.x - getSelection().getLocation().x,
               mouseCoords.y - getSelection().getLocation().y) ) {
           
            UndoChain undoChain = new UndoChain("mouseClicked");
            
            undoChain.addRedo(clearSelection());
            
            // Move caret to clicked area
            Point pos = viewToPosition(mouseCoords);
            undoChain.addRedo(setCaretPosition(pos, true));
            
            e.consume();   
            getUndoManager().addUndo(undoChain);
         }
      }
   }
   
  /**
   * @see MouseMotionListener#mouseDragged(MouseEvent)
   */
   public void mouseDragged(MouseEvent e) {
      if( e.isConsumed() )
         return;   // event handled elsewhere
      Point mouseCoords = e.getPoint();
      
      mouseCoords = SwingUtilities.convertPoint(
         e.getComponent(), mouseCoords,
         this);
      
      // Constrain to any edit bounds
      Rectangle b = getEditBounds();
      // Points outside the edit area start autoscroll on that axis and are clamped to the edge; a
      // point back inside stops autoscroll on that axis.
      if( mouseCoords.x < b.x ) {
         m_autoscrollController.startHorizontalAutoscroll(mouseCoords, e.getModifiers());
         mouseCoords.x = b.x;
      }
      else if( mouseCoords.x > b.x +
         (getLastVisibleColumn() - getFirstVisibleColumn()) * getFontWidth() ) {
         m_autoscrollController.startHorizontalAutoscroll(mouseCoords, e.getModifiers());
         mouseCoords.x = b.x +
            (getLastVisibleColumn() - getFirstVisibleColumn()) * getFontWidth();
      }
      else {
         m_autoscrollController.stopHorizontalAutoscroll();
      }
      if( mouseCoords.y < b.y ) {
         m_autoscrollController.startVerticalAutoscroll(mouseCoords, e.getModifiers());
         mouseCoords.y = b.y;
      }
      else if( mouseCoords.y > b.y +
         (getLastVisibleRow() - getFirstVisibleRow()) * getFontHeight()
         && getLineCount() > getLastVisibleRow() ) {
         m_autoscrollController.startVerticalAutoscroll(mouseCoords, e.getModifiers());
         mouseCoords.y = b.y +
            (getLastVisibleRow() - getFirstVisibleRow()) * getFontHeight();
      }
      else {
         m_autoscrollController.stopVerticalAutoscroll();
      }
      
      // Handle drag event
      if( !m_bDragSelectionMode ) {
         // Allow selection drag operations to occur
         mouseCoords.x += getFontWidth()/2;  // bump towards closest character

         // Each drag event records its own selection undo step.
         getUndoManager().addUndo(extendViewSelection(mouseCoords, e.getModifiers()));
         e.consume();
      }
      else {
         // No text selection while a selection is being dragged
         System.err.println(e);
      }
   }
   
  /**
   * @see MouseListener#mouseEntered(MouseEvent)
   */
   public void mouseEntered(MouseEvent e) { }
   
  /**
   * @see MouseListener#mouseExited(MouseEvent)
   */
   public void mouseExited(MouseEvent e) {  }
   
  /**
   * @see MouseMotionListener#mouseMoved(MouseEvent)
   */
   public void mouseMoved(MouseEvent e) { }
   
  /**
   * @see MouseListener#mousePressed(MouseEvent)
   */   
   public void mousePressed(MouseEvent e) {
      // Resets word and drag modes, takes focus and handles only left presses: one click sets the
      // caret or starts a Shift, Alt or Ctrl selection, two clicks without Alt select a word.
      if( !e.isConsumed()
         && (e.getModifiers()&MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK ) {
         Point mouseCoords = e.getPoint();
         mouseCoords = SwingUtilities.convertPoint(
            e.getComponent(), mouseCoords, this);
         m_bSelectWordMode = false;
         m_bDragSelectionMode = false;
         
         requestFocus();  // claim keyboard focus

         mouseCoords.x += getFontWidth()/2;  // bump towards closest character

         UndoChain undoCmd = new UndoChain("selection");
         if( e.getClickCount() == 1 ) {
            // A single press inside the current selection leaves caret and selection unchanged;
            // mouseClicked handles that click.
            if( getSelection() == null
               || !getSelection().contains(
               mouseCoords.x - getSelection().getLocation().x,
               mouseCoords.y - getSelection().getLocation().y) ) {
               // Handle mouse event as it corresponds to extend-selection event
               Point pos = viewToPosition(mouseCoords);
               if( e.isShiftDown() ) {
                  undoCmd.addRedo(setSelectionMode(SourceCodeSelection.BOUNDED));
                  undoCmd.addRedo(setSelectionPosition(pos));
                  e.consume();
               }
               else if( e.isAltDown() ) {
                  undoCmd.addRedo(setSelectionMode(SourceCodeSelection.BLOCKED));
                  undoCmd.addRedo(setSelectionPosition(pos));
                  e.consume();
               }
               else if( e.isControlDown() ) {
                  undoCmd.addRedo(startWordSelection(mouseCoords));
                  e.consume();
               }
               else {
                  // Set caret position
                  undoCmd.addRedo(setCaretPosition(pos, true));
                  e.consume();
               }
            }
         }
         else if( e.getClickCount() == 2
            && !e.isAltDown() ) {
            // Handle mouse event as it corresponds to double mouse-click event
            undoCmd.addRedo(startWordSelection(mouseCoords));
            e.consume();
         }
         // The chain is recorded even when no branch added anything to it.
         getUndoManager().addUndo(undoCmd);
      }
   }
   
  /**
   * @see MouseListener#mouseReleased(MouseEvent)
   */
   public void mouseReleased(MouseEvent e) {
      // Stops both autoscroll axes on a left release and finishes any word selection at the
      // release point.
      if( !e.isConsumed() ) {
         if( (e.getModifiers()&MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK ) {
            m_autoscrollController.stopVerticalAutoscroll();
            m_autoscrollController.stopHorizontalAutoscroll();

            Point mouseCoords = e.getPoint();
            mouseCoords = SwingUtilities.convertPoint(
               e.getComponent(), mouseCoords, this);
                  
            // A word selection, by double-click or Ctrl, is finished here.
            if( m_bSelectWordMode ) {
               getUndoManager().addUndo(stopWordSelection(mouseCoords));
            }
         }
      }
   }
   
   /**
    * Each listener receives the model's current dirty state and this view as its manager.
    */
   protected void notifyDirty() {
      Iterator iter = m_dirtListeners.iterator();
      while( iter.hasNext() ) {
         DirtListener l = (DirtListener)iter.next();
         l.dirtyChanged(isDirty(), this);
      }
   }
   
   /**
    * Passes the entry's index, its current text and its active flag to every registered listener.
    */
   private void notifyStatusListeners(int index, String str, boolean active) {
      Enumeration enumeration = m_statusListeners.elements();
      while( enumeration.hasMoreElements() ) {
         StatusListener l = (StatusListener)enumeration.nextElement();
         l.statusChanged(index, str, active);
      }
   }

  /**
   * @see SourceCodeEditor#overwriteChar(char)
   */
   public UndoCommand overwriteChar(char c) {
      // With a selection, the selection is deleted and the character inserted rather than
      // overwritten, so the character after the deleted range stays; without one the character
      // under the caret is replaced.
      UndoChain rc = new UndoChain("overwriteChar");
      Point p, d;
      
      if( getSelection() != null ) {
         // delete selection before inserting new character
         rc.addRedo(getEditCommands().delete());
         
         // The caret is read after the deletion and snapped to a character boundary before the
         // model is changed.
         p = getCaretPosition();
         d = posToDoc(p);
         p = docToPos(d);
         rc.addRedo(setCaretPosition(p, true));
         rc.addRedo(getSourceModel().insertChar(c, d));
      }
      else {
         p = getCaretPosition();
         d = posToDoc(p);
         p = docToPos(d);
         rc.addRedo(setCaretPosition(p, true));
         rc.addRedo(getSourceModel().overwriteChar(c, d));
      }
      return rc;
   }
   
  /**
   * @see Component#paint(Graphics)
   */
   public void paint(Graphics g) {
      // Paints white over the whole bounds, then draws each visible row plus one more, splitting
      // at tabs so each segment starts at its tab-expanded column.
      g.setColor(Color.white);
      g.setClip(0, 0, getBounds().width, getBounds().height);
      g.fillRect(0,0,getBounds().width,getBounds().height);
      
      g.setColor(Color.black);
      FontMetrics fm = g.getFontMetrics();
      for( int i = getFirstVisibleRow(); i <= getLastVisibleRow()+1; i++ ) {
         // Starts from the first visible column converted to a document index, so text scrolled
         // off to the left is skipped.
         Point pos = new Point(getFirstVisibleColumn(), i); 
         Point doc = posToDoc(pos);
         int tabLocation = doc.x;
         
         // Draw chars before tabs
         tabLocation = getSourceModel().lineIndexOf(i, '\t', tabLocation);

         while( tabLocation != -1 ) {
            // Draw text up to next tab character
            Point view = positionToView(docToPos(doc));
            // Draws the text between the current index and the next tab at the current segment's
            // expanded column.
            g.drawString(getSourceModel().lineToString(i).substring(doc.x,tabLocation),
               view.x, view.y + fm.getAscent());
            doc.x = tabLocation;
            
            // Draw tab character
            view = positionToView(docToPos(doc));
            // The tab is drawn as the global tab display string at the tab's first column.
            g.drawString(Globals.getTabDisplay(), view.x, view.y + fm.getAscent());
            doc.x ++;  // Bump columnn location past the tab character
            
            tabLocation = getSourceModel().lineIndexOf(i, '\t', doc.x);
         }
         // Text after the last tab, or the whole visible line when it has no tab, is drawn here.
         if( doc.x < getLineLength(i) ) {
            // Draw remaining chars
            Point view = positionToView(docToPos(doc));
            g.drawString(getSourceModel().lineToString(i).substring(
                  doc.x), view.x, view.y + fm.getAscent());
         }
         
         if( Globals.getTabDisplay() == Globals.VISIBLETAB ) {
            // draw space characters (first, we have to find them)
            g.setColor(Color.black);
            // Spaces are found from index 0, so dots left of the scrolled-off area get negative x
            // and fall outside the clip.
            Point d = new Point(
               getSourceModel().lineIndexOf(doc.y, ' ', 0),
               doc.y);
            while( d.x != -1 ) {
               Point view = positionToView(docToPos(d));
               // A zero-length line draws a single dot a third of a space into the cell, at half
               // the ascent.
               g.drawLine(
                  view.x + fm.charWidth(' ')/3,
                  view.y + fm.getAscent()/2, 
                  view.x + fm.charWidth(' ')/3,
                  view.y + fm.getAscent()/2);
               d.x = getSourceModel().lineIndexOf(i, ' ', d.x + 1);
            }
         }
      }

      // Super-class will paint border and children
      super.paint(g);
   }
   
  /**
   * @see SourceCodeEditor#posToDoc(Point)
   */   
   public Point posToDoc(Point position) {
      // Inverse of docToPos: a column inside a tab's expansion snaps to the tab; with tab width 4
      // and line "a\tb", column 3 gives index 1 and column 4 gives index 2; with no model the
      // result is (0, 0).
      Point rc = new Point(position);
      if( getSourceModel() != null ) {
         rc.y = Math.max(rc.y, getFirstLine());
         rc.y = Math.min(rc.y, getLineCount());
         
         int p = 0;
         for( int i = 0; i < rc.x && i < getLineLength(rc.y); i++ ) {
            if( getSourceModel().charAt(new Point(i, rc.y)) == '\t' ) {
               // If the position falls before the next tab stop, it lies inside this tab's
               // expansion and becomes the tab's index.
               if( rc.x < i + getTabWidth() - (p % getTabWidth()) ) {
                  rc.x = i;
               }
               else {
                  // Otherwise the tab's extra columns are removed from the position and added to
                  // the visual column p.
                  rc.x -= getTabWidth() - (p % getTabWidth()) - 1;
                  p += getTabWidth() - (p % getTabWidth()) - 1;
               }
            }
            p++;
         }
         
         // The column clamp runs last, after tab removal, so a position past the end of a line
         // maps to its length.
         rc.x = Math.max(rc.x, getSourceModel().getColumnMinimum());
         rc.x = Math.min(rc.x, getLineLength(rc.y));
      }
      else {
         rc.x = 0;
         rc.y = 0;
      }
   
      return rc;
   }
   
   public Point positionToView(Point position) {
      Point rc = new Point();
      // Reverse of viewToPosition: with a 30 pixel bar, 8 by 16 font, first column 0 and first row
      // 5, position (2, 7) becomes pixel (46, 32).
      rc.y = (position.y - getFirstVisibleRow()) * getFontHeight()
         + getEditBounds().y;
      rc.x = (position.x - getFirstVisibleColumn()) * getFontWidth()
         + getEditBounds().x;
      return rc;
   }
   
  /**
   * @see LayoutManager#preferredLayoutSize(Container)
   */
   public Dimension preferredLayoutSize(Container parent) {
      Dimension rc = new Dimension(0,0);
   
      return rc;
   }
   
  /**
   * @see DirtManager#removeDirtListener(DirtListener)
   */
   public void removeDirtListener(DirtListener l) {
      m_dirtListeners.remove(l);
   }
   
   public void removeLayoutComponent(Component comp) { }
   
  /**
   * @see SplitScrollViewBase#removeNotify()
   */   
   public void removeNotify() {
      // Undoes what addNotify registered: both scroll listeners and the tab display listener.
      super.removeNotify();

      getHorizontalScrollModel().removeChangeListener(this);
      getVerticalScrollModel().removeChangeListener(this);

      // Release global preference change listener
      Globals.removeTabDisplayListener(this);
   }

  /**
   * @see SourceCodeEditor#removeReferencePoint(String, ReferencePointListener)
   */
   public void removeReferencePoint(
      String name,
      ReferencePointListener l) {
      
      // The name is dropped from this view even when no model is set.
      m_viewReferences.remove(name);
      if( getSourceModel() != null ) {
         getSourceModel().removeReferencePoint(name, l);
      }
   }

  /**
   * @see StatusSource#removeStatusListener(StatusListener)
   */
   public void removeStatusListener(StatusListener l) {
      m_statusListeners.removeElement(l);
   }

  /**
   * @see SourceCodeEditor#scrollToCaret()
   */
   public void scrollToCaret() {
      // The caret is first snapped to a character boundary; horizontal scrolling keeps a 4 column
      // margin, while vertical scrolling puts the caret on the first or last row.
      Point p, d;
      p = m_caret.getCaretPosition();
      d = posToDoc(p);
      p = docToPos(d);
      if( p.x < getFirstVisibleColumn() ) {
         // With first visible column 20 and caret column 15, the view scrolls to 11, leaving 4
         // columns to its left.
         getHorizontalScrollModel().setValue(p.x - 4);
         repaint();
      }
      if( p.y < getFirstVisibleRow() ) {
         getVerticalScrollModel().setValue(p.y);
         repaint();
      }
      if( p.x > getFirstVisibleColumn() + getHorizontalScrollModel().getExtent() ) {
         // With extent 49 and caret column 60, the first visible column becomes 60 - 49 + 4 = 15.
         getHorizontalScrollModel().setValue(p.x
            - getHorizontalScrollModel().getExtent() + 4);
         repaint();
      }
      if( p.y > getFirstVisibleRow() + getVerticalScrollModel().getExtent() ) {
         getVerticalScrollModel().setValue(p.y
            - getVerticalScrollModel().getExtent());
         repaint();
      }
   }
   
  /**
   * @see EditCaret#setCaretPosition(Point)
   */   
   public UndoCommand setCaretPosition(Point pos, boolean bClearSelection) {
      // A MoveCaretCommand is chained only when the position actually changes; clearing first puts
      // the selection removal before the move in the undo chain.
      UndoChain rc = new UndoChain("setCaretPosition");
   
      if( bClearSelection && (getSelection() != null) ) {
         // Clear selection before moving the caret position
         rc.addRedo(clearSelection());
      }
      
      Point oldPos = m_caret.getCaretPosition();
      m_caret.setCaretPosition(pos);
      if( !pos.equals(oldPos) ) {
         rc.addRedo(new MoveCaretCommand(pos.x, pos.y,
            oldPos.x, oldPos.y, "setCaretPosition"));
      }
      
      return rc;
   }
   
   public void setColumnStatus(boolean active) {
      setStatusActive(2, active);
   }
   
   public void setFirstVisibleColumn(int col) {
      getHorizontalScrollModel().setValue(col);
   }
   
   public void setFirstVisibleRow(int row) {
      getVerticalScrollModel().setValue(row);
   }
   
  /**
   * @see SplitScrollViewBase#setModel(SplitScrollModel)
   */
   public void setModel(SplitScrollModel model) {
      // clearModel runs first and nulls the current model, so a null or non-SourceCodeModel
      // argument leaves the view without any model.
      clearModel();

      if( (model != null)
         && (model != m_sourceModel)
         && (model instanceof SourceCodeModel) ) {
         super.setModel(model);
         m_sourceModel = (SourceCodeModel)model;
         m_sourceModel.addDirtListener(this);
         // The caret stays hidden until the view gains focus.
         m_caret.setVisible(false);
         add(m_caret);
         // update dirty property
         notifyDirty();
      }
   }
   
   private void setOverwriteStatus(boolean active) {
      setStatusActive(3, active);
   }

   public void setReadonlyStatus(boolean active) {
      setStatusActive(4, active);
   }
   
   public void setRecordStatus(boolean active) {
      setStatusActive(1, active);
   }
   
  /**
   * @see SourceCodeEditor#setReferencePoint(Point, String, Object)
   */
   public void setReferencePoint(Point p, String name, Object caller) {
      getSourceModel().setReferencePoint(p, name, caller);
   }
   
   public UndoCommand setSelectionMode(int mode) {
      UndoCommand rc = null;
      // Returns null when the mode is unchanged. The COL status is refreshed either way and is
      // active only for block mode.
      if( m_selectionMode != mode ) {
         rc = new SelectionModeCommand("setSelectionMode", mode, m_selectionMode);
         m_selectionMode = mode;
      }
      // block selection is shown as column mode
      if( mode == SourceCodeSelection.BLOCKED ) {
         setColumnStatus(true);
      }
      else {
         setColumnStatus(false);
      }

      return rc;
   }
   
  /**
   * @see SourceCodeEditor#setSelectionPosition(Point)
   */   
   public UndoCommand setSelectionPosition(Point selectionPos) {
      // initSelection runs before any change and finalSelection after the empty-selection check,
      // so the command covers the whole change.
      SelectionCommand rc = new SelectionCommand("setSelectionCommand");
      // The selection state is recorded before any change so undo can restore it.
      rc.initSelection(m_editCmd);
      
      // An existing selection of the current mode is extended; any other mode replaces it with a
      // new selection of this mode that keeps the old start, for example switching a bounded
      // selection from (2, 3) to Alt mode starts a block at (2, 3).
      if( m_selection != null
         && m_selection.getSelectionType() == m_selectionMode ) {
         // Expand the existing selection to the given position
         m_selection.setSelectionEnd(selectionPos);
      }
      else {
         // Start a new selection
         switch( m_selectionMode ) {
            case SourceCodeSelection.BOUNDED:
               // bounded selection
               if( m_selection != null ) {
                  remove(m_selection.asComponent());
                  repaint(m_selection.asComponent().getBounds());
                  m_selection = new BoundedSelection(
                     m_selection.getSelectionStart(),
                     selectionPos, m_editCmd);
               }
               else {
                  // With no earlier selection the new one starts at the caret.
                  m_selection = new BoundedSelection(getCaretPosition(),
                     selectionPos, m_editCmd);
               }
               add(m_selection.asComponent(), 0);
               break;
            case SourceCodeSelection.BLOCKED:
               // block selection
               if( m_selection != null ) {
                  remove(m_selection.asComponent());
                  repaint(m_selection.asComponent().getBounds());
                  m_selection = new BlockSelection(
                     m_selection.getSelectionStart(),
                     selectionPos, m_editCmd);
               }
               else {
                  m_selection = new BlockSelection(getCaretPosition(),
                     selectionPos, m_editCmd);
               }
               add(m_selection.asComponent(), 0);
               break;
            case SourceCodeSelection.LINE:
               // line selection
               if( m_selection != null ) {
                  remove(m_selection.asComponent());
                  repaint(m_selection.asComponent().getBounds());
                  m_selection = new LineSelection(
                     m_selection.getSelectionStart(),
                     selectionPos, m_editCmd);
               }
               else {
                  m_selection = new LineSelection(getCaretPosition(),
                     selectionPos, m_editCmd);
               }
               add(m_selection.asComponent(), 0);
               break;
         }
      }

      // Shift caret to selectionEnd
      setCaretPosition(selectionPos, false);
  
      // Marks the layout invalid so the next layout pass gives the selection new bounds.
      invalidate();
   
      // A selection whose start equals its end is removed at once.
      if( m_selection != null
         && m_selection.getSelectionStart().equals(m_selection.getSelectionEnd()) ) {
         // Null selection, clear immediately
         clearSelection();
      }
      
      rc.finalSelection(m_editCmd);
      return rc;
   }
   
   /**
    * Listeners are told only when the flag actually flips.
    */
   private void setStatusActive(int index, boolean active) {
      if( m_statusActive[index] != active ) {
         m_statusActive[index] = active;
         notifyStatusListeners(index, m_statusStr[index], m_statusActive[index]);
      }
   }
   
   /**
    * Snaps the caret and shows it 1-based, padded to 14 characters: position (0, 0) gives "Ln 1,
    * Col 1" plus three spaces.
    */
   private void setStatusLocation(Point pos) {
      pos = docToPos(posToDoc(pos));
      StringBuffer str = new StringBuffer(
         "Ln " + (pos.y+1) +
         ", Col " + (pos.x+1));
      
      while( str.length() < 14 )
         str.append(" ");
         
      setStatusString(0, str.toString());
   }
   
  /**
   * @see StatusSource#setStatusMsg(String)
   */   
   public void setStatusMsg(String str) {
      // Listeners are told only when the message text changes; they read the new text through
      // getStatusMsg.
      if( m_statusMsg.equals(str) ) {
         // No status message change
         return;
      }
      m_statusMsg = str;
      
      Enumeration enumeration = m_statusListeners.elements();
      while( enumeration.hasMoreElements() ) {
         StatusListener l = (StatusListener)enumeration.nextElement();
         l.statusMessageChanged();
      }
   }
   
   private void setStatusString(int index, String str) {
      // An identical string sends no notification.
      if( m_statusStr[index].equals(str) ) {
         // No status message change
         return;
      }
      m_statusStr[index] = str;
      
      notifyStatusListeners(index, m_statusStr[index], m_statusActive[index]);
   }
   
   /**
    * On a first enter with a usable flavor, accepts the drag, shows a moving caret, saves the
    * caret position and enters drag mode; a re-enter while already in drag mode only cancels the
    * pending grace-period cancellation.
    */
   public void startSelectionDrag(DropTargetDragEvent dtde) {
      if( !m_bDragSelectionMode ) {
         // Allow drag operations
         DataFlavor[] df = dtde.getCurrentDataFlavors();
         DataFlavor preferredFlavor = getPreferredDataFlavor(df);
         if( preferredFlavor != null ) {
            if( (dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0 ) {
               dtde.acceptDrag(dtde.getDropAction());
            }
            
            m_caret.setMovingMode(true);
            m_caret.setVisible(true);
            m_originalCaretPosition = getCaretPosition();
            m_bDragSelectionMode = true;
            updateSelectionDrag(dtde);
         }
         else {
            dtde.rejectDrag();   
         }
      }
      else {
         synchronized( this ) {
            // Abort the selection drag cancel thread
            m_bDelayCancelSelection = false;
            notify();
         }
      }
   }
   
   /**
    * Anchors the word under the point in document coordinates, moves the caret to its start
    * (clearing any selection) and selects to its end; the caret move itself is not part of the
    * returned chain.
    */
   public UndoCommand startWordSelection(Point view) {
      m_bSelectWordMode = true;
   
      Point pos = viewToPosition(view);
      Point doc = posToDoc(pos),
         selStart, selEnd;
      m_selectWordFrontAnchor = getSourceModel().wordStart(doc);
      m_selectWordBackAnchor = getSourceModel().wordEnd(doc);
      selStart = docToPos(m_selectWordFrontAnchor);
      selEnd = docToPos(m_selectWordBackAnchor);
      
      UndoChain rc = new UndoChain("startWordSelection");
      
      setCaretPosition(selStart, true);

      // Initiate selection
      rc.addRedo(setSelectionMode(SourceCodeSelection.BOUNDED));
      rc.addRedo(setSelectionPosition(selEnd));
      
      return rc;
   }
   
  /**
   * @see ChangeListener#stateChanged(ChangeEvent)
   */
   public void stateChanged(ChangeEvent e) {
      // Scroll changes move the caret's pixel position, so its bounds are recomputed.
      m_caret.updateBounds();
   }
   
   public UndoCommand stopWordSelection(Point view) {
      // The final extension is computed while word mode is still on, then word mode ends.
      UndoCommand rc = updateWordSelection(view);
      m_bSelectWordMode = false;
      return rc;
   }
   
   /**
    * Moves the caret to the pointer without recording undo steps; over a visible selection the
    * caret is hidden instead.
    */
   public void updateSelectionDrag(DropTargetDragEvent dtde) {
      // async notify dragSelection thread
      synchronized( this ) {
         m_bDelayCancelSelection = false;
         notify();
      }
      if( m_bDragSelectionMode ) {
         Point view = dtde.getLocation();
         
         // Bump element location to edits pane bounds
         view = SwingUtilities.convertPoint(
            dtde.getDropTargetContext().getComponent(),
            view, this);
         // Half a character width rounds the pointer to the nearest column boundary, as in
         // autoscroll.
         view.x += getFontWidth()/2; // bump towards character
         Point pos = viewToPosition(view);
         if( getSelection() != null
            && getSelection().asComponent().isVisible()
            && getSelection().containsPos(pos) ) {
            // Selection ready to be dropped, hide caret
            m_caret.setVisible(false);
         }
         else {
            // Selection hasn't been dropped, display caret accordingly
            m_caret.setVisible(true);
            setCaretPosition(pos, false);
         }
      }
   }
   
   /**
    * The original word always stays selected: a pointer before it selects from the word's end back
    * to the start of the pointed word, a pointer after it selects from its start to the end of the
    * pointed word, and anything in between selects just the word.
    */
   public UndoCommand updateWordSelection(Point view) {
      Point p;
      Point pos = viewToPosition(view);
      Point doc = posToDoc(pos);
      
      UndoChain rc = new UndoChain("updateWordSelection");
      
      // Drag selection
      if( isBefore(doc, m_selectWordFrontAnchor) ) {
         // Move front anchor
         // Reversed selection (front, back, new front anchors)
         p = docToPos(m_selectWordBackAnchor);
         // The caret is placed on the fixed far anchor first, so the new selection starts there
         // and ends at the pointer's word.
         setCaretPosition(p, true);
         doc = getSourceModel().wordStart(doc);
         rc.addRedo(setSelectionMode(SourceCodeSelection.BOUNDED));
         rc.addRedo(setSelectionPosition(docToPos(doc)));
      }
      else if( isBefore(m_selectWordBackAnchor, doc) ) {
         // Move back anchor
         p = docToPos(m_selectWordFrontAnchor);
         setCaretPosition(p, true);
         doc = getSourceModel().wordEnd(doc);
         rc.addRedo(setSelectionMode(SourceCodeSelection.BOUNDED));
         rc.addRedo(setSelectionPosition(docToPos(doc)));
      }
      else {
         p = docToPos(m_selectWordFrontAnchor);
         setCaretPosition(p, true);
         rc.addRedo(setSelectionMode(SourceCodeSelection.BOUNDED));
         rc.addRedo(setSelectionPosition(docToPos(m_selectWordBackAnchor)));
      }
      scrollToCaret();
      repaint();
      
      return rc;
   }
   
   public int verticalUnits(int height) {
      // Integer division drops a partial row.
      return height / getFontHeight();
   }
   
   public Point viewToPosition(Point viewCoord) {
      Point rc = new Point();
      // Pixels to tab-expanded position: with a 30 pixel bar, 8 by 16 font, first column 0 and
      // first row 5, pixel (50, 40) gives column 2, row 7; integer division truncates toward zero,
      // so a point up to one column left of the edit area still maps to the first visible column.
      rc.y = (viewCoord.y - getEditBounds().y) / getFontHeight()
         + getFirstVisibleRow();
      rc.x = (viewCoord.x - getEditBounds().x) / getFontWidth()
         + getFirstVisibleColumn();
      return rc;
   }
}
