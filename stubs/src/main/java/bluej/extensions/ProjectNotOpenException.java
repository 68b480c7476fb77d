/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

/** The project's folder is no longer there. */
public class ProjectNotOpenException extends Exception
{
    public ProjectNotOpenException(String reason)
    {
        super(reason);
    }
}
