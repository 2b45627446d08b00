/*
 * Declares window and pane actions as no-argument void methods, with int codes for eight of them.
 * Unlike the file, project and view interfaces, it does not extend CommandBase.
 */
package gvid.command;

public interface WindowCommands
{
    /**
     * Value 1 is not assigned, so the codes are 0 and then 2 to 8, and any code-indexed table must
     * allow for the gap. Most methods, such as windowSplit or windowNextPane, have no code at all.
     */
    public static final int WINDOWCLOSEALL = 0;
    public static final int WINDOWNEXT = 2;
    public static final int WINDOWPREV = 3;
    public static final int WINDOWCASCADE = 4;
    public static final int WINDOWTILEHORIZONTAL = 5;
    public static final int WINDOWTILEVERTICAL = 6;
    public static final int WINDOWTILE = 7;
    public static final int WINDOWLIST = 8;
    public void windowCascade();
    public void windowClose();
    public void windowCloseAll();
    public void windowCycle();
    public void windowDockingView();
    public void windowHide();
    public void windowKillPane();
    public void windowList();
    public void windowMaximize();
    public void windowNewWindow();
    public void windowNext();
    public void windowNextMDI();
    public void windowNextPane();
    public void windowPrev();
    public void windowPrevPane();
    public void windowPrevious();
    public void windowPreviousMDI();
    public void windowSinglePane();
    public void windowSplit();
    public void windowSplitHorizontal();
    public void windowSplitVertical();
    public void windowSwitchPaneDown();
    public void windowSwitchPaneLeft();
    public void windowSwitchPaneRight();
    public void windowSwitchPaneUp();
    public void windowTile();
    public void windowTileHorizontally();
    public void windowTileVertically();
    public void windowDeleteColLeft();
    public void windowDeleteColRight();
    public void windowDeleteRowDown();
    public void windowDeleteRowUp();
}
