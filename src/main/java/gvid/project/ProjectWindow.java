/*
 * Frame that holds at most one open project, shows it in a FilelistPanel and keeps its title in
 * step with the project's name and unsaved state. Projects are stored by Java serialization:
 * openProject reads a ProjectModel from a file, and saveProject writes the current one back to its
 * project file. Every change of project goes through setProject, which moves the dirt-listener
 * registration from the old model to the new one. newProject and openProject first call
 * closeProject, which may ask the user to save, and they give up when it returns false.
 */
package gvid.project;

import gvid.DirtListener;
import gvid.DirtManager;
import gvid.ui.MainFrame;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ProjectWindow extends JFrame implements DirtListener {
    /**
     * Null means no project is open. The title then ends in "none" and the file list panel is
     * given null.
     */
    ProjectModel m_project = null;
    FilelistPanel m_pane = new FilelistPanel();
    
    public ProjectWindow() {
        super();
        setProject(null);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_pane);
        pack();
    }
    
    /**
     * Example: an open project named demo with unsaved changes gives the title "Project - demo*".
     */
    private void buildTitle() {
        StringBuffer title = new StringBuffer();
        title.append("Project - ");
        if(m_project != null) {
            title.append(m_project.getName());
            if(m_project.isDirty()) {
                title.append("*");
            }
        }
        else {
            title.append("none");
        }
        setTitle(title.toString());
    }
    
    /**
     * Returns false, keeping the current project, when the user chose to save and the save failed,
     * or when the dialog was closed without an answer.
     */
    public boolean closeProject() {
        boolean rc = false;
        if(conditionalSaveProject()) {
            setProject(null);
            rc = true;
        }
        return rc;
    }
    
    /**
      @return true if it is safe to continue, false otherwise
     */
    public boolean conditionalSaveProject(){
        boolean rc = false;
        if((m_project != null) && (m_project.isDirty())) {
            int saveConfirm = JOptionPane.showConfirmDialog(this,
                                                            "The project has changed since the last save. Would you like to save it now?",
                                                            "Save Project",
                                                            JOptionPane.YES_NO_OPTION,
                                                            JOptionPane.QUESTION_MESSAGE);
            // Yes returns whatever saveProject reports, and No discards the changes. Closing the
            // dialog matches neither branch, so rc stays false and the caller stops.
            if(saveConfirm == JOptionPane.YES_OPTION) {
                rc = saveProject();
            }
            else if(saveConfirm == JOptionPane.NO_OPTION) {
                rc = true;
            }
        }
        else {
            rc = true;
        }
        
        return rc;
    }
    
    /**
     * Called by the project's DirtManager whenever its dirty state changes. The title is rebuilt
     * from isDirty, so the flag passed in is not needed.
     */
    public void dirtyChanged(boolean bDirty, DirtManager mgr) {
        buildTitle();
    }
    
    public ProjectModel getProject() {
        return m_project;
    }
    
    /**
     * The new project is saved at once so its file exists on disk. If that save fails, the frame
     * drops back to no project and returns false.
     */
    public boolean newProject(File projectFile) {
        boolean rc = false;
        // closeProject runs before the null check, so a null file still closes the current project
        // and then returns false.
        if((closeProject()) && (projectFile != null)) {
            if(setProject(new ProjectModel(projectFile))) {
                if(saveProject()) {
                    rc = true;
                }
                else {
                    setProject(null);
                }
            }
        }
        return rc;
    }
    
    public boolean openProject(File file) {
        boolean rc = false;
        if(closeProject()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream in = new ObjectInputStream(fis);
                try {
                    ProjectModel project = (ProjectModel)in.readObject();
                    // The project file is replaced with the file actually read, so a later save
                    // goes back to the same place.
                    project.setProjectFile(file);
                    // A freshly opened project starts clean, and its title shows no star.
                    project.clearDirty();
                    setProject(project);
                    rc = true;
                }
                catch(OptionalDataException e) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"The project file appears to be corrupt.");
                }
                catch(ClassNotFoundException e) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"This does not appear to be a valid project file.");
                }
                catch(ClassCastException e) {
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"This does not appear to be a valid project file.");
                }
                finally {
                    // Closing the object stream also closes the file stream under it, whether or
                    // not the read succeeded.
                    in.close();
                }
            }
            catch(FileNotFoundException e) {
                JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"The project file could not be found.");
            }
            catch(StreamCorruptedException e) {
                JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"An error occurred while opening the file.");
            }
            catch(java.io.IOException e) {
                JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"An error occurred while opening the file.");
            }
        }
        return rc;
    }
    
    /**
      @return true for success, false otherwise
     */
    public boolean saveProject() {
        boolean rc = false;
        if(m_project != null) {
            File file = m_project.getProjectFile();
            boolean bContinue = true;
            while(bContinue){
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    try {
                        out.writeObject(m_project);
                    }
                    finally {
                        // Closing in finally flushes the serialized bytes to the file even if
                        // writeObject throws.
                        out.close();
                    }
                    // The dirty flag is cleared only after the stream closed without an exception,
                    // so a failed write keeps the project marked as changed.
                    m_project.clearDirty();
                    bContinue = false;
                    rc = true;
                }
                catch(IOException e) {
                    System.err.println(e);
                    JOptionPane.showMessageDialog(MainFrame.getMainFrame(),"An error occurred while saving the file.");
                    bContinue = false;
                }
            }
        }
        
        
        
        return rc;
    }
    
    /**
     * Always returns true. Callers test the result, but no path here produces false.
     */
    private boolean setProject(ProjectModel project) {
        
        // Unregistering from the old model stops its later dirty changes from rewriting this
        // frame's title.
        if(m_project != null) {
            m_project.removeDirtListener(this);
        }
        m_project = project;
        if(m_project != null) {
            m_project.addDirtListener(this);
        }
        m_pane.setProjectModel(m_project);
        buildTitle();
        
        return true;
    }
}
