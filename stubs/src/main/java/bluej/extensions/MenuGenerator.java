/*
 * Stand-in for BlueJ: part of its extension API v1 (bluej.extensions), with only the members that
 * the extensions here call.
 */
package bluej.extensions;

import javax.swing.JMenuItem;

/** Makes an extension's menu items; the host asks it before a menu is shown. */
public abstract class MenuGenerator
{
    public JMenuItem getToolsMenuItem(BPackage bp)
    {
        return null;
    }

    public void notifyPostToolsMenu(BPackage bp, JMenuItem jmi)
    {
    }
}
