/*
 * Declares three view toggles as void methods on top of CommandBase, with codes 0 to 2, one per
 * toggle.
 */
package gvid.command;

public interface ViewCommands extends CommandBase
{
    public static final int TOGGLEPROJECTVIEW = 0;
    public static final int TOGGLEMESSAGEVIEW = 1;
    public static final int TOGGLEGVIDMONITOR = 2;
    public void toggleGViDMonitor();
    public void toggleMessageView();
    public void toggleProjectView();
}
