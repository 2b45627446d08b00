/*
 * Runs project commands for the main frame on a background thread: executeCommand starts a fresh
 * CmdThread, whose run dispatches the command code to one of the public methods and then clears
 * threadCount so the next command can start. Build and rebuild split the project's files by the
 * .java suffix, compile the sources with one javac instance kept by this object, and pass other
 * files to copyNonJavaFiles. The build*Option helpers append compiler arguments to one shared
 * list. Success or failure is printed on MainFrame.out from the summed return codes.
 */
package gvid.ui;

import gvid.command.ProjectCommands;
import gvid.document.SourceCodeModelOutputStream;
import gvid.project.ProjectModel;
import gvid.project.ProjectSettingsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import sun.tools.javac.Main;

public class MainProjectCommandsImpl implements ProjectCommands
{
	/**
	 * Every command reads the project from this frame at call time, so a project switch takes
	 * effect at the next command.
	 */
	MainFrame m_mainFrame = null;
	/**
	 * Serves as the lock in executeCommand; this first instance is never started, as each accepted
	 * command replaces it with a new thread.
	 */
	CmdThread m_projectThread = new CmdThread(this);
	/**
	 * 1 while a command thread runs, 0 otherwise; CmdThread.run resets it when its command
	 * returns.
	 */
	int threadCount = 0;
	
	public MainProjectCommandsImpl(MainFrame frm)
	{
		m_mainFrame = frm;
	}

    /**
     * Created by the first projectSettings call and reused afterwards.
     */
    ProjectSettingsDialog m_settingsDlg = null;
    /**
     * Created by the first compile and reused by later builds; its messages go to the messages
     * document.
     */
    Main m_javac = null;
	/**
	 * Add one or more source files to project.
	 * @see gvid.command.ProjectCommands#addFiles()
	 */
	public void addFiles() 
	{
	}
	
	/**
	 * Attach debugger to remote process.
	 */
	public void attachDebug() 
	{
	}
	
	/**
	 * Build entire project.
	 * @see gvid.command.ProjectCommands#build()
	 */
	public void build() 
	{
        if(m_mainFrame.getProject() == null)
            return;
           
        // Entries are tested through toString, and those ending in .java are cast to File below.
        List filelist = m_mainFrame.getProject().getFileList();
        ArrayList nonJavaFiles = new ArrayList();
        ArrayList javaFilenameList = new ArrayList();
        
        for(int i = 0; i < filelist.size(); i++)
        {
            if(!filelist.get(i).toString().endsWith(".java"))
            {
                nonJavaFiles.add(filelist.get(i).toString());
            }
            else
            {
                File javaFile = (File) filelist.get(i);
                // Incremental step: a source is compiled only when its class file is missing or
                // older, e.g. Foo.java saved after destRoot/Foo.class was written is recompiled,
                // while an unchanged one is skipped.
                File target = getJavaTargetFile(javaFile);
                if(!target.exists() || target.lastModified() < javaFile.lastModified())
                    javaFilenameList.add(filelist.get(i).toString());
            }
    
        }

        // buildJavaFiles returns javac's exit status and copyNonJavaFiles returns 0, so a nonzero
        // sum means compilation failed.
        int rc = 0;
        rc += buildJavaFiles(extractStringArray(javaFilenameList));
        rc += copyNonJavaFiles(extractStringArray(nonJavaFiles));
        
        if(rc == 0)
            MainFrame.out.println("Build successful");
        else
            MainFrame.out.println("Build Failed");
	}

    private void buildClasspathOption(ProjectModel prj, List options)
    {
        Object[] sp = prj.getClasspath().toArray();
        StringBuffer classpathStr = new StringBuffer();
        // Entries a and b join as "a:b" on Unix or "a;b" on Windows.
        for(int i = 0; i < sp.length; i++)
        {
            if(i > 0)
                classpathStr.append(File.pathSeparatorChar);
            classpathStr.append(sp[i].toString());
        }
        // An empty classpath adds no option, leaving javac its default.
        if(sp.length > 0)
        {
            options.add("-classpath");
            options.add(classpathStr.toString());
        }
    }

    private void buildDebugOption(ProjectModel prj, List options)
    {
        // A DEBUG release type gets full debug info. Every other value strips it.
        if(prj.getReleaseType() == ProjectModel.DEBUG)
            options.add("-g");
        else
            options.add("-g:none");
    }

