/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

import bluej.ProjectFolder;

import java.io.File;

/** A class of the project: its .java file, loaded from the compiled .class beside it. */
public class BClass
{
    private final ProjectFolder folder;
    private final File javaFile;

    /** Made by the host for a class of the project it opened. */
    public BClass(ProjectFolder folder, File javaFile)
    {
        this.folder = folder;
        this.javaFile = javaFile;
    }

    public boolean isCompiled()
    {
        return folder.isCompiled(javaFile);
    }

    /** The method that the class itself declares, or null when there is none. */
    public BMethod getDeclaredMethod(String name, Class<?>[] params) throws ClassNotFoundException
    {
        String className = folder.className(javaFile);
        try {
            return new BMethod(folder, className,
                               folder.loadClass(className).getDeclaredMethod(name, params));
        }
        catch (NoSuchMethodException e) {
            return null;
        }
    }

    public BPackage getPackage()
    {
        return new BPackage(new BProject(folder));
    }
}
