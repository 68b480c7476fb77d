/*
 * Sets up a fresh project for each test and provides helpers that drive the exporter's wizard from
 * the test thread. setUpProject copies the example sources into a temporary project and compiles
 * them beside the sources. It makes empty jars for a project library, a user library named in
 * bluej.defs and one under userlib/, then points the bluej.lib property at that lib folder.
 * openWizard starts the host on the exporter's jar and clicks its Tools item. Every Swing read or
 * write goes through edt, which runs it on the event thread and rethrows its failure; waitFor
 * polls through edt, and closeWindows disposes every window after each test.
 */
package org.fendetec.extensions.exporter;

import bluej.Host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The example BlueJ project, compiled, with a jar in +libs; BlueJ's lib folder with one numbered
 * user library and one jar in userlib/; and the exporter's jar started in the host on the project.
 */
public abstract class ExporterFixture {
    /**
     * Each test gets its own root, which is deleted afterwards; newFolder fails on a name already
     * used in the same test.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * host is only set once a test opens a host through openWizard.
     */
    protected File project, projectLib, userLibrary, userlibJar;
    protected Host host;

    @Before
    public void setUpProject() throws Exception {
        project = temp.newFolder("project");
        Path example = new File("../example/project").toPath();
        try (Stream<Path> files = Files.walk(example)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Only .java files are copied, so the compile below produces every .class file.
                if (Files.isRegularFile(p) && p.toString().endsWith(".java")) {
                    Path to = project.toPath().resolve(example.relativize(p));
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to);
                }
            }
        }
        // -d project puts each class beside its source (pkg/Greeting.class under pkg), and
        // -sourcepath lets javac find Greeting through Hello's import; 0 means success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-d", project.getPath(), "-sourcepath", project.getPath(), new File(project, "Hello.java").getPath()));
        // The jars hold only a manifest, because only their paths matter; userLibrary lies outside
        // the lib folder and is reached through bluej.defs alone.
        projectLib = jar(new File(project, "+libs/extra.jar"));
        userLibrary = jar(new File(temp.getRoot(), "shared/numbered.jar"));
        File libDir = temp.newFolder("bluej-lib");
        userlibJar = jar(new File(libDir, "userlib/userlib.jar"));
        Properties defs = new Properties();
        defs.setProperty("bluej.userlibrary1.location", userLibrary.getPath());
        try (OutputStream out = new FileOutputStream(new File(libDir, "bluej.defs"))) {
            defs.store(out, null);
        }
        // Each test overwrites this property with its own lib folder.
        System.setProperty("bluej.lib", libDir.getPath());
    }

    @After
    public void closeWindows() throws Exception {
        edt(() -> { for (Window w : Window.getWindows()) { w.dispose(); } return null; });
    }

    static File jar(File file) throws Exception {
        file.getParentFile().mkdirs();
        // This writes an empty jar with only a manifest; closing it also closes the
        // FileOutputStream.
        new JarOutputStream(new FileOutputStream(file), new Manifest()).close();
        return file;
    }

    Host startHost(File projectDir) throws Exception {
        return Host.open(new File("target/exporter.jar"), projectDir);
    }

    JMenuItem toolsItem(Host host) throws Exception {
        return edt(() -> {
            // Selecting the Tools menu fires the host's listener, which calls notifyPostToolsMenu,
            // so the item's enabled state is current when it is returned.
            host.frame.getJMenuBar().getMenu(0).setSelected(true);
            return (JMenuItem) host.frame.getJMenuBar().getMenu(0).getMenuComponent(0);
        });
    }

    /** Tools > Export Project on the open project; returns the wizard once it shows. */
    JDialog openWizard() throws Exception {
        host = startHost(project);
        JMenuItem item = toolsItem(host);
        // The click is queued, not awaited, so the test thread can go on polling even if the
        // click's handler does not return at once.
        SwingUtilities.invokeLater(item::doClick);
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog
                    && "Export BlueJ Project".equals(((JDialog) w).getTitle())) { return (JDialog) w; }
            }
            return null;
        });
    }

    /** Types dest on the folder page and goes on to the page of the main class. */
    JDialog wizardOnAntPage(File dest) throws Exception {
        JDialog wizard = openWizard();
        type(wizard, dest.getPath());
        click(wizard, "Next");
        return wizard;
    }

    /** Goes through the wizard to dest with the first user library ticked, until the export is done. */
    JDialog export(File dest) throws Exception {
        JDialog wizard = wizardOnAntPage(dest);
        // The first showing checkbox is numbered.jar; after it, one Next leads to the summary and
        // the next one runs the export.
        edt(() -> { find(wizard, JCheckBox.class, c -> true).get(0).setSelected(true); return null; });
        click(wizard, "Next");
        click(wizard, "Next");
        // The task returns null while the label is absent, which keeps waitFor polling.
        waitFor(() -> find(wizard, JLabel.class, l -> "Export complete".equals(l.getText())).isEmpty() ? null : true);
        return wizard;
    }

    static void type(JDialog wizard, String text) throws Exception {
        edt(() -> { find(wizard, JTextField.class, f -> true).get(0).setText(text); return null; });
    }

    static AbstractButton button(JDialog wizard, String text) throws Exception {
        // get(0) throws when no showing button carries that text; calling text.equals keeps a null
        // button text from failing.
        return edt(() -> find(wizard, AbstractButton.class, b -> text.equals(b.getText())).get(0));
    }

    static void click(JDialog wizard, String text) throws Exception {
        AbstractButton b = button(wizard, text);
        // doClick runs the listeners on the event thread before edt returns, so their direct
        // effects are visible to the next step.
        edt(() -> { b.doClick(); return null; });
    }

    /** The showing components of a type in c that match. */
    static <T extends Component> List<T> find(Container c, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            // Hidden components and their children are skipped, so wizard pages that are not on
            // screen never match.
            if (!child.isShowing()) { continue; }
            if (type.isInstance(child) && match.test(type.cast(child))) { found.add(type.cast(child)); }
            // A matching container is still searched, depth first, so results follow the order of
            // the component tree.
            if (child instanceof Container) { found.addAll(find((Container) child, type, match)); }
        }
        return found;
    }

    static <T> T edt(Callable<T> task) throws Exception {
        List<T> result = new ArrayList<>();
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            // RuntimeExceptions are caught here too; only Errors such as AssertionError escape,
            // wrapped by invokeAndWait.
            try { result.add(task.call()); } catch (Exception e) { failure[0] = e; }
        });
        if (failure[0] != null) { throw failure[0]; }
        // A null result is kept as an element, which waitFor depends on to keep polling.
        return result.get(0);
    }

    /** Polls task on the event thread until it gives a value, for up to 10 seconds. */
    static <T> T waitFor(Callable<T> task) throws Exception {
        // 200 polls 50 ms apart give about 10 seconds, plus the time each call takes.
        for (int i = 0; i < 200; i++) {
            T value = edt(task);
            if (value != null) { return value; }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
