package gvid.ui.editor;

import gvid.Globals;
import gvid.command.EditCommands;
import gvid.document.SourceCodeModel;
import gvid.ui.FindPanel;
import gvid.ui.MainFrame;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.editor.undo.SelectionCommand;
import gvid.undo.UndoChain;
import gvid.undo.UndoCommand;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Implementation of the command interface to the SourceCodeEditor component. 
 * This separation of interface and implementation in specific components
 * allows command functionality to be shared between components. 
 */

public class EditorEditCommandsImpl 
implements EditCommands {

	// accociated text editor
    SourceCodeEditor m_editor = null;	

    /**
     * Constructor, initialize the editor reference
     * @param editor accociated editor component
     */
	public EditorEditCommandsImpl(SourceCodeEditor editor) {
		// All commands act on this editor, so it must be non-null before any command runs.
		m_editor = editor;
	}	

	/**
	 * Execute charLeft command. Same as left arrow key command in other
	 * applications.
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand charLeft() {
    
		// if there is a selection, jump to the beginning of the selection
    	if (m_editor.getSelection() != null) {
   
    		// The selection ends are passed to setCaretPosition without conversion, in the same
    		// coordinates as the caret.
    		Point d1 = m_editor.getSelection().getSelectionStart();
    		Point d2 = m_editor.getSelection().getSelectionEnd();
    		
    		// swap if necessary so that start is before end
    		if (isBefore(d2, d1)) {
    			// After the swap d1 is the earlier end, so the caret collapses to the left end of
    			// the selection whichever direction it was made in.
    			Point temp = d1; d1 = d2; d2 = temp;
    		}

    		UndoCommand rc = m_editor.setCaretPosition(d1, true);
    		rc.setName("charLeft");

    		return rc;
    	}
    
    	// convert from screen coordinates to document coordinates
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());

		// go one character back
		if (d.x > 0) {
    	
			d.x --;
    	
		// if we are at beginning of line, go to end of previous line
		} else if (d.y > 0) {
    	
			// At column 0 the caret wraps to the end of the row above. At row 0, column 0 it stays
			// where it is, but a command is still returned.
			d.y --;
			d.x = m_editor.getLineLength(d.y);
		}

		// convert from document coordinates to screen coordinates and change
		// caret position
		Point newP = m_editor.docToPos(d);
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("charLeft");

		return rc;
	}

	/**
	 * Execute charLeftExtend command. Same as shift left arrow key command in 
	 * other applications. The difference between this command and charLeft 
	 * command is that this command does not clear current selection. Used 
	 * to extend currently select text.
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand charLeftExtend() {
    
		// convert to document coordinates
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());

		// go one character back
		if (d.x > 0) {
    	
			// This is the same step as charLeft, but any selection is kept and extended instead of
			// collapsed.
			d.x --;
    	
		// if at beginning of line, move to the end of previous line
		} else if (d.y > 0) {
    	
			d.y --;
			d.x = m_editor.getLineLength(d.y);
		}

    	// convert from document coordinates to screen coordinates
		Point newP = m_editor.docToPos(d);

    	// create undo/redo command
		UndoChain rc = new UndoChain("");
		// The selection mode is set before the new position, and both changes go into one chain
		// named after the command.
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("charLeftExtend");
    
		return rc;
	}
    
    /**
     * Execute charRight command. Same as right arrow key command in other
	 * applications.
     * @return an undo/redo command encapsulating this operation
     */
	public UndoCommand charRight() {
   
		// check selection
    	if (m_editor.getSelection() != null) {
    		Point d1 = m_editor.getSelection().getSelectionStart();
    		Point d2 = m_editor.getSelection().getSelectionEnd();
    		
    		// put in order of document if needed
    		if (isBefore(d2, d1)) {
    			Point temp = d1; d1 = d2; d2 = temp;
    		}

    		// d2 is the later end, so the caret collapses to the right end of the selection.
    		UndoCommand rc = m_editor.setCaretPosition(d2, true);
    		rc.setName("charRight");

    		return rc;
    	}
    
    	// convert from screen coordinates to document coordinates
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());

		// move forward one character
		if (d.x < m_editor.getLineLength(d.y)) {
    	
			d.x ++;
    	
		// if at end of line, move to beginning of next line
		} else if (d.y < m_editor.getLineCount()) {
    	
			d.y ++;
			d.x = 0;
		}

		// convert from document coordinates to screen coordinates
		Point newP = m_editor.docToPos(d);

    	// create undo/redo command record
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("charRight");
    
		return rc;
	}
    
   /**
     * Execute charRightExtend command. Same as shift right arrow key command 
     * in other applications. The difference between this command and charRight 
     * command is that this command does not clear current selection. Used 
     * to extend currently select text.
     * @return an undo/redo command encapsulating this operation
     */
	public UndoCommand charRightExtend() {
    
    	// convert to document coordinates
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());

		if (d.x < m_editor.getLineLength(d.y)) {
    	
			d.x++;
    	
		} else if (d.y < m_editor.getLineCount()) {
    	
			d.y++;
			d.x = 0;
		}

		// convert from document coordinates to screen coordinates
		Point newP = m_editor.docToPos(d);

		// create commands record
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("charRightExtend");

		return rc;
	}

    /**
     * Clear current selection
     * @return an undo/redo command encapsulating this operation
     */
    public UndoCommand clearSelection() {

    	return m_editor.clearSelection();
	}

    /**
     * Copy current selection to the system clipboard
     * @return an undo/redo command encapsulating this operation
     */
    public UndoCommand copy() {
    	
		// make sure we have something to do
		if (m_editor.getSelection() != null) {

			// create a copy of the selection
			SourceCodeSelection s = m_editor.getSelection().copy();

			// place selection on clipboard
			Clipboard gcb = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The copy is handed over both as the clipboard contents and as their owner.
			gcb.setContents(s, s);
		}

		// This returns null, so executeCommand records no undo entry.
		return null;
	}

    /**
     * Copy current text selection to the system clipboard and delete it
     * from the document
     * @return an undo/redo command encapsulating this operation
     */
    public UndoCommand cut() {

    	// create command record
		UndoCommand rc = null;
    
		// check to make sure that we have text
		if (m_editor.getSelection() != null) {
    	
			// copy to the clipboard
			copy();
    	
			// delete text from document
			rc = delete();
			// The returned command is delete's chain renamed. The clipboard change made by copy()
			// is not part of it.
			rc.setName("cut");
		}

		return rc;
	}

	/**
	 * Remove characters in the document
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand delete() {

		// create undo/redo command record
    	UndoChain rc = new UndoChain("delete");
    
    	// get caret screen coordinates
		Point p = m_editor.getCaretPosition();
    
		// convert to document coordinates
		Point d = m_editor.posToDoc(p);
    
		// remove from document
		p = m_editor.docToPos(d);
		// p is the caret passed through document coordinates and back, so the caret set below
		// matches d.
		if (m_editor.getSelection() == null) {
	    
			// only delete if within document boundaries, in document columns
			if ((p.y < m_editor.getLineCount()) || (d.x < m_editor.getLineLength(p.y))) {
    		
				// The caret move is recorded before the deletion, in the same chain.
				rc.addRedo(m_editor.setCaretPosition(p, true));
				rc.addRedo(m_editor.getSourceModel().deleteChar(d));
			}
	    
		} else {
        
			// The selected text is deleted while the selection still exists, and only then is the
			// selection cleared.
			rc.addRedo(m_editor.getSelection().delete());
			rc.addRedo(m_editor.clearSelection());
		}

		return rc;
	}

	/**
	 * Delete the character left of the caret
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand deleteBack() {

		// create undo/redo command
    	UndoChain rc = new UndoChain("deleteBack");

    	// Ignore if no selected text and the cursor is at the very beginning 
    	// of the document. No point in doing it in the first place.
		if (m_editor.getSelection() == null) {
			
			// At the top-left corner with no selection there is nothing behind the caret, so an
			// empty chain is returned.
			if (!m_editor.getCaretPosition().equals(new Point(0,0))) {
				
				// move back one character and delete
				rc.addRedo(charLeft());
				// The order matters here. charLeft moves the caret one character back, wrapping to
				// the end of the row above at column 0, and delete then removes the character at
				// that new position.
				rc.addRedo(delete());
			}
		} else {
			
			// delete text in the selection
			rc.addRedo(delete());
		}

		return rc;
	}

	/**
	 * Move the caret to document end
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand documentEnd() {
	
		// getLineCount() is used as the row index of the last row, here and in documentEndExtend.
		int lastY = m_editor.getLineCount();
		int lastX = m_editor.getLineLength(lastY);

		Point newP = m_editor.docToPos(new Point(lastX, lastY));
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("documentEnd");

		return rc;
	}

	/**
	 * Extend selection to the end of the document
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand documentEndExtend() {
    
		// get current line and line length for last line of document
		int lastY = m_editor.getLineCount();
		int lastX = m_editor.getLineLength(lastY);

		// convert to screen coordinates
		Point newP = m_editor.docToPos(new Point(lastX, lastY));

		// create undo/redo command
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("documentEndExtend");

		return rc;
	}
    
	/**
	 * Move the caret to the beginning of the document
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand documentStart() {
    
		// change caret position to beginning of document
		UndoCommand rc = m_editor.setCaretPosition(new Point(0, 0), true);
		rc.setName("documentStart");

		return rc;
	}
    
	/**
	 * Start selection to the beginning of the document
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand documentStartExtend() {
    
		// get top of document
		Point newP = new Point(0, 0);

		// create undo/redo chain
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("documentStartExtend");

		return rc;
	}
    
	/**
	 * Toggle from InsertCaret to OverwriteCaret
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand editToggleOvertype() {
    
    	// check current mode
		if (EditCaret.isOverwrite())

			// switch to inserting
			EditCaret.setInsert();

		else

			// switch to overwriting
			EditCaret.setOverwrite();

		// The caret mode is switched on EditCaret itself, not on this editor, and nothing is
		// recorded.
		return null;
	}

	/**
	 * Move the caret to either end of line, bottom of window or end of
	 * document based on current caret location
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand endBrief() {

		// create empty command record
		UndoCommand rc = null;

		// get document coordinates
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());
    
		// This is the same stepping as homeBrief in the other direction: end of line, bottom of
		// window, end of document.
		if (!m_editor.getSourceModel().isEOL(d)) {
    	
			// if not at end of line, go to end of line
			rc = lineEnd();
    	
		} else if (m_editor.getLastVisibleRow() != d.y) {
    	
			// if not at bottom of window, go to bottom of window
			rc = windowEnd();
    	
		} else {
    	
			// if at bottom of window, go to bottom of document
			rc = documentEnd();
		}

		return rc;
	}


	/**
	 * Execute a command based on the integer command ID 
	 */
	public void executeCommand(int cmd) {
    
		// most commands create an old/new caret position in an undo/redo 
		// command structure
		UndoCommand undo = null;
    
		// identify command based on the command id number and execute
		switch(cmd) {

	  	// * 0,1 Redo commands
	  	case REDO:
				// IDs 47 and anything outside 0 to 71 match no case and leave undo null. Undo and
				// redo act on the undo manager directly and return nothing to record.
				redo();
				break;
			case REDOCHANGES:
				redoChanges();
				break;
        
			// *** 2,3 Undo commands
			case UNDO:
				undo();
				break;
			case UNDOCHANGES:
				undoChanges();
				break;
        
			// *** 4-6 Move caret left commands    	
			case CHARLEFT:
				undo = charLeft();
				break;
			case WORDLEFT:
				undo = wordLeft();
				break;
			case SENTENCELEFT:
				undo = sentenceLeft();
				break;
        
			// *** 7-9 Move caret to left edge of window commands
			case HOME:
				undo = home();
				break;
			case WINDOWLEFTEDGE:
				undo = windowLeftEdge();
				break;
			case GOTOINDENTATION:
				undo = goToIndentation();
				break;
        
			// *** 10-12 Move caret right commands    	
			case CHARRIGHT:
				undo = charRight();
				break;
			case WORDRIGHT:
				undo = wordRight();
				break;
			case SENTENCERIGHT:
				undo = sentenceRight();
				break;
        
			// *** 13,14 Move caret to right edge of screen commands    	
			case LINEEND:
				undo = lineEnd();
				break;
			case WINDOWRIGHTEDGE:
				undo = windowRightEdge();
				break;
        
			// *** 15-17 Move caret up commands    	
			case LINEUP:
				undo = lineUp();
				break;
			case PARAUP:
				undo = paraUp();
				break;
			case PAGEUP:
				undo = pageUp();
				break;
        
			// *** 18-20 Move caret to top commands    	
			case DOCUMENTSTART:
				undo = documentStart();
				break;
			case WINDOWSTART:
				undo = windowStart();
				break;
			case HOMEBRIEF:
				undo = homeBrief();
				break;
        
			// *** 21-23 Move caret down commands    	
			case LINEDOWN:
				undo = lineDown();
				break;
			case PARADOWN:
				undo = paraDown();
				break;
			case PAGEDOWN:
				undo = pageDown();
				break;
        
			// *** 24-26 Move caret to bottom commands    	
			case DOCUMENTEND:
				undo = documentEnd();
				break;
			case WINDOWEND:
				undo = windowEnd();
				break;
			case ENDBRIEF:
				undo = endBrief();
				break;
                
			// *** 27-33 Scroll window commands
			case WINDOWSCROLLUP:
				undo = windowScrollUp();
				break;
			case WINDOWSCROLLDOWN:
				undo = windowScrollDown();
				break;
			case WINDOWSCROLLLEFT:
				undo = windowScrollLeft();
        		break;
			case WINDOWSCROLLRIGHT:
				undo = windowScrollRight();
        		break;
			case WINDOWSCROLLTOTOP:
				undo = windowScrollToTop();
        		break;
			case WINDOWSCROLLTOBOTTOM:
				undo = windowScrollToBottom();
        		break;
			case WINDOWSCROLLTOCENTER:
				undo = windowScrollToCenter();
        		break;
        
			// *** 34,35 Toggle insert mode/overwrite mode and view commands
			case EDITTOGGLEOVERTYPE:
				undo = editToggleOvertype();
				break;
			case TOGGLEVIEWWHITESPACE:
				undo = toggleViewWhitespace();
				break;

			// *** 36-39 Extend selection commands
			case CHARLEFTEXTEND:
				undo = charLeftExtend();
				break;
			case CHARRIGHTEXTEND:
				undo = charRightExtend();
				break;
			case DOCUMENTENDEXTEND:
				undo = documentEndExtend();
				break;
			case DOCUMENTSTARTEXTEND:
				undo = documentStartExtend();
				break;
        
			// *** 40-42 Extend selection to caret commands
			case HOMEEXTEND:
				undo = homeExtend();
				break;
			case LINEDOWNEXTEND:
				undo = lineDownExtend();
				break;
			case LINEENDEXTEND:
				undo = lineEndExtend();
				break;
        
			// *** 43-46 Extend selection commands
			case LINEUPEXTEND:
				undo = lineUpExtend();
				break;
			case PAGEDOWNEXTEND:
				undo = pageDownExtend();
				break;
			case PAGEUPEXTEND:
				undo = pageUpExtend();
				break;
			case SELECTALL:
				undo = selectAll();
				break;
        
			// *** 48-50 Selection commands
			case SELECTPARA:
				undo = selectPara();
				break;
			case SELECTSWAPANCHOR:
				undo = selectSwapAnchor();
				break;
			case WORDLEFTEXTEND:
				undo = wordLeftExtend();
				break;
        
			// *** 51-53 Selection / word / line commands
			case WORDRIGHTEXTEND:
				undo = wordRightExtend();
				break;
			case SPLITLINE:
				undo = splitLine();
				break;
			case DELETE:
				undo = delete();
				break;
        
			// *** 54-57 Editing commands
			case DELETEBACK:
				undo = deleteBack();
				break;
			case CUT:
				undo = cut();
				break;
			case COPY:
				undo = copy();
				break;
			case PASTE:
				undo = paste();
				break;

			// *** 58-60 Delete to beginning/end/case commands
			case WORDDELETETOEND:
				undo = wordDeleteToEnd();
				break;
			case WORDDELETETOBEGINNING:
				undo = wordDeleteToBeginning();
				break;
			case SELECTIONLOWERCASE: 
				undo = selectionLowercase(); 
				break;
        
			// *** 61-66 Selection commands
			case SELECTIONUPPERCASE:
				undo = selectionUppercase();
				break;
			case SELECTIONTOGGLECASE:
				undo = selectionTogglecase();
				break;
			case SELECTIONINDENT:
				undo = selectionIndent();
				break;
			case SELECTIONUNINDENT: 
				undo = selectionUnindent();
				break;
			case INDENTTOPREV: 
				undo = indentToPrev();
				break;
			case CLEARSELECTION: 
				undo = clearSelection();
				break;

	    	// *** 67-71 Find commands
			case FIND: 
				undo = find();
				break;
			case FINDNEXT: 
				undo = findNext();
				break;
			case FINDPREV: 
				undo = findPrev();
				break;
      	case FINDSELECTIONNEXT: 
      		undo = findSelectionNext();
      		break;
			case FINDSELECTIONPREV: 
				undo = findSelectionPrev();
				break;
		}
    
		// Add the undo command (if there is one) to the source code 
		// editor document undo manager
		if (undo != null) {
			
			// Only a non-null result is recorded, so commands that return null leave no undo
			// entry. These include copy, find, scrolling, the toggles and window moves that change
			// nothing.
			m_editor.getUndoManager().addUndo(undo);
		}
	}

	/**
     * Display find dialog
     * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand find() {

		FindPanel.showDialog(MainFrame.getMainFrame(), m_editor);
		return null;
	}

	/**
     * Find the next occurrence of the find string and select it
	 */
	public UndoCommand findNext() {
		
		UndoCommand rc = null;
		String findStr = Globals.m_findSettings.m_findString;		
		// Without a selection the search starts at the caret, in document columns.
		Point docPos = m_editor.posToDoc(m_editor.getCaretPosition());

		// get current selection position if exists,
		// else start from caret location
		if (m_editor.getSelection() != null) {

			// start search from end of selection
			if (isBefore(m_editor.getSelection().getSelectionStart(), m_editor.getSelection().getSelectionEnd())) {

				// The search begins after whichever end of the selection is later, so text that is
				// already selected is not found again.
				docPos = m_editor.posToDoc(m_editor.getSelection().getSelectionEnd());
			}
			
			// start search from end of selection
			else {

				docPos = m_editor.posToDoc(m_editor.getSelection().getSelectionStart());
			}
		}
		// The starting point is kept to bound the wrap-around pass, which stops once it reaches
		// it.
		Point startingPos = new Point(docPos);
		
		// loop through all lines, from the document position to the end
		SourceCodeModel model = m_editor.getSourceModel();
		while (docPos.y <= model.getRowMaximum()) {
			
			// Only the rest of the row from docPos.x is searched, so the index found is relative
			// to that column and is added back below. Starting at column 5 with a match at index 3
			// selects from column 8 to 8 plus the find string length.
			String line = model.lineToString(docPos.y).substring(docPos.x);
			// An empty find string matches at index 0, which gives an empty selection at the start
			// position.
			int index = findSubstring(line, findStr);
			
    		// if substring was found
    		if (index != -1) {
    			
				// convert from document to screen coordinates
    			docPos.x += index;
				Point viewStart = m_editor.docToPos(docPos);
				
				// get the end of substring
				docPos.x += findStr.length();
				Point viewEnd = m_editor.docToPos(docPos);

				// change caret position
				m_editor.setCaretPosition(viewStart, true);
				
				// select the found text
				m_editor.setSelectionMode(SourceCodeSelection.BOUNDED);
				m_editor.setSelectionPosition(viewEnd);
				
				// The caret and selection changes here are not returned, so a find leaves no undo
				// entry and rc is still null.
				return rc;
    		}
			
			docPos.y ++;
			// Every row after the first is searched from column 0.
			docPos.x = 0;
		}

		// if wrap selected	
		if (Globals.m_findSettings.m_bWrap == true) {
			
			// The wrap-around pass searches from the top of the document and stops once it reaches
			// the starting point.
			docPos.y = 0;
			
			// check for case the we are back to beginning of string
			if (startingPos.y == 0) {
			
				docPos.x = startingPos.x;
			}
			else {
			
				docPos.x = 0;
			}			
			
			// loop until we are back to starting point
			while (docPos.y <= startingPos.y) {
				
				String line = model.lineToString(docPos.y);

				// check for back to starting point
				if (startingPos.y == docPos.y) {
				
					line = line.substring(0, docPos.x);
				}
				int index = findSubstring(line, findStr);
				
	    		// if substring was found
	    		if (index != -1) {
					
					// convert from document to screen coordinates
	    			docPos.x = index;
					// The row was searched from column 0 here, so index is already the absolute
					// column.
					Point viewStart = m_editor.docToPos(docPos);
					
					// get the end of substring
					docPos.x += findStr.length();
					Point viewEnd = m_editor.docToPos(docPos);

					// change caret position
					m_editor.setCaretPosition(viewStart, true);
					
					// select the found text
					m_editor.setSelectionMode(SourceCodeSelection.BOUNDED);
					m_editor.setSelectionPosition(viewEnd);

					return rc;
	    		}
				
				docPos.y ++;
				if (startingPos.y == docPos.y) {
				
					docPos.x = startingPos.x;
				}
				else {
				
					docPos.x = 0;
				}						
			}
		}
		
		return rc;
	}
	
	/**
     * Find previous command
	 */
	public UndoCommand findPrev() {
		
		// create undo/redo command record; search is not implemented yet
		UndoChain rc = new UndoChain("findNext");
		
		return rc;
	}	
	
	public UndoCommand findSelectionNext() {

		// get current selection
		SourceCodeSelection sel = m_editor.getSelection();
		if (sel != null) {
			
			// get current selection as a string and start find next
			String str = sel.getSelectedText();
			
			// set find string, add string to list and initiate findNext (above)
			Globals.m_findSettings.m_findString = str;
			// The selected text becomes the global find string and is added to the list before
			// searching, so a later findNext repeats this search.
			Globals.m_findSettings.addFindString(str);
			findNext();
		}
		
		// The search changes only the caret and selection, so nothing is returned for undo.
		return( null );
	}

	public UndoCommand findSelectionPrev() {

		// get current selection
		SourceCodeSelection sel = m_editor.getSelection();
		if (sel != null) {
			
			// get current selection as a string and start find previous
			String str = sel.getSelectedText();
			
			// set find string, add string to list and initiate findPrev (above)
			Globals.m_findSettings.m_findString = str;
			Globals.m_findSettings.addFindString(str);
			findPrev();
		}
		
		return( null );
	}
	
	/**
	 * Looks for a substring within a string
	 */
	private int findSubstring(String str, String find) {

		// assume that substring isn't found
		int rc = -1;

		// loop through the entire string
		for (int strIndex = 0; strIndex < str.length() - find.length() + 1; strIndex ++) {

			// findIndex lives outside the inner loop so that its final value tells whether every
			// character matched. Only start positions where the whole find string still fits are
			// tried: for "abcd" and "cd" that is 0 to 2, and a find string longer than the text
			// tries none and yields -1.
			int findIndex;

			// check for substring at that location
			for (findIndex = 0; findIndex < find.length(); findIndex ++) {

				// get characters
				char strChr = str.charAt(strIndex + findIndex);
				char findChr = find.charAt(findIndex);

				// does match case flag effect comparison
				if (Globals.m_findSettings.m_bMatchCase == false) {

					// convert to lowercase for comparison
					strChr = Character.toLowerCase(strChr);
					// Case folding is done per character with Character.toLowerCase, and the
					// match-case setting is read on every comparison.
					findChr = Character.toLowerCase(findChr);
				}
				
				// compare characters, break if difference
				if (strChr != findChr) {

					// A mismatch leaves findIndex short of find.length(), which the check below
					// reads as no match at this position.
					break;
				}
			}

			// got to end of substring - no difference
			if (findIndex == find.length()) {
				
				// return index, done working
				rc = strIndex;
				// The first match wins, so the lowest index is returned.
				break;
			}
		}
		
		return rc;
	}

	/**
	 * @return the command group this command is in
	 */
	public int getCommandGroup() {

		return EDITGROUP;
	}

	/**
	 * Move the caret to the start of the first command on the current line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand goToIndentation() {
    
		Point newP = m_editor.posToDoc(m_editor.getCaretPosition());
		// The column from lineFirstWord is a document column and is converted back before the
		// caret moves.
		newP.x = m_editor.getSourceModel().lineFirstWord(newP.y);
		newP = m_editor.docToPos(newP);
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("goToIndentation");

		return rc;
	}

	/**
	 * If the caret is not at the first word of the current line, then moves it
	 * there, otherwise move the caret to the start of the line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand home() {
    
		// get current location
		Point newP = m_editor.posToDoc(m_editor.getCaretPosition());

		// find first word of the line
		int homePos = m_editor.getSourceModel().lineFirstWord(newP.y);

		// The caret toggles between the first word and column 0. If lineFirstWord gives 4, a caret
		// at 4 goes to 0 and any other column goes to 4.
		if (newP.x == homePos) {
    		
			// if caret is on the first word, move it to start of the line
			newP.x = 0;
		} else {
    
			// if it is not on the first word, go to the first word
			newP.x = homePos;
		}

		// convert to screen coordinates
		newP = m_editor.docToPos(newP);

		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("home");
    
		return rc;
	}

	/**
	 * Move the caret in a brief manner, possibly based on the current caret 
	 * location
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand homeBrief() {
    
		// create empty command
		UndoCommand rc = null;

		// get document coordinates
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());

		// not at start of line, go home
		if (d.x != 0) {
    	
			// Each call goes one step further: the line start, then the top of the window, then
			// the top of the document.
			rc = home();
		} else if (m_editor.getFirstVisibleRow() != d.y) {
    	
			// Move up to window top
			rc = windowStart();
		} else {
    	
			// Move to document top
			rc = documentStart();
		}

		return rc;
	}

	/**
	 * Extend the selection to the next start of the first command on the 
	 * current line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand homeExtend() {
    
		Point newP = m_editor.posToDoc(m_editor.getCaretPosition());
		int homePos = m_editor.getSourceModel().lineFirstWord(newP.y);
		// This is the same toggle as home, but it extends the selection instead of moving the
		// caret.
		if (newP.x == homePos) {
    		
			newP.x = 0;
		} else {
    
			newP.x = homePos;
		}
		newP = m_editor.docToPos(newP);

		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("homeExtend");
    
		return rc;
	}    

	/**
	 * Indents the current line to the same position as the previous line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand indentToPrev() {
    
		UndoChain rc = new UndoChain("indentToPrev");

		Point p = m_editor.getCaretPosition();
    
		if (p.y > 0) {
    	
			// The row above the caret supplies the target indentation. On the first row nothing is
			// inserted and an empty chain is returned.
			p.y --;
    	
			// get beginning of previous line
			p.x = m_editor.getSourceModel().lineFirstWord(p.y);
			p = m_editor.docToPos(p);
    	
			// insert to the desired indentation
			while (m_editor.getCaretPosition().x < p.x) {
    		
				// Tabs are used while a whole tab still fits, and spaces fill the rest. With tab
				// width 4, caret column 0 and target 6, this inserts a tab (if it advances the
				// caret to 4) and then two spaces. The loop ends only if each insertChar moves the
				// caret right.
				if (m_editor.getCaretPosition().x + m_editor.getTabWidth() > p.x) {
    		
					rc.addRedo(m_editor.insertChar(' '));
				} else {
    		
					rc.addRedo(m_editor.insertChar('\t'));
				}
			}

			return rc;
		}
    
		return rc;
	}

	/**
	 * Check if the command is currently available (based on the state of the 
	 * current assembly document)
	 * @param cmd the command index number
	 * @return true if command is available, otherwise if not currently
	 */
	public boolean isAvailable(int cmd) {

		// Every command is reported as available.
		return true;
	}

	/**
	 * Check to see if one point on the screen or in a document is before 
	 * another.
	 * @param p1 point one offset to check
	 * @param p2 point two offset to check
	 * @return true if p1 is visually before p2, otherwise false
	 */
	private boolean isBefore(Point p1, Point p2) {
      
		boolean rc = false;
      
		// The row decides first, and the column counts only on the same row: (5,2) is before
		// (0,3). Equal points give false.
		if (p1.y < p2.y) {
         
			rc = true; 
         
		} else if (p1.y == p2.y) {

			if (p1.x < p2.x) rc = true;
         
		}

		return rc;
	}

	/**
	 * Move the caret down by 1 row
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand lineDown() {
    
		Point p = m_editor.getCaretPosition();
		p.y ++;
		UndoCommand rc = m_editor.setCaretPosition(p, true);
		rc.setName("lineDown");
    
		return rc;
	}

	/**
	 * Extend the selection down by one row
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand lineDownExtend() {
    
		Point p = m_editor.getCaretPosition();
		p.y ++;
    
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(p));
		rc.setName("lineDownExtend");

		return rc;
	}

	/**
	 * Move the caret to the end of the line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand lineEnd() {
    
		Point p = m_editor.getCaretPosition();
		Point d = m_editor.posToDoc(p);

		d.x = m_editor.getLineLength(d.y);
		Point newP = m_editor.docToPos(d);
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("lineEnd");

		return rc;
	}

	/**
	 * Extend the end of the line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand lineEndExtend() {
    
		Point p = m_editor.getCaretPosition();
		Point d = m_editor.posToDoc(p);
		d.x = m_editor.getLineLength(d.y);    
		Point newP = m_editor.docToPos(d);

		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("lineEndExtend");
    
		return rc;
	}

	/**
	 * Move the caret up one line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand lineUp() {
    
		Point p = m_editor.getCaretPosition();
		// This works on the caret's screen position directly, and no row bound is checked here.
		p.y--;
		UndoCommand rc = m_editor.setCaretPosition(p, true);
		rc.setName("lineUp");
    
		return rc;
	}

	/**
	 * Extend the selection up one line
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand lineUpExtend() {
    
		Point p = m_editor.getCaretPosition();
		Point newP = new Point(p.x, p.y - 1);

		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("lineUpExtend");
		
		return rc;
	}

	/**
	 * Move the caret down by one page and also scrolls to follow the caret
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand pageDown() {

		Point p = m_editor.getCaretPosition();

		// remember scroll position before caret change
		int scrollValue = m_editor.getFirstVisibleRow();
		// The caret and the first visible row move by the same count, so the caret keeps its place
		// in the window. With the first row at 10, 30 visible rows and the caret at 15, the caret
		// goes to 45 and the first row to 40.
		p.y += m_editor.getVisibleRowCount();
		
		UndoCommand rc = m_editor.setCaretPosition(p, true);
		rc.setName("pageDown");

		// scroll the window down by one page
		m_editor.setFirstVisibleRow(scrollValue + m_editor.getVisibleRowCount());

		return rc;
	}

	/**
	 * Extend the selection one page down
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand pageDownExtend() {
    
		Point p = m_editor.getCaretPosition();
		Point newP = new Point(p.x, p.y + m_editor.getVisibleRowCount());
    
		// remember scroll position before caret change
		int scrollValue = m_editor.getFirstVisibleRow();
    	
		// create command record
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("pageDownExtend");

		// scroll the window down by one page
		m_editor.setFirstVisibleRow(scrollValue + m_editor.getVisibleRowCount());

		// The scroll is applied directly and is not part of the returned chain.
		return rc;
	}

	/**
	 * Move the caret up one page and scroll to follow the caret
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand pageUp() {
    
		Point p = m_editor.getCaretPosition();
    
		// remember scroll position before caret change
		int scrollValue = m_editor.getFirstVisibleRow();
		// This is the mirror of pageDown: with the first row at 40, 30 visible rows and the caret
		// at 45, the caret goes to 15 and the first row to 10.
		p.y -= m_editor.getVisibleRowCount();
		UndoCommand rc = m_editor.setCaretPosition(p, true);
		rc.setName("pageUp");
    
		// scroll the window up by one page
		m_editor.setFirstVisibleRow(scrollValue - m_editor.getVisibleRowCount());
    	
		return rc;
	}

	/**
	 * Extend the selection one page up
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand pageUpExtend() {
    
		Point p = m_editor.getCaretPosition();
		Point newP = new Point(p.x, p.y - m_editor.getVisibleRowCount());

		// remember scroll position before caret change
		int scrollValue = m_editor.getFirstVisibleRow();
    	
		// create command record
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(newP));
		rc.setName("pageUpExtend");

		// scroll the window up by one page
		m_editor.setFirstVisibleRow(scrollValue - m_editor.getVisibleRowCount());
    	
		return rc;
	}

	/**
	 * Move the caret down to the beginning of the next paragraph. A paragraph
	 * is being considered all contiguous lines that include at least 1 
	 * character.
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand paraDown() {

    	// locate current caret location
		Point p = m_editor.getCaretPosition();

    	// convert to document coordinates
		Point newP = m_editor.posToDoc(p);

    	// skip empty lines
		while ((newP.y < m_editor.getLineCount()) && (m_editor.getLineLength(newP.y) == 0)) {

			// Empty rows are left first, then the filled ones. The caret lands on the first empty
			// row after the paragraph, or on row getLineCount(). Starting from an empty row 5 with
			// filled rows 6 to 8, it ends on row 9.
			newP.y++;
		}
    
    	// skip filled lines
		while ((newP.y < m_editor.getLineCount()) && (m_editor.getLineLength(newP.y) > 0)) {

			newP.y++;
		}

    	// convert to screen coordinates
		newP = m_editor.docToPos(newP);
		// The column is forced to 0 after conversion, so the caret sits at the start of the row.
		newP.x = 0;

		// setup command record 
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("paraDown");

		return rc;
	}

	/**
	 * Move the caret up to the beginning of the previous paragraph. A paragraph
	 * is being considered all contiguous lines that include at least 1 
	 * character.
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand paraUp() {
    
    	// get current caret location
		Point p = m_editor.getCaretPosition();
    
    	// convert to document coordinates
		Point newP = m_editor.posToDoc(p);
    
    	// move up one line
		newP.y--;

    	// scrap previous empty lines
		while ((newP.y > m_editor.getFirstLine()) && (m_editor.getLineLength(newP.y) == 0)) {

			newP.y--;
		}

		// get to end of paragraph above document beginning
		while ((newP.y >= m_editor.getFirstLine()) && (m_editor.getLineLength(newP.y) > 0)) {

			// This stops on the empty row above the paragraph, or one row above getFirstLine()
			// when the paragraph reaches it. The step back down below undoes that overshoot.
			newP.y --;
		}
    
		// back down one line
		newP.y ++;
    
		// convert to screen coordinates
		newP = m_editor.docToPos(newP);
		// For a paragraph on rows 6 to 8 with row 5 empty and the caret on row 8, the walk steps
		// up to 7, runs up to 5 and comes back down to 6. The first step up keeps a caret already
		// on a paragraph's first row from staying there.
		newP.x = 0;

    	// set caret position
		UndoCommand rc = m_editor.setCaretPosition(newP, true);
		rc.setName("paraUp");

		return rc;
	}

	/**
	 * Paste transferable information into document
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand paste() {

		// The replaced selection's deletion and the insertion are undone in one step.
		UndoChain rc = new UndoChain("paste");
		if (m_editor.getSelection() != null) {

			rc.addRedo(delete());
		}

		// get transferable object from system clipboard
		Clipboard gcb =  Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = gcb.getContents(this);

		// attempt to get a string flavor
		DataFlavor flavor = m_editor.getPreferredDataFlavor(t.getTransferDataFlavors());

		// get and paste preferred data into editor
		Object data = m_editor.getPreferredTransferableObject(t, flavor);
		rc.addRedo(m_editor.insertTransferableObject(data, flavor));

		return rc;
	}

	/**
	 * Redo the undone operations
	 */
	public void redo() {

		m_editor.getUndoManager().redo(m_editor);
	}

	/**
	 * Redo all of the undone change operations
	 */
	public void redoChanges() {

		m_editor.getUndoManager().redoChanges(m_editor);
	}

	/**
	 * Select all text in the document
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectAll() {

		UndoCommand rc = documentEnd();
		// The caret is first sent to the document end, and extending to the start then selects
		// everything in between. Only the last chain is returned.
		rc = documentStartExtend();
		rc = documentStartExtend();
		rc.setName("selectAll");
		
		return rc;
	}

	/**
	 * Select the current paragraph in the document around the caret
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectPara() {
    
		paraUp();
		Point p1 = m_editor.getCaretPosition();
		paraDown();
		Point p2 = m_editor.getCaretPosition();
		// The caret moves made by paraUp and paraDown are not recorded. The caret is put back at
		// the paragraph start, and the selection then runs to where paraDown stopped.
		m_editor.setCaretPosition(p1, true);

		// create and setup the command 
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(p2));
		rc.setName("selectPara");

		return rc;
	}

	/**
	 * Swap the position of the anchor, so that 1) you can swap the active end 
	 * of the selection or 2) you can click at the opposite end of the 
	 * selection
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectSwapAnchor() {
   
		// we are changing the selection, so create a selection command to 
		// hold results
		SelectionCommand rc = new SelectionCommand("selectSwapAnchor");
		// The selection is captured before and after the swap, so the command holds both states.
		// With no selection the two are the same.
		rc.initSelection(m_editor);

		if (m_editor.getSelection() != null) {

			// change selection
			m_editor.getSelection().swapAnchor();
			// After the swap the caret follows the new selection end.
			m_editor.setCaretPosition(m_editor.getSelection().getSelectionEnd(), false);
		}

		rc.finalSelection(m_editor);

		return rc;
	}

	/**
	 * Indent the selected lines. Without a selection, select the next tab
	 * stop depending on whether current operation is in insert or overwrite
	 * mode. In insert mode, a tab is inserted. In overwrite mode, the caret
	 * is moved to the next tab position
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectionIndent() {

		// create command and selection support
		UndoChain rc = new UndoChain("selectionIndent");

		if (m_editor.getSelection() != null) {

			// get document selection coordinates
			Point selFront = m_editor.posToDoc(m_editor.getSelection().getSelectionStart());
			Point selBack = m_editor.posToDoc(m_editor.getSelection().getSelectionEnd());
			if (isBefore(selBack, selFront)) {

				Point temp = selFront; 
				selFront = selBack; 
				selBack = temp;
			}

			// create command record to preserve caret position
			SelectionCommand selCmd = new SelectionCommand("selectionIndent");
			// Initial and final selection are taken back to back, so this record holds the
			// selection as it was before any tab is inserted.
			selCmd.initSelection(m_editor);
			selCmd.finalSelection(m_editor);
			rc.addRedo(selCmd);

			// step through each line in the selection
			for (int i = selFront.y; i <= selBack.y; i++) {

				// A selection that ends at column 0 of a row covers no text of that row, so that
				// row is left unindented.
				if ((i != selBack.y) || (selBack.x != 0)) {

					// create a reference point to the end of the selection 
					String backId = m_editor.getUnusedReferenceId();
					// The end of the selection is held as a reference point in the model because
					// each tab inserted at column 0 shifts the later columns of that row. Reading
					// it back after the insert gives the moved end: an end at column 7 becomes
					// column 8.
					m_editor.addReferencePoint(selBack, backId, null);

					// insert indent
					rc.addRedo(m_editor.getSourceModel().insertChar('\t', new Point(0, i)));

					// replace selection and indent point with modified values
					selBack.setLocation(m_editor.getSourceModel().getReferencePoint(backId));
					m_editor.removeReferencePoint(backId, null);
				}
			}

			// convert to screen coordinates
			selFront = m_editor.docToPos(selFront);

			// exclude last line if selection ended at column 0
			if (selBack.x == 0) {
        		// This matches the skip in the loop: a row that is entered only at column 0 is not
        		// part of the resulting selection either.
        		selBack.y--;
			}
        
			// select to end of line
			selBack = m_editor.docToPos(new Point(m_editor.getLineLength(selBack.y), selBack.y));

			// The caret goes to column 0 of the first row and the selection runs to the end of the
			// last row, so whole lines end up selected whatever columns the selection had.
			m_editor.setCaretPosition(new Point(0, selFront.y), true);
			rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
			rc.addRedo(m_editor.setSelectionPosition(selBack));

		} else {

			// Without a selection, insert mode types a tab and overwrite mode only moves the
			// caret. If neither mode is reported, the chain stays empty.
			if (m_editor.isInsert()) {

				rc.addRedo(m_editor.insertChar('\t'));
				rc.setName("insertTab");

			} else if (m_editor.isOverwrite()) {

				Point p = m_editor.getCaretPosition();
				Point d = m_editor.posToDoc(p);
				p = m_editor.docToPos(d);
				// This moves to the next tab stop and always moves at least one column. With tab
				// width 4, column 5 goes to 8 and column 8 goes to 12.
				p.x += (m_editor.getTabWidth() - (p.x % m_editor.getTabWidth()));
				rc.addRedo(m_editor.setCaretPosition(p, true));
				rc.setName("nextTab");
			}

		}

		return rc;
	}

	/**
	 * Changes all of the characters in the selection to their lowercase 
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectionLowercase() {

		UndoCommand rc = null;

		if (m_editor.getSelection() != null) {

			rc = m_editor.getSelection().toLowercase();
		}

		return rc;
	}

	/**
	 * Toggles the case of all of the characters in the selection
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectionTogglecase() {

		UndoCommand rc = null;

		if (m_editor.getSelection() != null) {

			rc = m_editor.getSelection().toggleCase();
		}

		return rc;
	}

	/**
	 * Unindent the selected lines. Without a selection, the caret is moved
	 * to the previous tab position
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectionUnindent() {

		// create command and selection support
		UndoChain rc = new UndoChain("selectionUnindent");

		if (m_editor.getSelection() != null) {

			// get document selection coordinates
			Point selFront = m_editor.posToDoc(m_editor.getSelection().getSelectionStart());
			Point selBack = m_editor.posToDoc(m_editor.getSelection().getSelectionEnd());
			if (isBefore(selBack, selFront)) {

				Point temp = selFront; 
				selFront = selBack; 
				selBack = temp;
			}

			// create command record to preserve caret position
			SelectionCommand selCmd = new SelectionCommand("selectionIndent");
			selCmd.initSelection(m_editor);
			selCmd.finalSelection(m_editor);
			rc.addRedo(selCmd);

			// step through each line in the selection
			for (int i = selFront.y; i <= selBack.y; i++) {

				if ((i != selBack.y) || (selBack.x != 0)) {
					
					// At most one tab width of leading whitespace is removed per row, and a tab
					// counts as a full width. With width 4, a row of six spaces loses four of
					// them, and a row starting with a space and then a tab loses both.
					for (int j = 0; j < m_editor.getTabWidth(); j ++) {
					
						// check front of line
						int c = m_editor.getSourceModel().charAt(new Point(0, i));
						if ((c != -1) && (Character.isWhitespace((char) c))) {
						
							// handle tabs as full indents
							if (c == '\t') {
							
								j += m_editor.getTabWidth();
							}
							
							// delete white space chunk
							rc.addRedo(m_editor.getSourceModel().deleteChar(new Point(0, i)));
						}
					}
				}
			}

			// convert to screen coordinates
			selFront = m_editor.docToPos(selFront);

			// exclude last line if selection ended at column 0
			if (selBack.x == 0) {
        		selBack.y--;
			}
        
			// select to end of line
			selBack = m_editor.docToPos(new Point(m_editor.getLineLength(selBack.y), selBack.y));

			m_editor.setCaretPosition(new Point(0, selFront.y), true);
			rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
			rc.addRedo(m_editor.setSelectionPosition(selBack));

		} else {

			// change caret position to previous tab stop
			Point p = m_editor.getCaretPosition();
			Point d = m_editor.posToDoc(p);
			p = m_editor.docToPos(d);
			// This is the distance back to the previous tab stop, and a caret already on a stop
			// jumps back a full width. With width 4, column 6 goes to 4 and column 8 also goes to
			// 4.
			int tabDistance = (p.x % m_editor.getTabWidth());
			if (tabDistance == 0) { 
				
				tabDistance = m_editor.getTabWidth();
			}
			p.x -= tabDistance;
			rc.addRedo(m_editor.setCaretPosition(p, true));
			rc.setName("previousTab");
		}

		return rc;
	}

	/**
	 * Changes all of the characters in the selection to their uppercase 
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand selectionUppercase() {
    
		UndoCommand rc = null;

		if (m_editor.getSelection() != null) {
    	
			rc = m_editor.getSelection().toUppercase();
		}

		return rc;
	}

	/**
	 * Move the caret to start of previous sentence
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand sentenceLeft() {
    
		UndoCommand rc = null;

		return rc;
	}

	/**
	 * Move the caret to start of next sentence
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand sentenceRight() {
    
		UndoCommand rc = null;

		return rc;
	}

	/**
	 * Split the line at the caret point based on current operation mode 
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand splitLine() {

		UndoChain rc = new UndoChain("splitLine");

		if (m_editor.isInsert()) {

			// remove selection text
			if (m_editor.getSelection() != null) {

				// In insert mode the selected text is removed first, so the split happens where
				// the deletion leaves the caret.
				rc.addRedo(delete());
			}

			// split line
			Point p = m_editor.getCaretPosition();
			Point d = m_editor.posToDoc(p);

			rc.addRedo(m_editor.getSourceModel().split(d));

		} else if (m_editor.isOverwrite()) {

			// drop to the beginning of the next line
			Point p = m_editor.getCaretPosition();
			Point d = m_editor.posToDoc(p);

			if (d.y < m_editor.getLineCount()) {

				// In overwrite mode the line is split only when the caret is on row
				// getLineCount(). Otherwise the caret just drops to column 0 of the next row.
				rc.addRedo(m_editor.setCaretPosition(new Point(0, d.y + 1), true));

			} else {

				rc.addRedo(m_editor.setCaretPosition(m_editor.docToPos(
						new Point(m_editor.getLineLength(d.y), d.y)), true));
				rc.addRedo(m_editor.getSourceModel().split(d));
			}
		}

		// indent to previous line
		rc.addRedo(indentToPrev());

		return rc;
	}
	
   /**
    * Toggle the view of whitespace within the document
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand toggleViewWhitespace() {

      if (Globals.getTabDisplay() == " ") {

         Globals.setTabDisplay(true);
      }
      else {

         Globals.setTabDisplay(false);
      }

      return null;
   }

   /**
    * Undo the last operation
    */
   public void undo() {

      m_editor.getUndoManager().undo(m_editor);
   }

   /**
    * Undo the last change operation
    */
   public void undoChanges() {

      m_editor.getUndoManager().undoChanges(m_editor);
   }

   /**
    * Move the caret to bottom line visible in the current window
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowEnd() {
        
      UndoCommand rc = null;

      Point p = m_editor.getCaretPosition();
      // A command is produced only when the caret actually moves. Otherwise null is returned and
      // nothing is recorded; windowStart, windowLeftEdge and windowRightEdge behave the same way.
      if ((m_editor.getFirstVisibleRow() + m_editor.getVisibleRowCount()) != p.y) {

         p.y = m_editor.getFirstVisibleRow() + m_editor.getVisibleRowCount();
         rc = m_editor.setCaretPosition(p, true);
         rc.setName("windowEnd");
      }

      return rc;
   }

   /**
    * Move caret to left edge of window
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowLeftEdge() {

      UndoCommand rc = null;

      Point p = m_editor.getCaretPosition();
      if (m_editor.getFirstVisibleColumn() != p.x) {

         p.x = m_editor.getFirstVisibleColumn();
         rc = m_editor.setCaretPosition(p, true);
         rc.setName("windowLeftEdge");
      }

      return rc;
   }

   /**
    * Move caret to right edge of visible window
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowRightEdge() {

      UndoCommand rc = null;

      Point p = m_editor.getCaretPosition();
      if (m_editor.getLastVisibleColumn() != p.x) {

         p.x = m_editor.getLastVisibleColumn();
         rc = m_editor.setCaretPosition(p, true);
         rc.setName("windowRightEdge");
      }

      return rc;
   }

   /**
    * Scroll the visible editor window up by one line
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollDown() {

      m_editor.setFirstVisibleRow(m_editor.getFirstVisibleRow() - 1);
      return null;
   }
   
   /**
    * Scroll the visible editor window left by one column
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollLeft() {
      
      m_editor.setFirstVisibleColumn(m_editor.getFirstVisibleColumn() - 1);
      return null;
   }
   
   /**
    * Scroll the visible editor window right by one column
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollRight() {
      
      m_editor.setFirstVisibleColumn(m_editor.getFirstVisibleColumn() + 1);
      return null;
   }
      /**
    * Scroll the visible editor window so that the caret is at the bottom of the
    * window
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollToBottom() {

      // With the caret on row 50 and 20 visible rows, the first visible row becomes 30. Scroll
      // commands return null, so scrolling is never part of undo.
      m_editor.setFirstVisibleRow(m_editor.getCaretPosition().y - 
                                      m_editor.getVisibleRowCount());
      return null;
   }

   /**
    * Scroll the visible editor window so that the caret is in the middle 
    * of the window
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollToCenter() {

      // With the caret on row 50 and 20 visible rows, the first visible row becomes 40.
      m_editor.setFirstVisibleRow(m_editor.getCaretPosition().y - 
                                      m_editor.getVisibleRowCount() / 2);
      return null;
   }

   /**
    * Scroll the visible editor window so that the caret is at the top of the
    * window
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollToTop() {

      m_editor.setFirstVisibleRow(m_editor.getCaretPosition().y);
      return null;
   }

   /**
    * Scroll the visible editor window down by one line
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowScrollUp() {

      m_editor.setFirstVisibleRow(m_editor.getFirstVisibleRow() + 1);
      return null;
   }

   /**
    * Move the caret to the first row visible in the text area 
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand windowStart() {

      UndoCommand rc = null;

      Point p = m_editor.getCaretPosition();
      if (m_editor.getFirstVisibleRow() != p.y) {

         p.y = m_editor.getFirstVisibleRow();
         rc = m_editor.setCaretPosition(p, true);
         rc.setName("windowStart");
      }

      return rc;
   }

   /**
    * Delete all characters from the beginning of the word up to the caret
    * location
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand wordDeleteToBeginning() {

      // get current caret document location
      Point p = m_editor.getCaretPosition();
      Point d = m_editor.posToDoc(p);

      // get start of word location
      int startOfWord = m_editor.getSourceModel().lineWordStart(d.y, d.x);
      // The range runs from the caret back to the word start, so start here is the later point.
      Point start = m_editor.docToPos(d);
      Point end = m_editor.docToPos(new Point(startOfWord, d.y));

      // issue command
      UndoCommand rc = m_editor.deleteRange(start, end);
      rc.setName("wordDeleteToBeginning");
      // The editor is repainted directly after the range is deleted.
      m_editor.repaint();

      return rc;
   }

   /**
    * Delete all characters from the caret location to the end of the word
    * @return an undo/redo command encapsulating this operation
    */
   public UndoCommand wordDeleteToEnd() {

      // get current caret document location
      Point p = m_editor.getCaretPosition();
      Point d = m_editor.posToDoc(p);

      // get ending location
      int endOfWord = m_editor.getSourceModel().lineWordEnd(d.y, d.x);
      Point start = m_editor.docToPos(d);
      Point end = m_editor.docToPos(new Point(endOfWord, d.y));

      // issue command
      UndoCommand rc = m_editor.deleteRange(start, end);
      rc.setName("wordDeleteToEnd");
      m_editor.repaint();

      return rc;
   }

	/**
	 * Move the caret left by one word in the current row
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand wordLeft() {

		// get current document point
		Point p = m_editor.getCaretPosition();
		Point d = m_editor.posToDoc(p);

		// move to the previous word, retrieve current caret position
		d = m_editor.getSourceModel().prevWord(d);
		d = m_editor.docToPos(d);
		UndoCommand rc = m_editor.setCaretPosition(d, true);
		rc.setName("wordLeft");

		return rc;
	}

	/**
	 * Move the caret left by one word in the current row and extend the current
	 * selection accordingly 
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand wordLeftExtend() {

		Point p = m_editor.getCaretPosition();
		Point d = m_editor.posToDoc(p);
		d = m_editor.getSourceModel().prevWord(d);
		d = m_editor.docToPos(d);

    	// load undo/redo command
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(d));
		rc.setName("wordLeftExtend");

		return rc;
	}

	/**
	 * Move the caret right by one word in the current row
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand wordRight() {

		// get current document point
		Point d = m_editor.posToDoc(m_editor.getCaretPosition());

		// move to the next word, retrieve current caret position
		d = m_editor.getSourceModel().nextWord(d);
		d = m_editor.docToPos(d);
		UndoCommand rc = m_editor.setCaretPosition(d, true);
		rc.setName("wordRight");

		return rc;
	}

	/**
	 * Move the caret right by one word in the current row and extend the current
	 * selection accordingly 
	 * @return an undo/redo command encapsulating this operation
	 */
	public UndoCommand wordRightExtend() {

		// get current document point
		Point p = m_editor.getCaretPosition();
		Point d = m_editor.posToDoc(p);

		// move to the next word, retrieve current caret position
		d = m_editor.getSourceModel().nextWord(d);
		d = m_editor.docToPos(d);

    	// load undo/redo command
		UndoChain rc = new UndoChain("");
		rc.addRedo(m_editor.setSelectionMode(SourceCodeSelection.BOUNDED));
		rc.addRedo(m_editor.setSelectionPosition(d));
		rc.setName("wordRightExtend");

		return rc;
	}
}
