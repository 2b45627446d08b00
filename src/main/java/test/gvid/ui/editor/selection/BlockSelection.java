/*
 * JUnit test that fills a SourceCodeView with seven ten-character lines, shows it in a frame, then
 * cuts a block selection and pastes it at the document end while recording each edit command in an
 * UndoChain. Cloned model snapshots taken before the cut and after each edit are compared with
 * equals after every undo and redo. The frame must be built before editing, and it is disposed at
 * the end.
 */
package test.gvid.ui.editor.selection;

import gvid.document.Line;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.SourceCodeView;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.splitscrollpane.SplitScrollPane;
import gvid.undo.UndoChain;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JFrame;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/*---------------------------------------------------------------------*
|                                                                      |
| Testing for the text-paste into the SourceCodeView                   |
|                                                                      |
*---------------------------------------------------------------------*/
public class BlockSelection extends TestCase {

  //............................{initialisation}....................................

  public BlockSelection(String name) {super(name);}
  
  /**
   * Wraps the view in a SplitScrollPane inside a visible 100 by 150 frame, so the view is laid out
   * on screen during the edits.
   */
  public static JFrame buildFrame(SourceCodeView view) {
    JFrame  f;
    SplitScrollPane  jsp = new SplitScrollPane();

    //...create frame
    f = new JFrame();

    //...setup the frame
    f.getContentPane().setLayout(new BorderLayout());
      jsp.setView(view);
      f.getContentPane().add(jsp,"Center");

    //...show the result
    f.setSize(100,150);
    f.doLayout();
    f.setVisible(true);

    //...finish
    return f;
  }  


  //-----------------------< configuration of the test >------------------
  public static void main(String[] args) {
    // Runs every test method of this class in the text runner.
    TestRunner.run(BlockSelection.class);
  }

  //..............................{setup}...........................................

  private SourceCodeView setupEditor() {
    SourceCodeView  sce = new SourceCodeView();

    //...replace the initial line by the test lines
    sce.getSourceModel().removeLine(0);
    sce.getSourceModel().addLine(new Line("0000000000"));
    sce.getSourceModel().addLine(new Line("1111111111"));
    sce.getSourceModel().addLine(new Line("2222222222"));
    sce.getSourceModel().addLine(new Line("3333333333"));
    sce.getSourceModel().addLine(new Line("4444444444"));
    sce.getSourceModel().addLine(new Line("5555555555"));
    sce.getSourceModel().addLine(new Line("6666666666"));
    return(sce);
  }

  //..............................{test cases}......................................

  public void testBlockPasteAtEndAndUndo() { 
    //  After moving a block at end of document then the whole document needs to be undoable.




    //...setup environment and the frame
      UndoChain   undo  = new UndoChain("BlockSelection move");
      SourceCodeView  sce = setupEditor();
      
      // Eight character widths plus 20 and six line heights make the view smaller than the
      // ten-character, seven-line content.
      sce.setSize(sce.getFontWidth()*8 + 20, sce.getFontHeight()*6);
      sce.doLayout();
      JFrame  frame = buildFrame(sce);
      // Snapshot of the unedited model; both undo checks compare against it.
      SourceCodeModel  original = (SourceCodeModel) sce.getSourceModel().clone();


    //...make a block selection within the document
      sce.setSelectionMode(SourceCodeSelection.BLOCKED);
      sce.setCaretPosition(new Point(4,2),true);
      sce.setSelectionPosition(new Point(5,6));
      // The cut command is both applied and stored, so undo can reverse it.
      undo.addRedo(sce.getEditCommands().cut());

      SourceCodeModel  change1 = (SourceCodeModel) sce.getSourceModel().clone();
      Assert.assertEquals(new Point(4,6), sce.getCaretPosition());

      undo.undo(sce);
      Assert.assertTrue(sce.getSourceModel().equals(original));


      undo.redo(sce);    
      Assert.assertTrue(sce.getSourceModel().equals(change1));


    //...paste this in the very end
      undo.addRedo(sce.getEditCommands().documentEnd());
      undo.addRedo(sce.getEditCommands().paste());
      SourceCodeModel  change2 = (SourceCodeModel) sce.getSourceModel().clone();
      Assert.assertEquals(new Point(9,6), sce.getCaretPosition());

      undo.addRedo(sce.getEditCommands().documentEnd());
      Assert.assertEquals(new Point(1,10), sce.getCaretPosition());

      // The test requires one undo to restore the model as it was before the cut, even though cut,
      // documentEnd, paste and documentEnd were all added.
      undo.undo(sce);
      Assert.assertTrue(sce.getSourceModel().equals(original));

      undo.redo(sce);    
      // Redo must replay the edits to the state captured after the paste.
      Assert.assertTrue(sce.getSourceModel().equals(change2));


    //...hide the test environment
      frame.setVisible(false);
      // Releases the frame's native resources once it is hidden.
      frame.dispose();
  }


}
