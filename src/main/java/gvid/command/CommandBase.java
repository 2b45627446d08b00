package gvid.command;

/**
 * 
 * a group of commands the UI can execute
 *
 */
public interface CommandBase
{
  /**
   * Group ids are consecutive, 0 through HELPGROUP = 6; inserting one shifts every later value.
   */
  public final static int FILEGROUP = 0;
  public final static int EDITGROUP = FILEGROUP + 1;
  public final static int VIEWGROUP = EDITGROUP + 1;
  public final static int PROJECTGROUP = VIEWGROUP + 1;
  public final static int TOOLGROUP = PROJECTGROUP + 1;
  public final static int WINDOWGROUP = TOOLGROUP + 1;
  public final static int HELPGROUP = WINDOWGROUP + 1;
  
  /**
   * See if the UI should allow a select command 
   * @param cmd the command number
   * @return true if the command is available
   */
  public boolean isAvailable(int cmd);

  /**
   * execute a command
   * @param cmd - the command number to execute
   */
  public void executeCommand(int cmd);
  /**
   * Returns one of the group constants above.
   */
  public int getCommandGroup();
}
