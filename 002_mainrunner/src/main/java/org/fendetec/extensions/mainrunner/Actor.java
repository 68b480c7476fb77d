/*
 * Runs a class's main method on a thread started from the menu: it looks up a declared
 * main(String[]), restarts the project's virtual machine, then invokes the method on a further
 * thread, reporting each failure to standard error.
 */
package org.fendetec.extensions.mainrunner;

import bluej.extensions2.BClass;
import bluej.extensions2.BMethod;

/**
 * Thread to execute the main method.
 *
 */
public class Actor extends Thread
{
    private BClass bc;
    
    public Actor(BClass bc)
    {
        this.bc = bc;
    }

    public void run()
    {
        // First extract the 'main' method
        BMethod bm;
        try {
            // If the lookup fails, the thread ends early and the VM is not restarted.
            bm = bc.getDeclaredMethod("main", new Class<?>[] {String[].class} );
        }
        catch(Exception ex) {
            System.err.println("MainRunner: can't get main method: " + ex);
            return;
        }
        
        try {
            bc.getPackage().getProject().restartVM();
            Object o = new Object() { public String toString() { return "{}"; } };
            (new Thread(() -> {
                try {
                    // The target is null because main is static.
                    bm.invoke(null, new Object[]{o});
                }
                catch(Exception ex) {
                    System.err.println("MainRunner: can't invoke main method: " + ex);
                }
            })).start();
        }
        catch(Exception ex) {
            System.err.println("MainRunner: can't restart VM: " + ex);
        }
    }
}
