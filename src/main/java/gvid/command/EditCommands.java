/*
 * Numbers every edit command and declares one method per command; a command number has meaning
 * only together with its group, as in CommandHandler.executeCommand(grp, cmd).
 */
package gvid.command;

import gvid.undo.UndoCommand;

public interface EditCommands extends CommandBase
{
  /**
   * command constants
   */
  public final static int REDO = 0;
  /**
   * Values are consecutive from 0 to 71 with a single gap, so a new constant must take a value not
   * already listed to stay distinct.
   */
  public final static int REDOCHANGES = 1;
  public final static int UNDO = 2;
  public final static int UNDOCHANGES = 3;
  /**
   * Cursor commands come in runs: leftward moves from 4 to 9, rightward from 10 to 14, upward from
   * 15 to 20 and downward from 21 to 26.
   */
  public final static int CHARLEFT = 4;
  public final static int WORDLEFT = 5;
  public final static int SENTENCELEFT = 6;
  public final static int HOME = 7;
  public final static int WINDOWLEFTEDGE = 8;
  public final static int GOTOINDENTATION = 9;
  public final static int CHARRIGHT = 10;
  public final static int WORDRIGHT = 11;
  public final static int SENTENCERIGHT = 12;
  public final static int LINEEND = 13;
  public final static int WINDOWRIGHTEDGE = 14;
  public final static int LINEUP = 15;
  public final static int PARAUP = 16;
  public final static int PAGEUP = 17;
  public final static int DOCUMENTSTART = 18;
  public final static int WINDOWSTART = 19;
  public final static int HOMEBRIEF = 20;
  public final static int LINEDOWN = 21;
  public final static int PARADOWN = 22;
  public final static int PAGEDOWN = 23;
  public final static int DOCUMENTEND = 24;
  public final static int WINDOWEND = 25;
  public final static int ENDBRIEF = 26;
  /**
   * Scrolling commands take 27 to 33, and 34 and 35 are toggles.
   */
  public final static int WINDOWSCROLLUP = 27;
  public final static int WINDOWSCROLLDOWN = 28;
  public final static int WINDOWSCROLLLEFT = 29;
  public final static int WINDOWSCROLLRIGHT = 30;
  public final static int WINDOWSCROLLTOTOP = 31;
  public final static int WINDOWSCROLLTOBOTTOM = 32;
  public final static int WINDOWSCROLLTOCENTER = 33;
  public final static int EDITTOGGLEOVERTYPE = 34;
  public final static int TOGGLEVIEWWHITESPACE = 35;
  /**
   * The EXTEND variants, 36 to 45 plus 50 and 51, are numbered apart from the plain movements they
   * mirror, so no arithmetic links a move to its extending form; 38 and 39 also reverse the
   * start-then-end order used at 18 and 24.
   */
  public final static int CHARLEFTEXTEND = 36;
  public final static int CHARRIGHTEXTEND = 37;
  public final static int DOCUMENTENDEXTEND = 38;
  public final static int DOCUMENTSTARTEXTEND = 39;
  public final static int HOMEEXTEND = 40;
  public final static int LINEDOWNEXTEND = 41;
  public final static int LINEENDEXTEND = 42;
  public final static int LINEUPEXTEND = 43;
  public final static int PAGEDOWNEXTEND = 44;
  public final static int PAGEUPEXTEND = 45;
  public final static int SELECTALL = 46;
  // 47 is not used
  public final static int SELECTPARA = 48;
  public final static int SELECTSWAPANCHOR = 49;
  public final static int WORDLEFTEXTEND = 50;
  public final static int WORDRIGHTEXTEND = 51;
  /**
   * Commands from 52 to 66 change the text, the clipboard or the selection.
   */
  public final static int SPLITLINE = 52;
  public final static int DELETE = 53;
  public final static int DELETEBACK = 54;
  public final static int CUT = 55;
  public final static int COPY = 56;
  public final static int PASTE = 57;
  public final static int WORDDELETETOEND = 58;
  public final static int WORDDELETETOBEGINNING = 59;
  /**
   * Case and indentation commands on the selection take 60 to 64.
   */
  public final static int SELECTIONLOWERCASE = 60;
  public final static int SELECTIONUPPERCASE = 61;
  public final static int SELECTIONTOGGLECASE = 62;
  public final static int SELECTIONINDENT = 63;
  public final static int SELECTIONUNINDENT = 64;
  public final static int INDENTTOPREV = 65;
  public final static int CLEARSELECTION = 66;
  /**
   * Search commands hold the top numbers, 67 to 71.
   */
  public final static int FIND = 67;
  public final static int FINDNEXT = 68;
  public final static int FINDPREV = 69;
  public final static int FINDSELECTIONNEXT = 70;
  public final static int FINDSELECTIONPREV = 71;
  

