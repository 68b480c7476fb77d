/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

import java.io.File;
import java.util.List;

/** A package of the project: its folder. */
public class BPackage
{
    private final BProject project;
    private final File dir;

    BPackage(BProject project, File dir)
    {
        this.project = project;
        this.dir = dir;
    }

    public BProject getProject()
    {
        return project;
    }

    public BClass[] getClasses() throws ProjectNotOpenException, PackageNotFoundException
    {
        project.getDir();
        if (!dir.isDirectory()) {
            throw new PackageNotFoundException(dir + " is not a folder");
        }
        List<File> files = project.folder.javaFiles(dir);
        BClass[] classes = new BClass[files.size()];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = new BClass(project.folder, files.get(i));
        }
        return classes;
    }
}
