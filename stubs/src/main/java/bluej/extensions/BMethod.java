/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

/** A method declared by a class of the project. */
public class BMethod
{
    BMethod()
    {
    }
}
