/*
 * Starts the host on the exporter's jar and checks what the extension prints about itself while
 * loading, along with its Tools item, which is disabled with no project and opens the wizard when
 * a project is open.
 */
package org.fendetec.extensions.exporter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E1 and E2: the host loads the exporter's jar, and its Tools menu opens the wizard. */
public class ExporterTest extends ExporterFixture {

    @Test
    public void hostLoadsTheJarAndStartupRegistersTheToolsMenu() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped only around startHost to capture the describe lines; finally
        // restores it even if loading fails.
        System.setOut(new PrintStream(out, true));
        try {
            host = startHost(project);
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("Extension: Project Exporter\nVersion: 28 July 2005\n"
            + "Description: Provides a mean to export current BlueJ projects to other systems. Eg: NetBeans\n"
            + "URL: https://bluej-project-exporter.dev.java.net/usage.html\n"));
        assertEquals("Export Project", toolsItem(host).getText());
    }

    @Test
    public void exportProjectIsEnabledOnlyWithAnOpenPackageAndOpensTheWizard() throws Exception {
        // With a null project there is no package, and the menu select notification has already
        // updated the item by the time it is read.
        assertFalse(toolsItem(startHost(null)).isEnabled());

        JDialog wizard = openWizard();
        assertTrue(toolsItem(host).isEnabled());
        // Browse ... shows only on the folder page, so this proves the wizard opened at its first
        // page.
        assertTrue(button(wizard, "Browse ...").isShowing());
    }
}
