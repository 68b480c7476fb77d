/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

/** A package of the project. */
public class BPackage
{
    private final BProject project;

    BPackage(BProject project)
    {
        this.project = project;
    }

    public BProject getProject()
    {
        return project;
    }
}
