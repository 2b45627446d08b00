/*
 * Exercises the editor component gvid.ui.editor.SourceCodeView through JUnit 3 test methods. Each
 * test builds its own view, fills its SourceCodeModel with lines and usually shows it in a JFrame
 * from buildFrame. Most tests drive the caret and the selection through
 * EditCommands.executeCommand, then assert caret positions, selection ends, scroll model values or
 * line text, and often step undo and redo back and forth through the same command object. Points
 * carry the column in x and the row in y. posToDoc and docToPos convert between display columns
 * and character indexes; the expected values put tab stops at multiples of four. Most tests share
 * the eleven-line sample from buildSourceCodeView and hide and dispose their frame when they
 * finish.
 */
package test.gvid.ui.editor;

import gvid.command.EditCommands;
import gvid.document.Line;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.splitscrollpane.SplitScrollPane;
import gvid.undo.UndoChain;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JFrame;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * The test class has the same simple name as the class under test. Every reference to the editor
 * is therefore written as gvid.ui.editor.SourceCodeView, because an unqualified SourceCodeView
 * inside this file resolves to the test class itself.
 */
public class SourceCodeView extends TestCase {
	/**
	 * JUnit 3 calls this constructor with the name of the test method to run, one instance per
	 * test* method.
	 */
	public SourceCodeView(String name) {
		super(name);
	}

	/**
	 * Builds a visible JFrame containing the given view inside a
	 * SplitScrollPane. This is helpful for simple visual testing.
	 */
	public static JFrame buildFrame(gvid.ui.editor.SourceCodeView view) {
		JFrame f;
		SplitScrollPane sp;

		f = new JFrame();
		f.getContentPane().setLayout(new BorderLayout());
		sp = new SplitScrollPane();
		// The view is placed inside a SplitScrollPane rather than added directly, and the page and
		// window tests later read the view's vertical and horizontal scroll models.
		sp.setView(view);
		f.getContentPane().add(sp, BorderLayout.CENTER);
		f.setSize(100, 150);
		f.doLayout();
		// The frame is shown here and never closed by this method; each test that calls it hides
		// and disposes the returned frame itself.
		f.setVisible(true);
		return f;
	}

	/**
	 * Builds a SourceCodeView holding a short sample text with a tab,
	 * empty lines and several paragraphs.
	 */
	public static gvid.ui.editor.SourceCodeView buildSourceCodeView() {
		gvid.ui.editor.SourceCodeView sce = new gvid.ui.editor.SourceCodeView();
		// Removes the line the new model starts with, so that "This" becomes row 0, the row every
		// sample-based assertion counts from.
		sce.getSourceModel().removeLine(0);
		sce.getSourceModel().addLine(new Line("This"));
		// The leading tab fills columns 0 to 3, so "is" sits at columns 4 and 5 and the line ends
		// at column 6, a fact many caret tests below rely on.
		sce.getSourceModel().addLine(new Line("\tis"));
		sce.getSourceModel().addLine(new Line("a"));
		sce.getSourceModel().addLine(new Line(""));
		sce.getSourceModel().addLine(new Line(""));
		sce.getSourceModel().addLine(new Line("test. It is"));
		sce.getSourceModel().addLine(new Line(""));
		sce.getSourceModel().addLine(new Line("for"));
		sce.getSourceModel().addLine(new Line("the"));
		sce.getSourceModel().addLine(new Line("source"));
		sce.getSourceModel().addLine(new Line("code editor."));
		// Sized to eight font columns plus 20 pixels across and six rows down; the 20 matches the
		// left offset that the expected view coordinates in testCoordinateChanges imply.
		sce.setSize(sce.getFontWidth() * 8 + 20, sce.getFontHeight() * 6);
		sce.doLayout();
		return sce;
	}

	/**
	 * TestRunner finds test methods by reflection from their "test" prefix, so testhomeEndBrief is
	 * included despite its lower-case h.
	 */
	public static void main(String[] args) {
		TestRunner.run(SourceCodeView.class);
	}

	public void testAddLineUndoRedo() {

		SourceCodeModel original;
		SourceCodeModel change1;
		// The chain collects the redo entry that addLine returns, then replays it in both
		// directions against the view passed to undo and redo.
		UndoChain undo = new UndoChain("BlockSelection move");

		gvid.ui.editor.SourceCodeView sce = new gvid.ui.editor.SourceCodeView();
		sce.getSourceModel().removeLine(0);
		sce.getSourceModel().addLine(new Line("this"));
		sce.getSourceModel().addLine(new Line("is"));
		sce.getSourceModel().addLine(new Line("a"));
		sce.getSourceModel().addLine(new Line("test"));
		sce.setSize(sce.getFontWidth() * 8 + 20, sce.getFontHeight() * 6);
		sce.doLayout();
		JFrame f = buildFrame(sce);
		// Snapshot taken before the change, so that the equals check after undo compares against
		// the four original lines; change1 is taken after the addition, for the redo check.
		original = (SourceCodeModel) sce.getSourceModel().clone();
		// add an empty line:
		undo.addRedo(sce.getSourceModel().addLine(new Line("")));
		// undo and redo the line addition:
		change1 = (SourceCodeModel) sce.getSourceModel().clone();
		// The undo has to restore the model to content equal to the clone; equals is called on the
		// model, not on the clone.
		undo.undo(sce);
		Assert.assertTrue(sce.getSourceModel().equals(original));
		undo.redo(sce);
		Assert.assertTrue(sce.getSourceModel().equals(change1));
		f.setVisible(false);
		f.dispose();

	}

	/**
	 * Seven identical lines "0\t2\t4\t6\t8\t0": with tab stops every four columns, the digits land
	 * at columns 0, 4, 8, 12, 16 and 20, one digit per stop.
	 */
	public void testBlockSelectionDelete() {
		gvid.ui.editor.SourceCodeView sce = new gvid.ui.editor.SourceCodeView();
		sce.getSourceModel().removeLine(0);
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.getSourceModel().addLine(new Line("0\t2\t4\t6\t8\t0"));
		sce.setSize(sce.getFontWidth() * 8 + 20, sce.getFontHeight() * 6);
		sce.doLayout();
		JFrame f = buildFrame(sce);
		// Check tab spacing:
		Assert.assertEquals(new Point(6, 0), sce.posToDoc(new Point(12, 0)));
		// Check block selection and delete:
		sce.setCaretPosition(new Point(8, 0), true);
		// In BLOCKED mode the selection from the caret (8,0) to (12,4) is a rectangle over columns
		// 8 to 11 of rows 0 to 4, not a stream of text.
		sce.setSelectionMode(SourceCodeSelection.BLOCKED);
		sce.setSelectionPosition(new Point(12, 4));

		// The delete is called on the selection object directly rather than through EditCommands,
		// so no undo step is involved.
		sce.getSelection().delete();
		// Columns 8 to 11 of row 0 hold "4" at index 4 and the tab at index 5; removing both
		// leaves "0\t2\t6\t8\t0".
		Assert.assertEquals("0\t2\t6\t8\t0", sce.getSourceModel().lineToString(0));
		f.setVisible(false);
		f.dispose();

	}

