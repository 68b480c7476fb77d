/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

import javafx.scene.control.MenuItem;

/** Makes an extension's menu items; the host asks it before a menu is shown. */
public abstract class MenuGenerator
{
    public MenuItem getClassMenuItem(BClass bc)
    {
        return null;
    }

    public void notifyPostClassMenu(BClass bc, MenuItem mi)
    {
    }
}
