/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

import bluej.ProjectFolder;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * What an extension sees of the host. BlueJ's lib folder is set by the system property
 * bluej.lib; its bluej.defs holds BlueJ's properties.
 */
public class BlueJ
{
    private final Frame frame;
    private final ProjectFolder project;
    private final Properties properties = new Properties();
    private MenuGenerator menuGenerator;

    /** Made by the host for the window it shows and the project it opened, or null. */
    public BlueJ(Frame frame, ProjectFolder project)
    {
        this.frame = frame;
        this.project = project;
        File defs = new File(getSystemLibDir(), "bluej.defs");
        if (defs.isFile()) {
            try (InputStream in = new FileInputStream(defs)) {
                properties.load(in);
            }
            catch (IOException e) {
                System.err.println("BlueJ: can't read " + defs + ": " + e);
            }
        }
    }

    public void setMenuGenerator(MenuGenerator menuGenerator)
    {
        this.menuGenerator = menuGenerator;
    }

    /** For the host: the generator that the extension set, or null. */
    public MenuGenerator getMenuGenerator()
    {
        return menuGenerator;
    }

    public Frame getCurrentFrame()
    {
        return frame;
    }

    /** The open project's folder as a package, or null when no project is open. */
    public BPackage getCurrentPackage()
    {
        return project == null ? null : new BPackage(new BProject(project), project.dir);
    }

    public String getBlueJPropertyString(String property, String def)
    {
        return properties.getProperty(property, def);
    }

    public File getSystemLibDir()
    {
        return new File(System.getProperty("bluej.lib", "lib"));
    }
}
