/*
 * Declares file, workspace, project and window actions as no-argument void methods, together with
 * int codes numbered 0 to 26 without gaps. It builds on CommandBase, and which code triggers which
 * method is left to implementations.
 */
package gvid.command;

public interface FileCommands extends CommandBase
{
    /**
     * Codes run from 0 to 26 in steps of one, so a table indexed by code needs 27 slots.
     */
    public static final int APPLICATIONEXIT = 0;
    public static final int FILECLOSE = 1;
    public static final int FILEGOTO = 2;
    public static final int FILEOPEN = 3;
    public static final int FILEPRINT = 4;
    public static final int FILEPRINTPAGESETUP = 5;
    public static final int FILESAVE = 6;
    public static final int FILESAVEALL = 7;
    public static final int FILESAVEALLEXIT = 8;
    public static final int FILESAVEAS = 9;
    public static final int NEWITEM = 10;
    public static final int NEWTEXT = 11;
    public static final int WORKSPACECLOSE = 12;
    public static final int WORKSPACEOPEN = 13;
    public static final int WORKSPACESAVE = 14;
    /**
     * These window codes share names with constants in WindowCommands but carry different values;
     * for example, WINDOWCLOSEALL is 15 here and 0 there. A code only has meaning together with
     * the interface it came from.
     */
    public static final int WINDOWCLOSEALL = 15;
    public static final int WINDOWNEXT = 16;
    public static final int WINDOWPREV = 17;
    public static final int WINDOWCASCADE = 18;
    public static final int WINDOWTILEHORIZONTAL = 19;
    public static final int WINDOWTILEVERTICAL = 20;
    public static final int WINDOWTILE = 21;
    public static final int WINDOWLIST = 22;
    public static final int PROJECTNEW = 23;
    public static final int PROJECTOPEN = 24;
    public static final int PROJECTSAVE = 25;
    public static final int PROJECTCLOSE = 26;
    public void applicationExit();
    public void fileClose();
    public void fileGoTo();
    public void fileOpen();
    public void filePrint();
    public void filePrintPageSetup();
    public void fileSave();
    public void fileSaveAll();
    public void fileSaveAllExit();
    public void fileSaveAs();
    public void newItem();
    public void newText();
    public void projectClose();
    public void projectNew();
    public void projectOpen();
    public void projectSave();
    public void windowCascade();
    public void windowCloseAll();
    public void windowList();
    /**
     * windowMaximize is the one method here with no matching code constant.
     */
    public void windowMaximize();
    public void windowNext();
    public void windowPrev();
    public void windowTile();
    public void windowTileHorizontal();
    public void windowTileVertical();
    public void workspaceClose();
    public void workspaceOpen();
    public void workspaceSave();
}
