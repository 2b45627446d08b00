/*
 * Wraps another EditCommands and writes a trace of editing calls to standard output, one line per
 * call in the form "ec.name();". The printed output therefore reads as Java statements that repeat
 * the same calls on a variable named ec. Each method returning UndoCommand prints its line first
 * and then returns exactly what the wrapped object returns, so callers see the same behaviour
 * apart from the output. The dispatch, query and undo/redo methods forward without printing, so
 * they leave no trace in the log.
 */
package gvid.command;

import gvid.undo.UndoCommand;

// Prints each editing command as a Java call on "ec", then forwards it to the wrapped EditCommands.
public class EditCommandsLog implements EditCommands
{
	/**
	 * The wrapped command set that does the real work; it is set once by the constructor and read
	 * by every method. If it is null, each forwarding method throws NullPointerException, and the
	 * logged ones do so after their line has been printed.
	 */
	EditCommands m_proxy;
    /**
     * Takes the object to forward to; nothing is called on it here, so a null argument only shows
     * up at the first forwarded call.
     */
    public EditCommandsLog(EditCommands proxy) {m_proxy=proxy;}

	/**
	 * All logged methods share this order: print first, then delegate, so the trace records the
	 * call even if the delegate throws, and lines appear in the order the calls arrived. The
	 * returned UndoCommand is passed back untouched, so callers that keep it for undo get the
	 * delegate's own object.
	 */
	public UndoCommand charLeft() {System.out.println("ec.charLeft();");return m_proxy.charLeft();}
	public UndoCommand charLeftExtend() {System.out.println("ec.charLeftExtend();");return m_proxy.charLeftExtend();}
	public UndoCommand charRight() {System.out.println("ec.charRight();");return m_proxy.charRight();}
	public UndoCommand charRightExtend() {System.out.println("ec.charRightExtend();");return m_proxy.charRightExtend();}
	public UndoCommand clearSelection() {System.out.println("ec.clearSelection();");return m_proxy.clearSelection();}
	public UndoCommand copy() {System.out.println("ec.copy();");return m_proxy.copy();}
	/**
	 * Clipboard and deleting commands follow the same order; the printed line carries no argument
	 * or text, so the trace records the sequence of calls, not the data they acted on.
	 */
	public UndoCommand cut() {System.out.println("ec.cut();");return m_proxy.cut();} 
	public UndoCommand delete() {System.out.println("ec.delete();");return m_proxy.delete();}
	public UndoCommand deleteBack() {System.out.println("ec.deleteBack();");return m_proxy.deleteBack();}
	public UndoCommand documentEnd() {System.out.println("ec.documentEnd();");return m_proxy.documentEnd();}
	public UndoCommand documentEndExtend() {System.out.println("ec.documentEndExtend();");return m_proxy.documentEndExtend();}
	public UndoCommand documentStart() {System.out.println("ec.documentStart();");return m_proxy.documentStart();}
	public UndoCommand documentStartExtend() {System.out.println("ec.documentStartExtend();");return m_proxy.documentStartExtend();}
	public UndoCommand editToggleOvertype() {System.out.println("ec.editToggleOvertype();");return m_proxy.editToggleOvertype();}
	public UndoCommand endBrief() {System.out.println("ec.endBrief();");return m_proxy.endBrief();}
    /**
     * Numbered dispatch goes straight to the delegate with no printed line, so commands issued by
     * number are not traced by this wrapper; only calls to the named methods are.
     */
    public void executeCommand(int cmd) {m_proxy.executeCommand(cmd);}
	public UndoCommand find() {System.out.println("ec.find();");return m_proxy.find();}
	public UndoCommand findNext() {System.out.println("ec.findNext();");return m_proxy.findNext();}
	public UndoCommand findPrev() {System.out.println("ec.findPrev();");return m_proxy.findPrev();}
	public UndoCommand findSelectionNext() {System.out.println("ec.findSelectionNext();");return m_proxy.findSelectionNext();}
	public UndoCommand findSelectionPrev() {System.out.println("ec.findSelectionPrev();");return m_proxy.findSelectionPrev();}
    /**
     * Forwarded silently, so the trace holds only actions, not queries.
     */
    public int getCommandGroup() {return m_proxy.getCommandGroup();}
    public UndoCommand goToIndentation() {System.out.println("ec.goToIndentation();");return m_proxy.goToIndentation();}
    public UndoCommand home() {System.out.println("ec.home();");return m_proxy.home();}
    public UndoCommand homeBrief() {System.out.println("ec.homeBrief();");return m_proxy.homeBrief();}
    public UndoCommand homeExtend() {System.out.println("ec.homeExtend();");return m_proxy.homeExtend();}
    public UndoCommand indentToPrev() {System.out.println("ec.indentToPrev();");return m_proxy.indentToPrev();}
	/**
	 * Availability checks also print nothing, so asking about a command does not add a line.
	 */
	public boolean isAvailable(int cmd) {return m_proxy.isAvailable(cmd);}
	public UndoCommand lineDown() {System.out.println("ec.lineDown();");return m_proxy.lineDown();}
	public UndoCommand lineDownExtend() {System.out.println("ec.lineDownExtend();");return m_proxy.lineDownExtend();}
	public UndoCommand lineEnd() {System.out.println("ec.lineEnd();");return m_proxy.lineEnd();}
	public UndoCommand lineEndExtend() {System.out.println("ec.lineEndExtend();");return m_proxy.lineEndExtend();}
	public UndoCommand lineUp() {System.out.println("ec.lineUp();");return m_proxy.lineUp();}
	public UndoCommand lineUpExtend() {System.out.println("ec.lineUpExtend();");return m_proxy.lineUpExtend();}
	public UndoCommand pageDown() {System.out.println("ec.pageDown();");return m_proxy.pageDown();}
	public UndoCommand pageDownExtend() {System.out.println("ec.pageDownExtend();");return m_proxy.pageDownExtend();}
	public UndoCommand pageUp() {System.out.println("ec.pageUp();");return m_proxy.pageUp();}
	public UndoCommand pageUpExtend() {System.out.println("ec.pageUpExtend();");return m_proxy.pageUpExtend();}
	public UndoCommand paraDown() {System.out.println("ec.paraDown();");return m_proxy.paraDown();}
	public UndoCommand paraUp() {System.out.println("ec.paraUp();");return m_proxy.paraUp();}
	public UndoCommand paste() {System.out.println("ec.paste();");return m_proxy.paste();}
    /**
     * redo and redoChanges forward without printing, so a trace replayed line by line does not
     * include redo steps taken between the logged edits.
     */
    public void redo() {m_proxy.redo();}
    public void redoChanges() {m_proxy.redoChanges();}
    public UndoCommand selectAll() {System.out.println("ec.selectAll();");return m_proxy.selectAll();}
    public UndoCommand selectPara() {System.out.println("ec.selectPara();");return m_proxy.selectPara();}
    public UndoCommand selectSwapAnchor() {System.out.println("ec.selectSwapAnchor();");return m_proxy.selectSwapAnchor();}
    public UndoCommand selectionIndent() {System.out.println("ec.selectionIndent();");return m_proxy.selectionIndent();}
    public UndoCommand selectionLowercase() {System.out.println("ec.selectionLowercase();");return m_proxy.selectionLowercase();}
    public UndoCommand selectionTogglecase() {System.out.println("ec.selectionTogglecase();");return m_proxy.selectionTogglecase();}
    public UndoCommand selectionUnindent() {System.out.println("ec.selectionUnindent();");return m_proxy.selectionUnindent();}
    public UndoCommand selectionUppercase() {System.out.println("ec.selectionUppercase();");return m_proxy.selectionUppercase();}
	public UndoCommand sentenceLeft() {System.out.println("ec.sentenceLeft();");return m_proxy.sentenceLeft();}
	public UndoCommand sentenceRight() {System.out.println("ec.sentenceRight();");return m_proxy.sentenceRight();}
	public UndoCommand splitLine() {System.out.println("ec.splitLine();");return m_proxy.splitLine();}
	public UndoCommand toggleViewWhitespace() {System.out.println("ec.toggleViewWhitespace();");return m_proxy.toggleViewWhitespace();}
    /**
     * undo and undoChanges are likewise untraced, so after an undo the printed lines no longer
     * match the document state the calls produced.
     */
    public void undo() {m_proxy.undo();}
    public void undoChanges() {m_proxy.undoChanges();}
    public UndoCommand windowEnd() {System.out.println("ec.windowEnd();");return m_proxy.windowEnd();}
    public UndoCommand windowLeftEdge() {System.out.println("ec.windowLeftEdge();");return m_proxy.windowLeftEdge();}
    public UndoCommand windowRightEdge() {System.out.println("ec.windowRightEdge();");return m_proxy.windowRightEdge();}
    public UndoCommand windowScrollDown() {System.out.println("ec.windowScrollDown();");return m_proxy.windowScrollDown();}
    public UndoCommand windowScrollLeft() {System.out.println("ec.windowScrollLeft();");return m_proxy.windowScrollLeft();}
    public UndoCommand windowScrollRight() {System.out.println("ec.windowScrollRight();");return m_proxy.windowScrollRight();}
    public UndoCommand windowScrollToBottom() {System.out.println("ec.windowScrollToBottom();");return m_proxy.windowScrollToBottom();}
    public UndoCommand windowScrollToCenter() {System.out.println("ec.windowScrollToCenter();");return m_proxy.windowScrollToCenter();}
    public UndoCommand windowScrollToTop() {System.out.println("ec.windowScrollToTop();");return m_proxy.windowScrollToTop();}
    public UndoCommand windowScrollUp() {System.out.println("ec.windowScrollUp();");return m_proxy.windowScrollUp();}
    public UndoCommand windowStart() {System.out.println("ec.windowStart();");return m_proxy.windowStart();}
    public UndoCommand wordDeleteToBeginning() {System.out.println("ec.wordDeleteToBeginning();");return m_proxy.wordDeleteToBeginning();}
    public UndoCommand wordDeleteToEnd() {System.out.println("ec.wordDeleteToEnd();");return m_proxy.wordDeleteToEnd();}
	public UndoCommand wordLeft() {System.out.println("ec.wordLeft();");return m_proxy.wordLeft();}
	public UndoCommand wordLeftExtend() {System.out.println("ec.wordLeftExtend();");return m_proxy.wordLeftExtend();}
	public UndoCommand wordRight() {System.out.println("ec.wordRight();");return m_proxy.wordRight();}
	/**
	 * Like the other Extend variants, this prints its own name, so plain and selection-extending
	 * moves stay distinct in the trace.
	 */
	public UndoCommand wordRightExtend() {System.out.println("ec.wordRightExtend();");return m_proxy.wordRightExtend();}

}
