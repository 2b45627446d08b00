/*
 * Declares how the UI runs and checks commands addressed by group and command number, and
 * subscribes listeners to changes in group availability.
 */
package gvid.command;

import gvid.ui.status.StatusSource;

import java.util.HashMap;

public interface CommandHandler
{
  public void addCommandGroupListener(CommandGroupListener lis);
  public void executeCommand(int grp, int cmd);
  public HashMap getCommandKeyMap();
  public StatusSource getStatusSource();
  public boolean isCommandAvailable(int grp, int cmd);
  public boolean isGroupAvailable(int grp);
  public void removeCommandGroupListener(CommandGroupListener lis);
}