  /**
   * These four return nothing, while every other command method here returns an UndoCommand.
   */
  public void redo();
  public void redoChanges();
  public void undo();
  public void undoChanges();
  /**
   * Methods follow the same order as the constants, from charLeft for 4 through findSelectionPrev
   * for 71, which makes a missing or misplaced pair easy to spot.
   */
  public UndoCommand charLeft();
  public UndoCommand wordLeft();
  public UndoCommand sentenceLeft();
  public UndoCommand home();
  public UndoCommand windowLeftEdge();
  public UndoCommand goToIndentation();
  public UndoCommand charRight();
  public UndoCommand wordRight();
  public UndoCommand sentenceRight();
  public UndoCommand lineEnd();
  public UndoCommand windowRightEdge();
  public UndoCommand lineUp();
  public UndoCommand paraUp();
  public UndoCommand pageUp();
  public UndoCommand documentStart();
  public UndoCommand windowStart();
  public UndoCommand homeBrief();
  public UndoCommand lineDown();
  public UndoCommand paraDown();
  public UndoCommand pageDown();
  public UndoCommand documentEnd();
  public UndoCommand windowEnd();
  public UndoCommand endBrief();
  public UndoCommand windowScrollUp();
  public UndoCommand windowScrollDown();
  public UndoCommand windowScrollLeft();
  public UndoCommand windowScrollRight();
  public UndoCommand windowScrollToTop();
  public UndoCommand windowScrollToBottom();
  public UndoCommand windowScrollToCenter();
  /**
   * editToggleOvertype and toggleViewWhitespace, for 34 and 35, end the block of plain commands
   * before the EXTEND methods begin.
   */
  public UndoCommand editToggleOvertype();
  public UndoCommand toggleViewWhitespace();
  public UndoCommand charLeftExtend();
  public UndoCommand charRightExtend();
  public UndoCommand documentEndExtend();
  public UndoCommand documentStartExtend();
  public UndoCommand homeExtend();
  public UndoCommand lineDownExtend();
  public UndoCommand lineEndExtend();
  public UndoCommand lineUpExtend();
  public UndoCommand pageDownExtend();
  public UndoCommand pageUpExtend();
  /**
   * selectAll matches 46 and selectPara 48, so no method corresponds to 47.
   */
  public UndoCommand selectAll();
  public UndoCommand selectPara();
  public UndoCommand selectSwapAnchor();
  public UndoCommand wordLeftExtend();
  public UndoCommand wordRightExtend();
  public UndoCommand splitLine();
  public UndoCommand delete();
  public UndoCommand deleteBack();
  public UndoCommand cut();
  public UndoCommand copy();
  public UndoCommand paste();
  public UndoCommand wordDeleteToEnd();
  public UndoCommand wordDeleteToBeginning();
  public UndoCommand selectionLowercase();
  public UndoCommand selectionUppercase();
  public UndoCommand selectionTogglecase();
  public UndoCommand selectionIndent();
  public UndoCommand selectionUnindent();
  public UndoCommand indentToPrev();
  public UndoCommand clearSelection();
  public UndoCommand find();
  public UndoCommand findNext();
  public UndoCommand findPrev();
  public UndoCommand findSelectionNext();
  public UndoCommand findSelectionPrev();
}
