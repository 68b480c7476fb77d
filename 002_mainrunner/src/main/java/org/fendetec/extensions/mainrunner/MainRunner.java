/*
 * Registers the class-menu builder with BlueJ at startup and supplies the extension's
 * compatibility check, name, version and description.
 */
package org.fendetec.extensions.mainrunner;

import bluej.extensions2.BlueJ;
import bluej.extensions2.Extension;

import java.net.URL;

/**
 * Run a class via its main method.
 *
 */
public class MainRunner extends Extension
{
    public void startup(BlueJ bluej)
    {
        bluej.setMenuGenerator(new MenuBuilder());
    }

    public boolean isCompatible()
    {
        // Accepts any extensions API whose major version is 2 or higher.
        return (getExtensionsAPIVersionMajor() >= 2);
    }
    
    public String getVersion()
    {
        return "2.0.1";
    }
    
    public String getName()
    {
        return "Main Program Runner";
    }

    public String getDescription()
    {
        return "Run an application via its main method.";
    }
    
    public URL getURL()
    {
        // No web page is offered.
        return null;
    }
}
