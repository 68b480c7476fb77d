/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

/** The package's folder is no longer there. */
public class PackageNotFoundException extends Exception
{
    public PackageNotFoundException(String reason)
    {
        super(reason);
    }
}
