/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

/** What an extension sees of the host. */
public class BlueJ
{
    private MenuGenerator menuGenerator;

    public void setMenuGenerator(MenuGenerator menuGenerator)
    {
        this.menuGenerator = menuGenerator;
    }

    /** For the host: the generator that the extension set, or null. */
    public MenuGenerator getMenuGenerator()
    {
        return menuGenerator;
    }
}
