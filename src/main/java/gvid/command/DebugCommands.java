package gvid.command;

/**
 * this is the list of debug-related commands that the UI
 * will be able to execute
 * 
 *
 */
public interface DebugCommands extends CommandBase
{
  /**
   * command constants
   */
  public final static int RUN = 0;
  /**
   * Numbers are consecutive from RUN = 0, so STEPINTO is 2.
   */
  public final static int STEPOVER = RUN +1;
  public final static int STEPINTO = STEPOVER +1;
  

  public void run();
  public void stepInto();
  public void stepOver();
}
