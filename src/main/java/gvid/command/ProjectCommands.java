/*
 * Declares project build, run and debug actions as no-argument void methods on top of CommandBase,
 * with int codes 0 to 8, exactly one code per method.
 */
package gvid.command;

public interface ProjectCommands extends CommandBase
{
    public static final int PROJECTSETTINGS = 0;
    public static final int ADDFILES = 1;
    public static final int COMPILEFILE = 2;
    public static final int BUILD = 3;
    public static final int CLEAN = 4;
    public static final int REBUILDALL = 5;
    public static final int EXECUTE = 6;
    public static final int DEBUG = 7;
    public static final int ATTACHDEBUG = 8;
	public void addFiles();
	public void attachDebug();
	public void build();
	public void clean();
	public void compileFile(); 
	public void debug();
	public void execute();
	public void projectSettings();
	public void rebuildAll();
}
