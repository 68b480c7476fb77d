/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

import java.net.URL;

/** An extension's main class, named by its jar's manifest Main-Class. */
public abstract class Extension
{
    public abstract void startup(BlueJ bluej);

    public abstract boolean isCompatible();

    public abstract String getVersion();

    public abstract String getName();

    public abstract String getDescription();

    public abstract URL getURL();

    /** The major version of the host's extensions API. */
    public final int getExtensionsAPIVersionMajor()
    {
        return 2;
    }
}