    private void buildDestinationOptions(ProjectModel prj, List options)
    {
        options.add("-d");
        // Class files go under the destination root, the same directory getJavaTargetFile checks
        // for timestamps.
        options.add(prj.getDestinationRoot().getAbsolutePath());
    }

    private int buildJavaFiles(String []filelist)
    {
        // Nothing to compile succeeds without running the compiler.
        if(filelist.length == 0)
            return 0;
        // Built on first use, so no compiler exists until something is compiled.
        if(m_javac == null)
            m_javac = new Main(new SourceCodeModelOutputStream(MainFrame.m_messagesDoc), "javac");
        // All options are added before the file names, which javac takes last.
        List options = new ArrayList();
        
        buildDebugOption(m_mainFrame.getProject(), options);
        options.add("-deprecation");  
        buildClasspathOption(m_mainFrame.getProject(), options);
        buildSourcepathOption(m_mainFrame.getProject(), options);
        buildDestinationOptions(m_mainFrame.getProject(), options);   
        options.addAll(Arrays.asList(filelist));
        m_javac.compile(extractStringArray(options));
        return m_javac.getExitStatus();
    }

    private void buildSourcepathOption(ProjectModel prj, List options)
    {
        options.add("-sourcepath");
        options.add(prj.getSourceRoot().getAbsolutePath());        
    }

	/**
	 * Clean project.
	 * @see gvid.command.ProjectCommands#clean()
	 */
	public void clean() 
	{
	}
	
	/**
	 * Compile the file that is in focus.
	 * @see gvid.command.ProjectCommands#compileFile()
	 */
	public void compileFile()
	{
		// Compiles only the editor frame currently on top.
		InternalTextFrame frame = m_mainFrame.getTopFrame();
		// A document without a file, or no project to take the options from, compiles nothing.
		if(frame == null || frame.getFile() == null || m_mainFrame.getProject() == null)
            return;
            
        File javaFile = frame.getFile();
        String []filelist = new String[]{javaFile.getAbsolutePath()};
        int result = 0;
        // The suffix alone decides whether the file is compiled or treated as a non-Java file.
        if(filelist[0].endsWith(".java"))
            result = buildJavaFiles(filelist);
        else
            result = copyNonJavaFiles(filelist);     
        if(result == 0)
            MainFrame.out.println("Compile successful");
        else
            MainFrame.out.println("Compile Failed");
	}

    /**
     * Non java files are not copied yet; when the destination differs
     * from the source root a notice is printed. Always returns 0.
     */
    private int copyNonJavaFiles(String []filelist)
    {
        if(m_mainFrame.getProject() == null)
            return 0;
            
        ProjectModel prj = m_mainFrame.getProject();
        // When both roots are the same directory the files are already in place, so no notice is
        // printed.
        if(!prj.getDestinationRoot().equals(prj.getSourceRoot()))
        {
            MainFrame.out.println("Non Java files not copied to the target.");
// TODO - copy the file here            
        }
        return 0;
    }

    /**
	 * Debug the program.
	 * @see gvid.command.ProjectCommands#debug()
	 */
	public void debug() 
	{
            if(m_mainFrame.getProject() == null)
                return;
                
            List options = new ArrayList();
            buildSourcepathOption(m_mainFrame.getProject(), options);
            options.add("-launch");
            buildClasspathOption(m_mainFrame.getProject(), options);
            options.add(m_mainFrame.getProject().getMainClass());
            // Program arguments are split on whitespace, e.g. "a b" gives two tokens; quotes get
            // no special treatment.
            StringTokenizer args = new StringTokenizer(m_mainFrame.getProject().getArgs());
            while(args.hasMoreTokens())
            {
                options.add(args.nextToken());
            }
    
    
	}
	
	/**
	 * Execute the program without debug information.
	 * @see gvid.command.ProjectCommands#execute()
	 */
	public void execute() 
	{
	}
	
	/* (non-Javadoc)
	 * @see gvid.command.CommandBase#executeCommand(int)
	 */
	public void executeCommand(int cmd) 
	{
		synchronized (m_projectThread)
		{
			// A command issued while another runs is dropped, not queued.
			if(threadCount <= 0)
			{
				threadCount = 1;
				// a thread can only be started once
				m_projectThread = new CmdThread(this);
				// Set before start, since run reads cmd once at its beginning.
				m_projectThread.cmd = cmd;
				m_projectThread.start();
			}	
		}
	}

