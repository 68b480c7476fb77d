/*
 * Runs the host on the main-runner extension's jar against a project of small generated classes,
 * then checks its class popup item and its runs of main. Setup writes six classes, compiles them
 * beside their sources, and then writes Draft without compiling it. Before opening the host, it
 * routes System.out and System.err into one buffer, so the extension's self-description and its
 * run output can be read back. classMenu builds a class's popup on the event thread, and run
 * clicks the first item and polls the buffer for the expected text; closeHost restores the
 * streams.
 */
package org.fendetec.extensions.mainrunner;

import bluej.Host;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** M1 to M3: MainRunner's jar in the host, its class menu item, and the run of main. */
public class MainRunnerTest
{
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real streams are captured when the test object is built, before setup replaces them.
     */
    private final PrintStream console = System.out;
    private final PrintStream errors = System.err;
    private File project;
    private Host host;

    @Before
    public void startHostOnAProject() throws Exception
    {
        project = temp.newFolder("project");
        // runs is static, so it only falls back to zero when a new class loader loads Counter.
        write("Counter", "static int runs; public static void main(String[] args) "
              + "{ runs++; System.out.println(\"runs \" + runs + \", args \" + args.length); }");
        write("Thrower", "public static void main(String[] args) { throw new IllegalStateException(\"boom\"); }");
        write("Plain", "");
        write("NotPublic", "static void main(String[] args) { }");
        write("NotStatic", "public void main(String[] args) { }");
        write("NotVoid", "public static int main(String[] args) { return 0; }");
        // With no -d, javac writes each .class beside its source, where isCompiled looks for it.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            Arrays.stream(project.listFiles()).map(File::getPath).toArray(String[]::new)));
        // Draft is written after the compile, so it never has a .class file.
        write("Draft", "public static void main(String[] args) { }");
        // The streams are redirected before Host.open, so the describe lines printed during
        // loading are captured.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(out, true));
        host = Host.open(new File("target/mainrunner.jar"), project);
    }

    @After
    public void closeHost() throws Exception
    {
        System.setOut(console);
        System.setErr(errors);
        SwingUtilities.invokeAndWait(() -> host.frame.dispose());
    }

    private void write(String className, String body) throws Exception
    {
        // Each class is a one-line public class in the default package, named after its file.
        Files.writeString(new File(project, className + ".java").toPath(),
                          "public class " + className + " { " + body + " }\n");
    }

    private List<JMenuItem> classMenu(String className) throws Exception
    {
        List<JMenuItem> items = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // host.classMenu builds a new popup on each call; it is empty when the generator
            // offers no item for the class.
            for (Component c : host.classMenu(className).getComponents()) {
                items.add((JMenuItem) c);
            }
        });
        return items;
    }

    private void run(String className, String expected) throws Exception
    {
        JMenuItem item = classMenu(className).get(0);
        SwingUtilities.invokeAndWait(item::doClick);
        // The wait lasts at most about 10 seconds and ends quietly, leaving the check to the
        // caller.
        for (int i = 0; i < 200 && !out.toString().contains(expected); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void hostStartsTheCompatibleExtensionWhichRegistersTheClassMenu() throws Exception
    {
        // startsWith holds because describe prints first after the redirect.
        assertTrue(out.toString(), out.toString().startsWith("Extension: Main Program Runner\nVersion: 2.0.1\n"
            + "Description: Run an application via its main method.\nURL: null\n"));
        assertFalse(out.toString().contains("incompatible"));
        assertEquals("Run Main Method", classMenu("Counter").get(0).getText());
    }

    @Test
    public void runMainMethodIsOfferedOnlyForACompiledPublicStaticVoidMain() throws Exception
    {
        assertTrue(classMenu("Counter").get(0).isEnabled());
        for (String className : new String[] {"Plain", "Draft", "NotPublic", "NotStatic", "NotVoid"}) {
            // There is no item for a class with no main, an uncompiled class, or a main that is
            // not public, not static or not void; the class name is the failure message.
            assertEquals(className, 0, classMenu(className).size());
        }
        // Making the source 10 seconds newer than its .class makes isCompiled false; the host
        // reuses its cached item, and the generator disables it when notified.
        assertTrue(new File(project, "Counter.java").setLastModified(System.currentTimeMillis() + 10000));
        assertFalse(classMenu("Counter").get(0).isEnabled());
    }

    @Test
    public void runRestartsTheVmAndCallsMainWithNoArguments() throws Exception
    {
        JMenuItem item = classMenu("Counter").get(0);
        CountDownLatch menuThreadFree = new CountDownLatch(1);
        // ProjectFolder.restart and loadClass lock on this object, so the restart triggered by the
        // click is held back until this block ends.
        synchronized (host.project) {
            // The restart waits for the project; the menu's thread must not wait with it.
            SwingUtilities.invokeLater(item::doClick);
            // This countDown runs only after doClick has returned on the event thread, so the
            // latch proves that the click did not block waiting for the lock.
            SwingUtilities.invokeLater(menuThreadFree::countDown);
            assertTrue(menuThreadFree.await(5, TimeUnit.SECONDS));
        }
        // Two runs are expected, the held click and the one in run, and each prints run 1 with no
        // arguments because every run restarts the class loader.
        run("Counter", "runs 1, args 0\nruns 1, args 0\n");
        assertTrue(out.toString(), out.toString().endsWith("runs 1, args 0\nruns 1, args 0\n"));

        // An exception thrown by main is reported as one line in the shared buffer instead of
        // reaching the test.
        run("Thrower", "MainRunner: can't invoke main method: java.lang.IllegalStateException: boom\n");
        assertTrue(out.toString(), out.toString().endsWith(
            "MainRunner: can't invoke main method: java.lang.IllegalStateException: boom\n"));
    }
}
