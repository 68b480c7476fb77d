/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

import bluej.ProjectFolder;

/** The open project, a folder on disk. */
public class BProject
{
    private final ProjectFolder folder;

    BProject(ProjectFolder folder)
    {
        this.folder = folder;
    }

    /** Starts the project's classes afresh, with new static state. */
    public void restartVM()
    {
        folder.restart();
    }
}
