/*
 * Holds a build project's settings: source, destination, doc and jar folders, a JDK folder, the
 * classpath and file lists, build flags, main class and arguments. The object is serialized, but
 * the list listeners, the dirt manager and the project listeners are transient and rebuilt in
 * readObject. Each list is handed out in a new NotifyingList registered with that list's
 * ProjectListListener, which later updates the dirty state and calls the ProjectListener objects.
 * Setters mark dirt only when a value actually changes, and the folder getters fall back to the
 * project file's folder when no root is stored.
 */
package gvid.project;

import gvid.DirtListener;
import gvid.DirtManager;
import gvid.DirtManagerImpl;
import gvid.util.NotifyingList;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProjectModel implements Serializable, DirtManager
{
   /**
    * A null root means the project file's folder. The getters substitute that folder, and the
    * setters store null when given it.
    */
   private File               m_srcRoot              = null;
   private File               m_dstRoot              = null;
   private File               m_docRoot              = null;
   private File               m_jarRoot              = null;
   private File               m_jdkRoot              = null;
   /**
    * The backing vectors. Callers edit them through the wrappers from getClasspath and
    * getFileList.
    */
   private Vector             m_classpath            = new Vector();
   private Vector             m_fileList             = new Vector();
   
   /**
    * m_releaseType holds one of these values.
    */
   public static final int    DEBUG                  = 0;
   public static final int    FINAL                  = 1;
   private int                m_releaseType          = DEBUG; // default to debug build
   private boolean            m_buildJavaDoc         = false;
   private boolean            m_buildJar             = false;
   private String             m_mainClass            = "";
   private String             m_args                 = "";
   
   /**
    * Not serialized, so after reading it stays null until setProjectFile is called. The root
    * getters and setters need it.
    */
   private transient File  m_projectFile          = null;
   private transient
                   ProjectListListener
                              m_fileListListener     = null;
   private transient
                   ProjectListListener
                              m_classpathListListener= null;
   /**
    * Created here and again in readObject, because deserialization does not restore transient
    * fields.
    */
   private transient
                DirtManagerImpl
                              m_dirtImpl             = new DirtManagerImpl( this );
   private transient Vector
                              m_projectListeners     = new Vector();
   /**
    * Set by a change of a setting other than the two lists, until the project is saved; the
    * lists' snapshots alone then cannot make it clean.
    */
   private transient boolean  m_bSettingsDirty       = false;
   
   static final long serialVersionUID = 6376629515675225515L;
   
   
//------------------------------------------------------------------------------
//  ProjectModel()
//------------------------------------------------------------------------------
   protected ProjectModel()
   {
      // Each listener gets the raw vector rather than a wrapper, so its snapshot and comparisons
      // see the stored elements.
      m_fileListListener = new ProjectListListener( this, m_fileList );
      m_classpathListListener = new ProjectListListener( this, m_classpath );
   }
   

//------------------------------------------------------------------------------
//  ProjectModel()
//------------------------------------------------------------------------------
   public ProjectModel( File projectFile )
   {
      this();
      // setProjectFile ignores an existing directory, leaving the project file null.
      setProjectFile( projectFile );
   }
   

//------------------------------------------------------------------------------
//  addDirtListener()
//------------------------------------------------------------------------------
   public void addDirtListener( DirtListener l )
   {
      if( null != m_dirtImpl )
      {
         m_dirtImpl.addDirtListener( l );
      }
   }
   

//------------------------------------------------------------------------------
//  addProjectListener()
//------------------------------------------------------------------------------
   public void addProjectListener( ProjectListener l )
   {
      m_projectListeners.add( l );
   }
   

//------------------------------------------------------------------------------
//  clearDirty()
//------------------------------------------------------------------------------
   public void clearDirty()
   {
      // Clears the dirt flag and the settings flag, and takes fresh snapshots of both lists, so
      // the current state becomes the new clean baseline.
      if( null != m_dirtImpl )
      {
         m_dirtImpl.clearDirty();
      }
      m_bSettingsDirty = false;
      if( null != m_fileListListener )
      {
         m_fileListListener.clear();
      }
      if( null != m_classpathListListener )
      {
         m_classpathListListener.clear();
      }
   }
   
   
//------------------------------------------------------------------------------
//  getArgs()
//------------------------------------------------------------------------------
   public String getArgs()
   {
      return m_args;
   }

   
//------------------------------------------------------------------------------
//  getBuildDocs()
//------------------------------------------------------------------------------
   public boolean getBuildDocs()
   {
      return m_buildJavaDoc;  
   }


   public boolean getBuildJar()
   {
      return m_buildJar;
   }
    
//------------------------------------------------------------------------------
//  getClasspath()
//------------------------------------------------------------------------------
   public List getClasspath()
   {
      // Each call makes a new wrapper carrying the same list listener, so edits through any of
      // them restart that one timer.
      NotifyingList list = new NotifyingList( m_classpath );
      list.addListListener( m_classpathListListener );
      return list;
   }
  
   
//------------------------------------------------------------------------------
//  getDestinationRoot()
//------------------------------------------------------------------------------
   public File getDestinationRoot()
   {
      File rc = m_dstRoot;
      if( null == rc )
      {
         // With no stored root, the project file's folder is used. This needs m_projectFile to be
         // set.
         rc = new File( m_projectFile.getParent() );   
      }
      return rc;
   }
   

//------------------------------------------------------------------------------
//  getDocRoot()
//------------------------------------------------------------------------------
   public File getDocRoot()
   {
      File rc = m_docRoot;
      if( null == rc )
      {
         rc = new File( m_projectFile.getParent() );   
      }
      return rc;
   }
   

//------------------------------------------------------------------------------
//  getFileCount()
//------------------------------------------------------------------------------
   public int getFileCount()
   {
      return m_fileList.size();  
   }
   

//------------------------------------------------------------------------------
//  getFileList()
//------------------------------------------------------------------------------
   public List getFileList()
   {
      NotifyingList list = new NotifyingList( m_fileList );
      list.addListListener( m_fileListListener );
      return list;
   }
   
   
//------------------------------------------------------------------------------
//  getJDKRoot()
//------------------------------------------------------------------------------
   public File getJDKRoot()
   {
      return m_jdkRoot;
   }  

   
//------------------------------------------------------------------------------
//  getJarRoot()
//------------------------------------------------------------------------------
   public File getJarRoot()
   {
      File rc = m_jarRoot;
      if( null == rc )
      {
         rc = new File( m_projectFile.getParent() );   
      }
      return rc;
   }
   

//------------------------------------------------------------------------------
//  getMainClass()
//------------------------------------------------------------------------------
   public String getMainClass()
   {
      return m_mainClass;
   }

   
//------------------------------------------------------------------------------
//  getName()
//------------------------------------------------------------------------------
   public String getName()
   {
      String rc = "new project";
      if( null != m_projectFile )
      {
         rc = m_projectFile.getName();
      }
      return rc;
   }
   
   
//------------------------------------------------------------------------------
//  getProjectFile()
//------------------------------------------------------------------------------
   public File getProjectFile()
   {
      return m_projectFile;
   }
   
   
//------------------------------------------------------------------------------
//  getReleaseType()
//------------------------------------------------------------------------------
   public int getReleaseType()
   {
      return m_releaseType;  
   }
   

//------------------------------------------------------------------------------
//  getSourceRoot()
//------------------------------------------------------------------------------
   public File getSourceRoot()
   {
      File rc = m_srcRoot;
      if( null == rc )
      {
         rc = new File( m_projectFile.getParent() );   
      }
      return rc;
   }
   

//------------------------------------------------------------------------------
//  isDirty()
//------------------------------------------------------------------------------
   public boolean isDirty()
   {
      // Reports dirty when no dirt manager exists.
      boolean rc = true;
      if( null != m_dirtImpl )
      {
         rc = m_dirtImpl.isDirty();
      }
      return rc;
   }
   

//------------------------------------------------------------------------------
//  notifyFilesChanged()
//------------------------------------------------------------------------------
   void notifyFilesChanged()
   {
      // Called by ProjectListListener when its timer fires, which a Swing timer does on the event
      // dispatch thread.
      Iterator iter = m_projectListeners.iterator();
      while( iter.hasNext() )
      {
         ProjectListener l = (ProjectListener)iter.next();
         l.filesChanged();
      }

   }
   
   
//------------------------------------------------------------------------------
//  readObject()
//------------------------------------------------------------------------------
   private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
   {
      // Restores the serialized fields, then rebuilds every transient helper before clearDirty,
      // because clearDirty takes its snapshots through the new list listeners.
      in.defaultReadObject();
      // set up transients
      m_dirtImpl = new DirtManagerImpl( this );
      m_fileListListener = new ProjectListListener( this, m_fileList );
      m_classpathListListener = new ProjectListListener( this, m_classpath );
      m_projectListeners = new Vector();
      // set dirty to false
      clearDirty();
   }
   

//------------------------------------------------------------------------------
//  removeDirtListener()
//------------------------------------------------------------------------------
   public void removeDirtListener( DirtListener l )
   {
      if( null != m_dirtImpl )
      {
         m_dirtImpl.removeDirtListener( l );
      }
   }


//------------------------------------------------------------------------------
//  removeProjectListener()
//------------------------------------------------------------------------------
   public void removeProjectListener( ProjectListener l )
   {
      m_projectListeners.remove( l );
   }

   
//------------------------------------------------------------------------------
//  setArgs()
//------------------------------------------------------------------------------
   public void setArgs( String args )
   {
      // A null argument fails at the equals call.
      if( !args.equals( m_args ) )
      {
         m_args = args;
         setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  setBuildDocs()
//------------------------------------------------------------------------------
   public void setBuildDocs( boolean buildJavaDoc )
   {
      if( buildJavaDoc != m_buildJavaDoc )
      {
         m_buildJavaDoc = buildJavaDoc;
         setDirty();
      }
   }
   

   public void setBuildJar( boolean buildJar )
   {
      if( buildJar != m_buildJar )
      {
         m_buildJar = buildJar;
         setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  setDestinationRoot()
//------------------------------------------------------------------------------
   public void setDestinationRoot( File file )
   {
      // Ignores null and the current value. A root equal to the project file's folder is stored as
      // null so it keeps following the project file; e.g. project file "C:\p\x.vpf" and root
      // "C:\p" leave m_dstRoot null.
      if( ( null != file ) && ( !getDestinationRoot().equals( file ) ) )
      {
         if( !file.getAbsolutePath().equals( m_projectFile.getParent() ) )
         {
            m_dstRoot = file;
         }
         else
         {
            m_dstRoot = null;   
         }
         setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  setDirty()
//------------------------------------------------------------------------------
   private void setDirty()
   {
      // Sets the settings flag as well, so a later updateDirty that finds both lists unchanged
      // still keeps the project dirty.
      m_bSettingsDirty = true;
      if( null != m_dirtImpl )
      {
         m_dirtImpl.setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  setDocRoot()
//------------------------------------------------------------------------------
   public void setDocRoot( File file )
   {
      // Same rule as setDestinationRoot. The comparison is by File path, so a relative path naming
      // the current folder still counts as a change.
      if( ( null != file ) && ( !getDocRoot().equals( file ) ) )
      {
         if( !file.getAbsolutePath().equals( m_projectFile.getParent() ) )
         {
            m_docRoot = file;
         }
         else
         {
            m_docRoot = null;   
         }
         setDirty();
      }
   }
   
   
//------------------------------------------------------------------------------
//  setJarRoot()
//------------------------------------------------------------------------------
   public void setJarRoot( File file )
   {
      if( ( null != file ) && ( !getJarRoot().equals( file ) ) )
      {
         if( !file.getAbsolutePath().equals( m_projectFile.getParent() ) )
         {
            m_jarRoot = file;
         }
         else
         {
            m_jarRoot = null;   
         }
         setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  setJdkRoot()
//------------------------------------------------------------------------------
   public boolean setJdkRoot( File root )
   {
      // Stores an absolute copy only when the folder passes validation and differs from the stored
      // one. The result reports validity alone, so an unchanged valid root still returns true.
      boolean rc = validateJdkRoot( root );
      if( rc && ( !root.equals( m_jdkRoot ) ) )
      {
         m_jdkRoot = new File( root.getAbsolutePath() );
         setDirty();
      }
      return rc;
   }
   

//------------------------------------------------------------------------------
//  setMainClass()
//------------------------------------------------------------------------------
   public void setMainClass( String mainClass )
   {
      if( !mainClass.equals( m_mainClass ) )
      {
         m_mainClass = mainClass;
         setDirty();
      }
   }
   
   
//------------------------------------------------------------------------------
//  setProjectFile()
//------------------------------------------------------------------------------
   public void setProjectFile( File file )
   {
      // Accepts a path that does not exist yet, or an existing regular file. An existing directory
      // is ignored and the old project file is kept.
      if( !file.exists() || file.isFile() )
      {
         m_projectFile = file;   
      }
   }
   

//------------------------------------------------------------------------------
//  setReleaseType()
//------------------------------------------------------------------------------
   public void setReleaseType( int releaseType )
   {
      if( releaseType != m_releaseType )
      {
         m_releaseType = releaseType;
         setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  setSourceRoot()
//------------------------------------------------------------------------------
   public void setSourceRoot( File file )
   {
      if( ( null != file ) && ( !getSourceRoot().equals( file ) ) )
      {
         if( !file.getAbsolutePath().equals( m_projectFile.getParent() ) )
         {
            m_srcRoot = file;
         }
         else
         {
            m_srcRoot = null;   
         }
         setDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  updateDirty()
//------------------------------------------------------------------------------
   void updateDirty()
   {
      // Marks dirt from the two list snapshots; clears it only while no other setting changed.
      if( m_fileListListener.isDirty() || m_classpathListListener.isDirty() )
      {
         // Sets the dirt flag directly rather than through setDirty, so list changes do not set
         // m_bSettingsDirty. As a result, adding a file and then removing it again lets the next
         // timer tick clear the dirt.
         m_dirtImpl.setDirty();
      }
      else if( !m_bSettingsDirty )
      {
         clearDirty();
      }
   }
   

//------------------------------------------------------------------------------
//  validateJdkRoot()
//------------------------------------------------------------------------------
   public boolean validateJdkRoot( File root )
   {
      // Requires a folder whose bin subfolder holds java.exe, javac.exe, jdb.exe, jar.exe and
      // javadoc.exe. Each check runs only while the earlier ones passed, so the first missing tool
      // ends the test with false.
      boolean rc = true;
      rc = rc && root.isDirectory();
      root = new File( root, "bin" );
      if( rc )
      {
         rc = rc && new File( root, "java.exe" ).exists();
      }
      if( rc )
      {
         rc = rc && new File( root, "javac.exe" ).exists();
      }
      if( rc )
      {
         rc = rc && new File( root, "jdb.exe" ).exists();
      }
      if( rc )
      {
         rc = rc && new File( root, "jar.exe" ).exists();
      }
      if( rc )
      {
         rc = rc && new File( root, "javadoc.exe" ).exists();
      }
      return rc;
   }
}