    private String [] extractStringArray(List list)
    {
        String []rc = new String[list.size()];
        // arraycopy checks each element's type, so a non-String entry throws ArrayStoreException.
        System.arraycopy(list.toArray(), 0, rc, 0, rc.length);
        return rc;
    }
    
	/* (non-Javadoc)
	 * @see gvid.command.CommandBase#getCommandGroup()
	 */
	public int getCommandGroup() 
	{
		return PROJECTGROUP;
	}
	
    private File getJavaTargetFile(File file)
    {
        // Stays null when no project is open; build checks for a project before calling this.
        File rc = null;
        if(m_mainFrame.getProject() != null)
        {
            if(file.toString().endsWith(".java"))
            {
                // Drops the five characters of ".java": "Foo.java" maps to "Foo.class" directly in
                // the destination root.
                String className = file.getName().substring(0, file.getName().length() - 5) + ".class";
                rc = new File(m_mainFrame.getProject().getDestinationRoot(), className);   
            }
            else
            {   
                // Other files keep their own name in the destination root.
                rc = new File(m_mainFrame.getProject().getDestinationRoot(), file.getName());   
            }
        }
        return rc;
    }
    
	/* (non-Javadoc)
	 * @see gvid.command.CommandBase#isAvailable(int)
	 */
	public boolean isAvailable(int cmd) 
	{
		// every command is reported as available
		return true;
	}
	
	/**
	 * Show the settings dialog for the current project.
	 * @see gvid.command.ProjectCommands#projectSettings()
	 */
	public void projectSettings() 
	{
        if(m_settingsDlg == null)
        {
            // The dialog's parent comes from MainFrame.getMainFrame(), not from m_mainFrame.
            m_settingsDlg = new ProjectSettingsDialog(MainFrame.getMainFrame()); 
        }
        // Set on every showing so the reused dialog edits the project current now.
        m_settingsDlg.setProject(MainFrame.getMainFrame().getProject());
        m_settingsDlg.setVisible(true);
	}
	
	/**
	 * Rebuild entire project.
	 * @see gvid.command.ProjectCommands#rebuildAll()
	 */
	public void rebuildAll() 
	{
        if(m_mainFrame.getProject() == null)
            return;
           
        List filelist = m_mainFrame.getProject().getFileList();
        ArrayList nonJavaFiles = new ArrayList();
        ArrayList javaFilenameList = new ArrayList();
        
        for(int i = 0; i < filelist.size(); i++)
        {
            if(!filelist.get(i).toString().endsWith(".java"))
            {
                nonJavaFiles.add(filelist.get(i).toString());
            }
            else
            {
                // Unlike build, every .java file is compiled whatever its timestamps.
                javaFilenameList.add(filelist.get(i).toString());
            }
    
        }

        int rc = 0;
        rc += buildJavaFiles(extractStringArray(javaFilenameList));
        rc += copyNonJavaFiles(extractStringArray(nonJavaFiles));
        
        if(rc == 0)
            MainFrame.out.println("Build successful");
        else
            MainFrame.out.println("Build Failed");

	}

    /**
     * Runs one command off the caller's thread. Each ProjectCommands code maps to its method, and
     * unknown codes do nothing.
     */
    private static class CmdThread extends Thread
    {
        /**
         * Written by executeCommand before start; read once by run.
         */
        public int cmd;
        private final MainProjectCommandsImpl owner;   
       
        CmdThread(MainProjectCommandsImpl owner)
        {
            this.owner = owner;
            cmd = 0;
        }
    
        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        public void run()
        {
            // Codes not listed match no case and do nothing.
            switch(cmd)
            {
                case PROJECTSETTINGS: 
                    owner.projectSettings();
                    break;
                case ADDFILES: 
                    owner.addFiles();
                    break;
                case COMPILEFILE: 
                    owner.compileFile();
                    break;
                case BUILD: 
                    owner.build();
                    break;
                case CLEAN: 
                    owner.clean();
                break;
                case REBUILDALL: 
                    owner.rebuildAll();
                break;
                case EXECUTE: 
                    owner.execute();
                    break;
                case DEBUG: 
                    owner.debug();
                    break;
                case ATTACHDEBUG: 
                    owner.attachDebug();
                    break;
            }
            synchronized (this)
            {
                // Resetting after the command returns lets executeCommand accept the next one.
                owner.threadCount = 0;                
            }
        }
    }
}
