/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

import bluej.ProjectFolder;

import java.io.File;

/** A class of the project: its .java file, loaded from the compiled .class beside it. */
public class BClass
{
    private final ProjectFolder folder;
    private final File javaFile;

    BClass(ProjectFolder folder, File javaFile)
    {
        this.folder = folder;
        this.javaFile = javaFile;
    }

    public File getJavaFile()
    {
        return javaFile;
    }

    /** Fails with ClassNotFoundException when the class is not compiled. */
    public Class<?> getJavaClass() throws ClassNotFoundException
    {
        return folder.loadClass(folder.className(javaFile));
    }

    /** The method that the class itself declares, or null when there is none. */
    public BMethod getDeclaredMethod(String name, Class<?>[] params) throws ClassNotFoundException
    {
        try {
            getJavaClass().getDeclaredMethod(name, params);
            return new BMethod();
        }
        catch (NoSuchMethodException e) {
            return null;
        }
    }
}