	public void testCharLeft() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// At the start of document:
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// At (0,0) there is nothing to the left, so the position stays; undo and redo are still
		// expected to leave it unchanged.
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFT); // unmoved
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// At the start of a line:
		sce.setCaretPosition(new Point(0, 1), true);
		// From the start of row 1 the caret wraps to the end of the previous line, column 4 after
		// "This".
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFT);
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		// After a leading tab:
		sce.setCaretPosition(new Point(4, 1), true);
		// Column 4 is just after the leading tab of "\tis", so one CHARLEFT crosses the whole tab
		// and lands at column 0 rather than 3.
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFT);
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		// use inner column:
		sce.setCaretPosition(new Point(1, 0), true);
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFT);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(1, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testCharLeftExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Check the start of the doc
		sce.setCaretPosition(new Point(0, 0), true);
		// Extending from (0,0) cannot move left, and an extension that moves nowhere is expected
		// to leave no selection at all.
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFTEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// At the EOL
		sce.setCaretPosition(new Point(6, 1), true);
		// Starting from the end of "\tis" at (6,1), two steps pass "s" and "i" and bring the
		// selection end to (4,1).
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFTEXTEND);
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFTEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 1), sce.getSelection()
				.getSelectionEnd());
		// At the SOL
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFTEXTEND);
		// The third extension crossed the four-column tab in one step, from (4,1) to (0,1); the
		// fourth wraps to the end of "This" at (4,0).
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 1), sce.getSelection()
				.getSelectionEnd());
		// At the end of previous line
		sce.getEditCommands().executeCommand(EditCommands.CHARLEFTEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 0), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testCharRight() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// At the start of document:
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// From (0,0) the caret moves one column, because "This" has characters to its right.
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHT); // moved
		Assert.assertEquals(new Point(1, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(1, 0), sce.getCaretPosition());
		// At the end of a line:
		sce.setCaretPosition(new Point(20, 0), true);
		// Column 20 lies past the end of "This"; the caret was allowed there by setCaretPosition,
		// and CHARRIGHT wraps it to the start of the next row.
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHT); // bol
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(20, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		// At the start of a line:
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHT);
		// From (0,1) one step passes the leading tab and lands at column 4, the mirror of the
		// CHARLEFT case.
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		// At the end of the document:
		sce.setCaretPosition(new Point(50, 50), true);
		// The expected end position (12,10) is the end of "code editor.", the last row of the
		// sample.
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHT);
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testCharRightExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Check the end of the doc
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTEND);
		// DOCUMENTEND puts the caret at the end of the last line, so the extension has nowhere to
		// go and leaves no selection.
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHTEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// At the EOL
		sce.setCaretPosition(new Point(4, 0), true);
		// From the end of "This" the extension wraps to the start of row 1, so the selection spans
		// the line break.
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHTEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 1), sce.getSelection()
				.getSelectionEnd());
		// At the SOL
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHTEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 1), sce.getSelection()
				.getSelectionEnd());
		// To the end of the line
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHTEXTEND);
		// Two more steps pass "i" and "s" of "\tis" and stop at the line end, column 6.
		sce.getEditCommands().executeCommand(EditCommands.CHARRIGHTEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(6, 1), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * The expected values describe a grid eight pixels per column, offset 20 pixels from the left,
	 * and 17 pixels per row. viewToPosition divides pixels into columns and rows, for example
	 * (40-20)/8 = 2 and 10/17 = 0; posToDoc then turns the column into a character index and
	 * clamps it to the line; docToPos and positionToView go back.
	 */
	public void testCoordinateChanges() {
		Point view;
		Point pos;
		Point doc;
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Fixed bounds so the pixel expectations below do not depend on the frame's layout of the
		// view.
		sce.setBounds(0, 0, 100, 100);
		view = new Point(40, 10);
		// (40,10) gives (40-20)/8 = 2.5, truncated to column 2, row 0; "This" has a character
		// there, so index and column agree.
		pos = sce.viewToPosition(view);
		doc = sce.posToDoc(pos);
		Assert.assertEquals(new Point(2, 0), pos);
		Assert.assertEquals(new Point(2, 0), doc);
		pos = sce.docToPos(doc);
		view = sce.positionToView(pos);
		Assert.assertEquals(new Point(2, 0), pos);
		// Column 2 maps back to x = 20 + 2*8 = 36; the returned y is the row's top edge, 0, not
		// the 10 that was passed in.
		Assert.assertEquals(new Point(36, 0), view);
		// 2.
		view = new Point(220, 10);
		// (220-20)/8 = 25, far past "This"; viewToPosition keeps column 25, but posToDoc clamps it
		// to index 4, the line length.
		pos = sce.viewToPosition(view);
		doc = sce.posToDoc(pos);
		Assert.assertEquals(new Point(25, 0), pos);
		Assert.assertEquals(new Point(4, 0), doc);
		pos = sce.docToPos(doc);
		view = sce.positionToView(pos);
		Assert.assertEquals(new Point(4, 0), pos);
		// After clamping, the round trip gives column 4 and x = 20 + 4*8 = 52.
		Assert.assertEquals(new Point(52, 0), view);
		// 3.
		// check tab position to caret positioning:
		view = new Point(40, 20);
		// Row 20/17 = 1, column 2, which lies inside the leading tab of "\tis"; posToDoc maps any
		// column inside a tab to the tab's own index, 0.
		pos = sce.viewToPosition(view);
		doc = sce.posToDoc(pos);
		Assert.assertEquals(new Point(2, 1), pos);
		Assert.assertEquals(new Point(0, 1), doc);
		pos = sce.docToPos(doc);
		view = sce.positionToView(pos);
		Assert.assertEquals(new Point(0, 1), pos);
		// Index 0 maps back to column 0, not 2, so the round trip moves to the start of the tab; y
		// = 1*17 = 17.
		Assert.assertEquals(new Point(20, 17), view);
		// 4.
		view = new Point(65, 20);
		pos = sce.viewToPosition(view);
		doc = sce.posToDoc(pos);
		// (65-20)/8 = 5.6, so column 5, which is "s" at index 2 of "\tis"; docToPos returns the
		// same column 5 and x = 60.
		Assert.assertEquals(new Point(5, 1), pos);
		Assert.assertEquals(new Point(2, 1), doc);
		pos = sce.docToPos(doc);
		view = sce.positionToView(pos);
		Assert.assertEquals(new Point(5, 1), pos);
		Assert.assertEquals(new Point(60, 17), view);
		// 5.
		view = new Point(220, 20);
		// Column 25 on row 1 is clamped to index 3, the length of "\tis", and maps back to display
		// column 6 and x = 20 + 6*8 = 68.
		pos = sce.viewToPosition(view);
		doc = sce.posToDoc(pos);
		Assert.assertEquals(new Point(25, 1), pos);
		Assert.assertEquals(new Point(3, 1), doc);
		pos = sce.docToPos(doc);
		view = sce.positionToView(pos);
		Assert.assertEquals(new Point(6, 1), pos);
		Assert.assertEquals(new Point(68, 17), view);
		// 6.
		view = new Point(220, 251);
		// 251/17 = 14.8 gives row 14, past the eleven rows; posToDoc clamps to the last row 10 and
		// to index 12, the length of "code editor.", giving x = 116 and y = 170.
		pos = sce.viewToPosition(view);
		doc = sce.posToDoc(pos);
		Assert.assertEquals(new Point(25, 14), pos);
		Assert.assertEquals(new Point(12, 10), doc);
		pos = sce.docToPos(doc);
		view = sce.positionToView(pos);
		Assert.assertEquals(new Point(12, 10), pos);
		Assert.assertEquals(new Point(116, 170), view);
		// first visible cell and edit bounds comparisons
		Assert.assertEquals(sce.getColumnLeftEdge(sce
				.getFirstVisibleColumn()), sce.getEditBounds().x);
		// Compares the pixel edge of the first visible column and row with the origin of
		// getEditBounds, both in the same view coordinates.
		Assert.assertEquals(sce.getRowTopEdge(sce.getFirstVisibleRow()),
				sce.getEditBounds().y);
		f.setVisible(false);
		f.dispose();
	}

	public void testDocumentEndExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTEND);
		// DOCUMENTEND already sits at the end, so the extension moves nowhere and leaves no
		// selection.
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTENDEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// selection from the start of the doc to its end
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTSTART);
		// From (0,0) the extension runs to (12,10), the end of the last line.
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTENDEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(12, 10), sce.getSelection()
				.getSelectionEnd());

		f.setVisible(false);
		f.dispose();
	}

	public void testDocumentStartExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTSTART);
		// At (0,0) there is nothing before the caret, so no selection forms.
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTSTARTEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// DOCUMENTEND moves to (12,10), so extending to the document start selects back to (0,0).
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTEND);
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTSTARTEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 0), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testHomeEnd() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Top left case
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce
				.getEditCommands()
				.executeCommand(EditCommands.LINEEND);
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// "This" has no indentation, so GOTOINDENTATION stays at column 0.
		sce.getEditCommands().executeCommand(EditCommands.GOTOINDENTATION);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Undo/Redo
		sce.getEditCommands().undo();
		// The first undo already gives (4,0), the position before the first HOME, and the second
		// gives back (0,0) from before LINEEND.
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		// Two redos are needed before the assertion, and the caret ends at (0,0) where the HOME
		// steps left it.
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Indented second line
		sce.setCaretPosition(new Point(0, 1), true);
		sce
				.getEditCommands()
				.executeCommand(EditCommands.LINEEND);
		Assert.assertEquals(new Point(6, 1), sce.getCaretPosition());
		// On "\tis" LINEEND went to the line end (6,1). HOME then alternates between the
		// indent column 4 and column 0.
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		// LINEEND again puts the caret at (6,1), so the following GOTOINDENTATION starts from the
		// line end.
		sce
				.getEditCommands()
				.executeCommand(EditCommands.LINEEND);
		// GOTOINDENTATION goes to the indent column 4, both from the line end here and from column 0
		// below.
		sce.getEditCommands().executeCommand(EditCommands.GOTOINDENTATION);
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		sce.getEditCommands().executeCommand(EditCommands.GOTOINDENTATION);
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		// check from top
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTSTART);
		// DOCUMENTSTART goes to (0,0) from the indent column (4,1).
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Bottom right case:
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTEND);
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		// Undo of the document moves
		sce.getEditCommands().undo();
		// Undoing DOCUMENTEND returns to (0,0), and undoing DOCUMENTSTART returns to (4,1), where
		// GOTOINDENTATION last left the caret.
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testHomeExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// At (0,0) on an unindented line HOMEEXTEND does not move, so there is no selection.
		sce.getEditCommands().executeCommand(EditCommands.HOMEEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// selection is empty if the caret doesn't move.
		sce.getEditCommands().executeCommand(EditCommands.LINEEND);
		// From the end of "This", HOMEEXTEND reaches column 0 and leaves a selection ending at
		// (0,0).
		sce.getEditCommands().executeCommand(EditCommands.HOMEEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 0), sce.getSelection()
				.getSelectionEnd());
		// check from inside
		sce.setCaretPosition(new Point(6, 1), true);
		// From the end of "\tis" the first HOMEEXTEND stops at the indent column 4, not at 0.
		sce.getEditCommands().executeCommand(EditCommands.HOMEEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 1), sce.getSelection()
				.getSelectionEnd());
		// check from swapping
		sce.getEditCommands().executeCommand(EditCommands.HOMEEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 1), sce.getSelection()
				.getSelectionEnd());
		// Repeated HOMEEXTEND alternates the selection end between the indent column 4 and column
		// 0, as HOME does in testHomeEnd.
		sce.getEditCommands().executeCommand(EditCommands.HOMEEXTEND); // jump
													// forward
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 1), sce.getSelection()
				.getSelectionEnd());
		// if current position is at left indent, the extension remains at indent
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		// HOME moves the caret from the indent (4,1) to (0,1) in the same alternation, and
		// HOMEEXTEND from there extends to (4,1).
		sce.getEditCommands().executeCommand(EditCommands.HOMEEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 1), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * LINEDOWN keeps the display column from the row it starts on, even where the target line is
	 * shorter or has a tab at that column.
	 */
	public void testLineDown() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// At start of document:
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		// 1. moving into a leading tab:
		sce.setCaretPosition(new Point(2, 0), true);
		// Column 2 on row 1 falls inside the leading tab; the caret keeps column 2 while posToDoc
		// reports index 0.
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		Assert.assertEquals(new Point(2, 1), sce.getCaretPosition());
		Assert.assertEquals(new Point(0, 1), sce.posToDoc(sce
				.getCaretPosition()));
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(2, 0), sce.getCaretPosition());
		Assert.assertEquals(new Point(2, 0), sce.posToDoc(sce
				.getCaretPosition()));
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(2, 1), sce.getCaretPosition());
		// 2. short line with x-position after its end:
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		// Row 2 is "a", one character long; the caret keeps column 2 and posToDoc clamps it to
		// index 1, the line end.
		Assert.assertEquals(new Point(2, 2), sce.getCaretPosition());
		Assert.assertEquals(new Point(1, 2), sce.posToDoc(sce
				.getCaretPosition()));
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(2, 1), sce.getCaretPosition());
		Assert.assertEquals(new Point(0, 1), sce.posToDoc(sce
				.getCaretPosition()));
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(2, 2), sce.getCaretPosition());
		// 3. x-position stays between lines:
		sce.setCaretPosition(new Point(2, 7), true);
		// Row 7 "for" and row 8 "the" both have a character at column 2, so the column carries
		// over unchanged.
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		Assert.assertEquals(new Point(2, 8), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(2, 7), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(2, 8), sce.getCaretPosition());
		// 4. on the last line the caret doesn't move:
		sce.setCaretPosition(new Point(7, 10), true);
		// Row 10 is the last row, so LINEDOWN leaves the caret where it was.
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		Assert.assertEquals(new Point(7, 10), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testLineDownExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// check from start
		sce.setCaretPosition(new Point(0, 0), true);
		// From (0,0) the extension moves to the start of row 1, giving a one-line selection.
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 1), sce.getSelection()
				.getSelectionEnd());
		// check from the end of an indented line
		sce.setCaretPosition(new Point(6, 1), true);
		// Four extensions pass rows 2, 3 and 4, which are too short for column 6, and stop on row
		// 5; column 6 is kept throughout, ending at (6,5).
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(6, 5), sce.getSelection()
				.getSelectionEnd());
		// check from the end of the document
		sce.getEditCommands().executeCommand(EditCommands.DOCUMENTEND);
		// DOCUMENTEND puts the caret on the last row, where LINEDOWNEXTEND cannot move, so there
		// is no selection.
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		f.setVisible(false);
		f.dispose();
	}

	public void testLineEndExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		sce.getEditCommands().executeCommand(EditCommands.LINEEND);
		// The caret is already at the end of "This", so the extension moves nowhere.
		sce.getEditCommands().executeCommand(EditCommands.LINEENDEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// selection is empty if the caret doesn't move
		sce.getEditCommands().executeCommand(EditCommands.HOME);
		// After HOME the extension runs to column 4, the end of "This".
		sce.getEditCommands().executeCommand(EditCommands.LINEENDEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 0), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testLineUp() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Row 0 has no row above it, so the caret stays at (0,0) through the command, its undo and
		// its redo.
		sce.getEditCommands().executeCommand(EditCommands.LINEUP); // unchanged
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.setCaretPosition(new Point(5, 0), true);
		// Column 5 lies past the end of "This"; LINEUP on row 0 leaves both row and column as they
		// were.
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		Assert.assertEquals(new Point(5, 0), sce.getCaretPosition());
		sce.setCaretPosition(new Point(0, 1), true);
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// x-position kept across lines
		sce.setCaretPosition(new Point(1, 2), true);
		// Column 1 is carried up from "a" into the leading tab of row 1, where posToDoc reports
		// index 0.
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		Assert.assertEquals(new Point(1, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(1, 2), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(1, 1), sce.getCaretPosition());
		Assert.assertEquals(new Point(0, 1), sce.posToDoc(sce
				.getCaretPosition()));
		// Continuing up, column 1 is still kept and lands inside "This" at (1,0).
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		Assert.assertEquals(new Point(1, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(1, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(1, 0), sce.getCaretPosition());
		// x-position through empty and short lines
		sce.setCaretPosition(new Point(3, 7), true);
		// From "for" at column 3, row 6 is empty, so the caret keeps column 3 while posToDoc
		// clamps it to index 0.
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		Assert.assertEquals(new Point(3, 6), sce.getCaretPosition());
		Assert.assertEquals(new Point(0, 6), sce.posToDoc(sce
				.getCaretPosition()));
		// The kept column 3 applies again on "test. It is", where index 3 exists, so caret and
		// document position agree.
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		Assert.assertEquals(new Point(3, 5), sce.getCaretPosition());
		Assert.assertEquals(new Point(3, 5), sce.posToDoc(sce
				.getCaretPosition()));
		f.setVisible(false);
		f.dispose();
	}

	public void testLineUpExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// check from start
		sce.setCaretPosition(new Point(0, 0), true);
		// At (0,0) the extension cannot move up, so there is no selection.
		sce.getEditCommands().executeCommand(EditCommands.LINEUPEXTEND);
		Assert.assertTrue(sce.getSelection() == null);
		// check from last pos
		sce.setCaretPosition(new Point(6, 1), true);
		// The selection end is expected at (4,0), the end of "This", rather than at column 6.
		sce.getEditCommands().executeCommand(EditCommands.LINEUPEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 0), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testLoadFile() {
		gvid.ui.editor.SourceCodeView f = new gvid.ui.editor.SourceCodeView();
		// Only the line count is checked, so no frame is built for this view.
		f.loadFile("SourceCodeViewTest.txt");
		Assert.assertEquals(10, f.getLineCount());
	}

	public void testPageUpDown() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		// page down
		sce.getEditCommands().executeCommand(EditCommands.PAGEDOWN);
		// LINEDOWN first puts the caret on row 1; PAGEDOWN then moves it five rows to row 6 and
		// scrolls the vertical model by five.
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		Assert.assertEquals(5, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEDOWN);
		// A second page down would pass row 10, so the caret stops on the last row and the scroll
		// value stops at 10.
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		Assert.assertEquals(10, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEDOWN);
		// At the last row PAGEDOWN changes neither caret nor scroll value.
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		Assert.assertEquals(10, sce.getVerticalScrollModel().getValue());
		// page up, testing scrolling
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		sce.getEditCommands().executeCommand(EditCommands.PAGEUP);
		// Three LINEUP and three LINEDOWN steps return the caret to (0,10); PAGEUP then moves it
		// five rows to (0,5) with the scroll value at 2.
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		Assert.assertEquals(2, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEUP);
		// Five rows up from row 5 reaches row 0, and the scroll value goes to 0.
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		Assert.assertEquals(0, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEUP);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		Assert.assertEquals(0, sce.getVerticalScrollModel().getValue());
		// test undo, redo
		sce.getEditCommands().undo();
		// The first undo leaves (0,0), since the last PAGEUP did not move; the second undoes the
		// PAGEUP from 5 to 0, and the third the one from 10 to 5.
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		// These six undos take back the three LINEDOWN and three LINEUP steps, row 10 to 7 and
		// back up to 10, so the caret is again at (0,10).
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		// This undo takes back the PAGEDOWN that stayed at row 10; the next one returns to row 6,
		// and two more undo the first PAGEDOWN and the LINEDOWN, back to (0,0).
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Redo replays the same steps in order: LINEDOWN and PAGEDOWN to row 6, then the PAGEDOWN
		// to row 10.
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		// Six redos replay the three LINEUP and three LINEDOWN steps, ending at row 10 again.
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		// The last three redos replay the PAGEUP steps, to rows 5 and 0 and then the one that
		// stayed at 0.
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testPageUpDownExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		// The extend variant moves the selection end and scrolls by the same amounts as PAGEDOWN:
		// from row 1 to row 6, with the scroll value at 5.
		sce.getEditCommands().executeCommand(EditCommands.PAGEDOWNEXTEND);
		// page down
		Assert.assertEquals(new Point(0, 6), sce.getSelection()
				.getSelectionEnd());
		Assert.assertEquals(5, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEDOWNEXTEND);
		Assert.assertEquals(new Point(0, 10), sce.getSelection()
				.getSelectionEnd());
		Assert.assertEquals(10, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEDOWNEXTEND);
		Assert.assertEquals(new Point(0, 10), sce.getSelection()
				.getSelectionEnd());
		Assert.assertEquals(10, sce.getVerticalScrollModel().getValue());
		// page up
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		sce.getEditCommands().executeCommand(EditCommands.LINEUP);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWN);
		// After the LINEUP and LINEDOWN steps the caret is back at row 10; PAGEUPEXTEND moves the
		// selection end to (0,5) with the scroll value at 2, as PAGEUP does.
		sce.getEditCommands().executeCommand(EditCommands.PAGEUPEXTEND);
		Assert.assertEquals(new Point(0, 5), sce.getSelection()
				.getSelectionEnd());
		Assert.assertEquals(2, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEUPEXTEND);
		Assert.assertEquals(new Point(0, 0), sce.getSelection()
				.getSelectionEnd());
		Assert.assertEquals(0, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.PAGEUPEXTEND);
		Assert.assertEquals(new Point(0, 0), sce.getSelection()
				.getSelectionEnd());
		Assert.assertEquals(0, sce.getVerticalScrollModel().getValue());
		f.setVisible(false);
		f.dispose();
	}

	public void testParaUpDown() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// PARADOWN stops on the empty line after each paragraph, lines 3 and 6. With no empty
		// line after the last paragraph, it stops on line 10.
		sce.getEditCommands().executeCommand(EditCommands.PARADOWN);
		Assert.assertEquals(new Point(0, 3), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.PARADOWN);
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.PARADOWN);
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		// PARAUP stops on a paragraph's first line: 7 ("for"), then 5 ("test. It is"), then 0.
		sce.getEditCommands().executeCommand(EditCommands.PARAUP);
		Assert.assertEquals(new Point(0, 7), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.PARAUP);
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.PARAUP);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Test undo
		sce.getEditCommands().undo();
		// Undo walks back through the six paragraph moves in reverse, one per call.
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 7), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 3), sce.getCaretPosition());
		// This sixth undo takes back the first PARADOWN and returns to the start; it is not
		// asserted.
		sce.getEditCommands().undo();
		// Test redo:
		sce.getEditCommands().redo();
		// Redo replays the moves in their original order, first the three PARADOWN stops and then
		// the three PARAUP stops.
		Assert.assertEquals(new Point(0, 3), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 7), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * Test positioning the cursor at various places within the text, including
	 * past the end of a line and past the last line.
	 */
	public void testPositionCaret() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		sce.setCaretPosition(new Point(0, 0), true); // Set to start of
		// document
		Point p = sce.getCaretPosition();
		Point expected = new Point(0, 0);
		// Setting the caret at (0,0) keeps it there.
		Assert.assertEquals(p, expected);
		// set past the end of the first line
		sce.setCaretPosition(new Point(7, 0), true);
		p = sce.getCaretPosition();
		expected = new Point(7, 0);
		Assert.assertEquals(expected, p);
		// Try setting inside the leading tab
		sce.setCaretPosition(new Point(2, 1), true);
		p = sce.getCaretPosition();
		expected = new Point(2, 1);
		Assert.assertEquals(expected, p);
		// Try positioning in an empty line
		sce.setCaretPosition(new Point(2, 6), true);
		p = sce.getCaretPosition();
		expected = new Point(2, 6);
		Assert.assertEquals(expected, p);
		// Try setting past the bottom
		sce.setCaretPosition(new Point(4, 15), true);
		p = sce.getCaretPosition();
		expected = new Point(4, 10);
		Assert.assertEquals(expected, p);
		f.setVisible(false);
		f.dispose();
	}

	public void testSelectAll() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// After SELECTALL the selection end is (0,0), the document start.
		sce.getEditCommands().executeCommand(EditCommands.SELECTALL);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(0, 0), sce.getSelection()
				.getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testSelectLine() {
	}

	public void testSelectPara() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// From (0,0) the paragraph "This", "\tis", "a" is selected, and its end is reported at the
		// start of row 3, the first empty line after it.
		sce.getEditCommands().executeCommand(EditCommands.SELECTPARA);
		Assert.assertEquals(new Point(0, 3), sce.getSelection().getSelectionEnd());
		// SELECTSWAPANCHOR swaps the selection's ends, as testSelectSwapAnchor shows, so the end moves
		// from (0,3), after the paragraph, to (0,0), its start.
		sce.getEditCommands().executeCommand(EditCommands.SELECTSWAPANCHOR);
		Assert.assertEquals(new Point(0, 0), sce.getSelection().getSelectionEnd());

		sce.setCaretPosition(new Point(5, 5), true);
		sce.getEditCommands().executeCommand(EditCommands.SELECTPARA);
		Assert.assertEquals(new Point(0, 3), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.SELECTSWAPANCHOR);
		Assert.assertEquals(new Point(0, 0), sce.getSelection().getSelectionEnd());

		sce.setCaretPosition(new Point(0, 6), true);
		sce.getEditCommands().executeCommand(EditCommands.SELECTPARA);
		// On the empty row 6, the selection is the one-line paragraph "test. It is": the end is
		// (0,6) and, after swapping, the anchor is (0,5).
		Assert.assertEquals(new Point(0, 6), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.SELECTSWAPANCHOR);
		Assert.assertEquals(new Point(0, 5), sce.getSelection().getSelectionEnd());

		sce.setCaretPosition(new Point(0, 8), true);
		sce.getEditCommands().executeCommand(EditCommands.SELECTPARA);
		// From row 8 the last paragraph starts at row 7 ("for"); with no empty line after it, the
		// end is reported at (0,10).
		Assert.assertEquals(new Point(0, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.SELECTSWAPANCHOR);
		Assert.assertEquals(new Point(0, 7), sce.getSelection().getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testSelectSwapAnchor() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		sce.setCaretPosition(new Point(4, 0), true); // Set caret directly
		// Extending down from the end of "This" keeps column 4 and lands after the tab of "\tis"
		// at (4,1).
		sce.getEditCommands().executeCommand(EditCommands.LINEDOWNEXTEND);
		Assert.assertTrue(sce.getSelection() != null);
		Assert.assertEquals(new Point(4, 1), sce.getSelection().getSelectionEnd());
		// After extending down from (4,0) to (4,1), SELECTSWAPANCHOR makes the anchor (4,0) the reported
		// end.
		sce.getEditCommands().executeCommand(EditCommands.SELECTSWAPANCHOR);
		Assert.assertEquals(new Point(4, 0), sce.getSelection().getSelectionEnd());
		f.setVisible(false);
		f.dispose();
	}

	public void testSelectionDelete() {
		// The two variables are reused for two independent views, one per case, each built and
		// disposed in turn.
		gvid.ui.editor.SourceCodeView sce = null;
		JFrame f = null;
		// Within a line:
		sce = buildSourceCodeView();
		f = buildFrame(sce);
		sce.setCaretPosition(new Point(3, 5), true);
		// BOUNDED mode selects the stream of text from the caret at (3,5) to the selection
		// position (8,5) on the same line.
		sce.setSelectionMode(SourceCodeSelection.BOUNDED);
		sce.setSelectionPosition(new Point(8, 5));
		// DELETE removes columns 3 to 7 of "test. It is", the text "t. It", which leaves "tes
		// is" with the caret at the selection start and no selection.
		sce.getEditCommands().executeCommand(EditCommands.DELETE);
		Assert.assertTrue(sce.getSelection() == null);
		Assert.assertEquals(new Point(3, 5), sce.getCaretPosition());
		// getText reads from (0,5) to (6,5), the six characters of the remaining line "tes is".
		Assert.assertEquals("tes is", sce.getText(new Point(0, 5), new Point(6, 5)));
		f.setVisible(false);
		f.dispose();

		// Across a line break:
		sce = buildSourceCodeView();
		// A new view, so the second case does not see the line the first case changed.
		f = buildFrame(sce);
		sce.setCaretPosition(new Point(0, 6), true);
		sce.setSelectionMode(SourceCodeSelection.BOUNDED);
		sce.setSelectionPosition(new Point(0, 7));
		// The selection runs from the start of empty row 6 to the start of row 7, so DELETE
		// removes that empty line's break and the caret stays at (0,6).
		sce.getEditCommands().executeCommand(EditCommands.DELETE);
		Assert.assertTrue(sce.getSelection() == null);
		Assert.assertEquals(new Point(0, 6), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testSelectionLeftRight() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Try left arrow to collapse selection:
		sce.setCaretPosition(new Point(3, 5), true);
		sce.setSelectionMode(SourceCodeSelection.BOUNDED);
		sce.setSelectionPosition(new Point(8, 5));
		// charLeft is called directly on EditCommands; with a selection present it moves the caret
		// to the left end, (3,5), instead of one column left.
		sce.getEditCommands().charLeft();
		Assert.assertEquals(new Point(3, 5), sce.getCaretPosition());
		// Try right arrow
		sce.setCaretPosition(new Point(3, 5), true);
		sce.setSelectionMode(SourceCodeSelection.BOUNDED);
		sce.setSelectionPosition(new Point(8, 5));
		// charRight likewise jumps to the right end of the selection, (8,5).
		sce.getEditCommands().charRight();
		Assert.assertEquals(new Point(8, 5), sce.getCaretPosition());
		// Try right arrow with reversed vector
		sce.setCaretPosition(new Point(8, 5), true);
		sce.setSelectionMode(SourceCodeSelection.BOUNDED);
		sce.setSelectionPosition(new Point(3, 5));
		// With the anchor at (8,5) and the selection running back to (3,5), charRight still goes
		// to the right end, so the result does not depend on the selection's direction.
		sce.getEditCommands().charRight();
		Assert.assertEquals(new Point(8, 5), sce.getCaretPosition());
		// try left arrow with same reversed vector
		sce.setCaretPosition(new Point(8, 5), true);
		sce.setSelectionMode(SourceCodeSelection.BOUNDED);
		sce.setSelectionPosition(new Point(3, 5));
		// charLeft on the same reversed selection goes to the left end (3,5).
		sce.getEditCommands().charLeft();
		Assert.assertEquals(new Point(3, 5), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	public void testSentenceLeftRight() {
	}

	/**
	 * Test view, position and document coordinate conversions on lines
	 * containing tabs.
	 */
	public void testTabAndCoordinates() {
		Point p;
		Point v;
		Point d;
		// A separate view with four tab lines, sized like the sample view, so the same 8-pixel
		// columns, 17-pixel rows and 20-pixel left offset apply.
		gvid.ui.editor.SourceCodeView sce = new gvid.ui.editor.SourceCodeView();
		sce.getSourceModel().removeLine(0);
		// "123\t56789": the tab at index 3 fills only column 3, up to the stop at 4. In
		// "1234\t6789" the tab at index 4 fills columns 4 to 7. "\t\t3456789" starts "3" at column
		// 8. "1\t3\t5\t7\t8" puts 3, 5 and 7 at columns 4, 8 and 12.
		sce.getSourceModel().addLine(new Line("123\t56789"));
		sce.getSourceModel().addLine(new Line("1234\t6789"));
		sce.getSourceModel().addLine(new Line("\t\t3456789"));
		sce.getSourceModel().addLine(new Line("1\t3\t5\t7\t8"));
		sce.setSize(sce.getFontWidth() * 8 + 20, sce.getFontHeight() * 6);
		sce.doLayout();
		JFrame f = buildFrame(sce);
		// 1. before the tab
		v = new Point(60, 10);
		// (60-20)/8 = 5 on row 0 is "6" at index 5, since the one-column tab at index 3 keeps
		// columns and indexes equal from there on.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(5, 0), p);
		Assert.assertEquals(new Point(5, 0), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(5, 0), p);
		// 2.
		v = new Point(60, 20);
		// Column 5 on row 1 is inside the tab at index 4, so posToDoc gives 4; docToPos maps index
		// 4 back to the tab's first column, 4, not 5.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(5, 1), p);
		Assert.assertEquals(new Point(4, 1), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(4, 1), p);
		// 3.
		v = new Point(100, 40);
		// (100-20)/8 = 10 and 40/17 = 2: column 10 on "\t\t3456789" is "5" at index 4, and the
		// round trip returns column 10 unchanged.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(10, 2), p);
		Assert.assertEquals(new Point(4, 2), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(10, 2), p);

		// start tab check:
		// 4.
		v = new Point(20, 55);
		// 55/17 = 3 gives row 3; column 0 is "1" at index 0.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(0, 3), p);
		Assert.assertEquals(new Point(0, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(0, 3), p);
		// 5.
		v = new Point(30, 55);
		// Column 1 is the first column of the tab at index 1, so column and index agree.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(1, 3), p);
		Assert.assertEquals(new Point(1, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(1, 3), p);
		// 6.
		v = new Point(40, 55);
		// Column 2 is inside the same tab, so the index is still 1, and the round trip moves back
		// to column 1.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(2, 3), p);
		Assert.assertEquals(new Point(1, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(1, 3), p);
		// 7.
		v = new Point(50, 55);
		// (50-20)/8 = 3.75, truncated to column 3, the last column of that tab; the index is again
		// 1.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(3, 3), p);
		Assert.assertEquals(new Point(1, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(1, 3), p);
		// 8.
		v = new Point(55, 55);
		// (55-20)/8 = 4.4 gives column 4, which is "3" at index 2, just after the first tab stop.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(4, 3), p);
		Assert.assertEquals(new Point(2, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(4, 3), p);
		// 9.
		v = new Point(90, 55);
		// (90-20)/8 = 8.75 gives column 8, "5" at index 4.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(8, 3), p);
		Assert.assertEquals(new Point(4, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(8, 3), p);
		// 10.
		v = new Point(120, 55);
		// (120-20)/8 = 12.5 gives column 12, "7" at index 6; each tab in this line adds two
		// columns more than indexes.
		p = sce.viewToPosition(v);
		d = sce.posToDoc(p);
		Assert.assertEquals(new Point(12, 3), p);
		Assert.assertEquals(new Point(6, 3), d);
		p = sce.docToPos(d);
		Assert.assertEquals(new Point(12, 3), p);
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * Check the scroll model values after the window scrolling commands.
	 */
	public void testWindowScrolling() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Vertical scrolling by one line
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLUP);
		// WINDOWSCROLLUP raises the vertical scroll value from 0 to 1, and WINDOWSCROLLDOWN brings
		// it back to 0.
		Assert.assertEquals(1, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLDOWN);
		Assert.assertEquals(0, sce.getVerticalScrollModel().getValue());
		// Horizontal scrolling by one column
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLRIGHT);
		// The horizontal model moves by one column each way in the same manner.
		Assert.assertEquals(1, sce.getHorizontalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLLEFT);
		Assert.assertEquals(0, sce.getHorizontalScrollModel().getValue());
		// Scrolling relative to the caret at (6,5):
		sce.setCaretPosition(new Point(6, 5), true);
		// With the caret on row 5, scrolling it to the top sets the vertical value to 5.
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLTOTOP);
		Assert.assertEquals(5, sce.getVerticalScrollModel().getValue());
		// Scrolling the caret's row to the bottom is expected to give 0, and centring it to give
		// 3.
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLTOBOTTOM);
		Assert.assertEquals(0, sce.getVerticalScrollModel().getValue());
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSCROLLTOCENTER);
		Assert.assertEquals(3, sce.getVerticalScrollModel().getValue());
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * Check the commands moving the caret to the top, bottom, left and right
	 * edges of the visible window.
	 */
	public void testWindowStartEndLeftRight() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		sce.setCaretPosition(new Point(6, 5), true);
		// Both scroll models are set by hand before each command, so each case starts from the
		// same window origin, column 2 and row 2, with the caret at (6,5).
		sce.getHorizontalScrollModel().setValue(2);
		sce.getVerticalScrollModel().setValue(2);
		// With both scroll values at 2, WINDOWSTART moves the caret to row 2, keeping column 6. The
		// horizontal value is expected back at 0 afterwards.
		sce.getEditCommands().executeCommand(EditCommands.WINDOWSTART);
		Assert.assertEquals(new Point(6, 2), sce.getCaretPosition());
		Assert.assertEquals(0, sce.getHorizontalScrollModel().getValue());
		sce.setCaretPosition(new Point(6, 5), true);
		sce.getHorizontalScrollModel().setValue(2);
		sce.getVerticalScrollModel().setValue(2);
		// WINDOWEND keeps column 6 and moves to row 7, five rows below the window's first row 2.
		sce.getEditCommands().executeCommand(EditCommands.WINDOWEND);
		Assert.assertEquals(new Point(6, 7), sce.getCaretPosition());
		sce.setCaretPosition(new Point(6, 5), true);
		sce.getHorizontalScrollModel().setValue(2);
		sce.getVerticalScrollModel().setValue(2);
		// WINDOWLEFTEDGE moves to column 2, matching horizontal value 2, and keeps row 5.
		sce.getEditCommands().executeCommand(EditCommands.WINDOWLEFTEDGE);
		// Before each command the caret and both scroll values are reset, so every case starts
		// from the same state.
		Assert.assertEquals(new Point(2, 5), sce.getCaretPosition());
		sce.setCaretPosition(new Point(6, 5), true);
		sce.getHorizontalScrollModel().setValue(2);
		sce.getVerticalScrollModel().setValue(2);
		// WINDOWRIGHTEDGE keeps row 5 and moves to column 9.
		sce.getEditCommands().executeCommand(EditCommands.WINDOWRIGHTEDGE);
		Assert.assertEquals(new Point(9, 5), sce.getCaretPosition());
		// Each of the four window commands started from (6,5), so undoing any of them gives (6,5)
		// back; four undos all assert the same point.
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(6, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(6, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(6, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(6, 5), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * Test the caret moving between words, including undo and redo.
	 */
	public void testWordLeftRight() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Start of document:
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// The first WORDRIGHT stops at the end of "This", (4,0); the next skips the line break and
		// the leading tab to the start of "is", (4,1).
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		// Two more steps pass the end of "is" and reach the start of "a" at (0,2).
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(0, 2), sce.getCaretPosition());
		// WORDLEFT from (0,2) goes back to the start of "is", (4,1), then to the start of row 1,
		// (0,1).
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		// Two more steps are needed to reach (0,0) from the start of row 1.
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// UNDO/REDO
		sce.getEditCommands().undo();
		// Undo retraces the word moves in reverse, one command per call: (0,1), then (4,1), then
		// (0,2).
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 2), sce.getCaretPosition());
		// Two undos here take back the two WORDRIGHT steps that went from (4,1) to (0,2).
		sce.getEditCommands().undo();
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		// Redo goes forward again from (4,0) through the same stops.
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 2), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 1), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// Last line, starting at 0, 10
		sce.setCaretPosition(new Point(0, 10), true);
		// On "code editor." the stops are (5,10), the start of "editor", then (11,10), before the
		// full stop, then (12,10), the line end.
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(5, 10), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(11, 10), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		// Row 10 is the last row, so a WORDRIGHT at its end does not move.
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHT);
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		// WORDLEFT comes back through the same stops, 11 and then 5.
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		Assert.assertEquals(new Point(11, 10), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		Assert.assertEquals(new Point(5, 10), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFT);
		sce.setCaretPosition(new Point(0, 10), true);
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * Test the selection being extended as the caret moves between words.
	 */
	public void testWordLeftRightExtend() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Start of document:
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		// Each WORDRIGHTEXTEND and WORDLEFTEXTEND moves the selection end to the same stops that
		// WORDRIGHT and WORDLEFT reach in testWordLeftRight.
		Assert.assertEquals(new Point(4, 0), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		Assert.assertEquals(new Point(4, 1), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		Assert.assertEquals(new Point(0, 2), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		Assert.assertEquals(new Point(4, 1), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		Assert.assertEquals(new Point(0, 1), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		// Four steps back bring the selection end to the anchor (0,0), and a selection of zero
		// extent is expected to be gone.
		Assert.assertTrue(sce.getSelection() == null);
		// Last line, starting at 0, 10
		sce.setCaretPosition(new Point(0, 10), true);
		// setCaretPosition starts a new anchor at (0,10), so the extensions measure from the start
		// of the last row.
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		Assert.assertEquals(new Point(5, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		Assert.assertEquals(new Point(11, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		Assert.assertEquals(new Point(12, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDRIGHTEXTEND);
		Assert.assertEquals(new Point(12, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		Assert.assertEquals(new Point(11, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		Assert.assertEquals(new Point(5, 10), sce.getSelection().getSelectionEnd());
		sce.getEditCommands().executeCommand(EditCommands.WORDLEFTEXTEND);
		sce.setCaretPosition(new Point(0, 10), true);
		f.setVisible(false);
		f.dispose();
	}

	/**
	 * Check the brief-style home and end commands, including undo and redo.
	 */
	public void testhomeEndBrief() {
		gvid.ui.editor.SourceCodeView sce = buildSourceCodeView();
		JFrame f = buildFrame(sce);
		// Top left case
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition()); // unmoved
		// From (0,0) ENDBRIEF first goes to the end of the current line, (4,0).
		sce.getEditCommands().executeCommand(EditCommands.ENDBRIEF);
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		// A second ENDBRIEF keeps column 4 and drops to row 5, the last row of the six-row window.
		sce.getEditCommands().executeCommand(EditCommands.ENDBRIEF);
		Assert.assertEquals(new Point(4, 5), sce.getCaretPosition());
		// Further presses go to the end of that row, (11,5), the end of "test. It is", and then to
		// the document end, (12,10).
		sce.getEditCommands().executeCommand(EditCommands.ENDBRIEF);
		Assert.assertEquals(new Point(11, 5), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.ENDBRIEF);
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		// Back to the start
		sce.getEditCommands().executeCommand(EditCommands.HOMEBRIEF);
		// HOMEBRIEF steps back the same way: start of the line (0,10), then (0,5) on an upper row,
		// then the document start (0,0).
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOMEBRIEF);
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().executeCommand(EditCommands.HOMEBRIEF);
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		// UNDO/REDO
		sce.getEditCommands().undo();
		// Undo retraces the seven BRIEF moves one by one, back through each position in reverse
		// order.
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(11, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 5), sce.getCaretPosition());
		sce.getEditCommands().undo();
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		// The seventh undo takes back the first ENDBRIEF to (0,0); it is not asserted before redo
		// replays the moves forward.
		sce.getEditCommands().undo();
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 0), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(4, 5), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(11, 5), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(12, 10), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 10), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 5), sce.getCaretPosition());
		sce.getEditCommands().redo();
		Assert.assertEquals(new Point(0, 0), sce.getCaretPosition());
		f.setVisible(false);
		f.dispose();
	}
}
