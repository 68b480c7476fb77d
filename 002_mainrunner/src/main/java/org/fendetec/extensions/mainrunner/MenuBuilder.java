/*
 * Offers a "Run Main Method" class-menu item that starts an Actor for the chosen class; the item
 * is created only when hasMainMethod finds a suitable entry point, and each time the menu is shown
 * the check runs again and disables the item if it fails.
 */
package org.fendetec.extensions.mainrunner;

import bluej.extensions2.BClass;
import bluej.extensions2.BMethod;
import bluej.extensions2.MenuGenerator;

import java.lang.reflect.Modifier;

import javafx.scene.control.MenuItem;

/**
 * Adds the 'Run Main Method' option to the class menu.
 *
 */
class MenuBuilder extends MenuGenerator
{

    public MenuItem getClassMenuItem(BClass aClass)
    {
        MenuItem mi = null;
        if (hasMainMethod(aClass)) {
            mi = new MenuItem ("Run Main Method");
            mi.setOnAction(event -> (new Actor(aClass)).start());
        }
        // A null result means no item is added for this class.
        return mi;
    }
    
    
    public void notifyPostClassMenu (BClass bc, MenuItem mi)
    {
        mi.setDisable (!hasMainMethod(bc));
    }
    
    /**
     * True only for a compiled class that declares public static void main(String[]); any
     * exception during the lookup counts as false.
     */
    private boolean hasMainMethod(BClass aClass)
    {
        try {
            if (! aClass.isCompiled()) {
                return false;
            }
            
            BMethod bm = aClass.getDeclaredMethod ("main", new Class<?>[] {String[].class} );
            if (bm == null) {
                return false;
            }
            // Main returns void?
            if (bm.getReturnType() != void.class) {
                return false;
            }
            // Static and public?            
            int mod = bm.getModifiers();
            return (Modifier.isPublic(mod) && Modifier.isStatic(mod));
            
        } 
        catch (Exception ex) {
            return false;
        }        
    }
    
}
