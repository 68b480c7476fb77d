/*
 * Steps through the folder page, the main class page and the summary page, with each test opening
 * its own wizard through the fixture. The first test types a series of destinations and reads the
 * Next button after each one. The second reads the Ant page's combo box and library checkboxes,
 * and the third ticks one library and compares the summary with paths built from the fixture's
 * files.
 */
package org.fendetec.extensions.exporter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E3 to E5: the folder, main class and summary pages, as Exporter.showWizard joins them. */
public class WizardTest extends ExporterFixture {

    @Test
    public void nextIsEnabledOnlyForAnExistingWritableFolder() throws Exception {
        JDialog wizard = openWizard();
        File dest = temp.newFolder("dest");
        // The cases are an empty path, a folder that does not exist, a file rather than a folder,
        // a real folder, and empty again to show Next turning back off; each path is the failure
        // message.
        String[][] cases = {{"", "false"}, {dest + "/missing", "false"}, {projectLib.getPath(), "false"},
                            {dest.getPath(), "true"}, {"", "false"}};
        for (String[] c : cases) {
            type(wizard, c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), button(wizard, "Next").isEnabled());
        }
        // Back is off on the first page.
        assertFalse(button(wizard, "Back").isEnabled());
        click(wizard, "Cancel");
        assertFalse(wizard.isShowing());
    }

    @Test
    public void antPageListsTheMainClassesAndTheUserLibraries() throws Exception {
        JDialog wizard = wizardOnAntPage(temp.newFolder("dest"));
        JComboBox<?> combo = edt(() -> find(wizard, JComboBox.class, c -> true).get(0));
        assertTrue(combo.isEditable());
        // Only Hello has a main method, so Greeting is not offered.
        assertEquals(1, combo.getItemCount());
        assertEquals("Hello", combo.getSelectedItem());
        List<String> libraries = edt(() -> find(wizard, JCheckBox.class, c -> true).stream()
            .map(JCheckBox::getText).collect(Collectors.toList()));
        // The user library from bluej.defs comes before the jar in userlib/; the project's +libs
        // jar is not offered here.
        assertEquals(Arrays.asList("numbered.jar", "userlib.jar"), libraries);

        click(wizard, "Back");
        assertTrue(button(wizard, "Browse ...").isShowing());
    }

    @Test
    public void summaryListsBuildXmlSourcesProjectJarsAndTickedUserLibraries() throws Exception {
        JDialog wizard = wizardOnAntPage(temp.newFolder("dest"));
        // Index 1 ticks userlib.jar, so the summary must name it and leave out numbered.jar.
        edt(() -> { find(wizard, JCheckBox.class, c -> true).get(1).setSelected(true); return null; });
        click(wizard, "Next");
        String summary = edt(() -> find(wizard, JTextArea.class, a -> true).get(0).getText());
        // Every line ends in a newline, including the last.
        assertEquals(new File(project, "build.xml") + "\n" + new File(project, "Hello.java") + "\n"
            + new File(project, "pkg/Greeting.java") + "\n" + projectLib + "\n" + userlibJar + "\n", summary);
    }
}
