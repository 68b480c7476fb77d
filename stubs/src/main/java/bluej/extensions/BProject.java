/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

import bluej.ProjectFolder;

import java.io.File;
import java.util.List;

/** The open project, a folder on disk. */
public class BProject
{
    final ProjectFolder folder;

    BProject(ProjectFolder folder)
    {
        this.folder = folder;
    }

    public File getDir() throws ProjectNotOpenException
    {
        if (!folder.dir.isDirectory()) {
            throw new ProjectNotOpenException(folder.dir + " is not a folder");
        }
        return folder.dir;
    }

    public String getName() throws ProjectNotOpenException
    {
        return getDir().getName();
    }

    public BPackage[] getPackages() throws ProjectNotOpenException
    {
        getDir();
        List<File> dirs = folder.packageDirs();
        BPackage[] packages = new BPackage[dirs.size()];
        for (int i = 0; i < packages.length; i++) {
            packages[i] = new BPackage(this, dirs.get(i));
        }
        return packages;
    }
}
