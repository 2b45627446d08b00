/*
 * Callback through which the project announces a change to its lists.
 */
package gvid.project;

public interface ProjectListener
{
   public void filesChanged();
}
