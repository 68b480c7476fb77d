/*
 * Drives the whole export wizard through the fixture's export helper and then checks what it
 * leaves on disk. Exporting to a separate folder copies the sources and the jars beside a new
 * build.xml, while exporting into the project folder adds only build.xml, which points back at the
 * project's own files. The third test loads each written build.xml into an in-process Ant Project
 * through the ant helper, runs its default, run and clean targets, and checks both the files and
 * the captured Ant output. The files helper turns a folder tree into sorted relative paths, so two
 * trees compare as plain lists.
 */
package org.fendetec.extensions.exporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E6 to E8: the Finish page exports through XmlServices, and Ant runs the build.xml written. */
public class ExportTest extends ExporterFixture {

    @Test
    public void exportToAnotherFolderCopiesSourcesAndLibrariesAndWritesBuildXml() throws Exception {
        File dest = temp.newFolder("dest");
        JDialog wizard = export(dest);
        // export has already waited for the Export complete label, so the first showing progress
        // bar must read 100 by now.
        assertEquals(100, (int) edt(() -> find(wizard, JProgressBar.class, b -> true).get(0).getValue()));
        // The expected list is sorted to match files; +libs/extra.jar arrives as libs/extra.jar,
        // and only the ticked numbered.jar is copied, so userlib.jar and the project's compiled
        // .class files must be absent.
        assertEquals(List.of("build.xml", "libs/extra.jar", "libs/numbered.jar", "src/Hello.java",
                             "src/pkg/Greeting.java"), files(dest));
        String build = Files.readString(new File(dest, "build.xml").toPath());
        // Each fragment is also the assertion message, so a failure names the missing piece;
        // together they fix the layout (src, classes, doc), the classpath order with compiled
        // output before the jars, the prepare, compile, run chain, and a forked java of Hello.
        for (String part : new String[] {
                "\n    <property name=\"src.dir\" value=\"src\"/>",
                "<property name=\"compile.outdir\" value=\"classes\"/>",
                "<property name=\"javadoc.outdir\" value=\"doc\"/>",
                "<path id=\"classpath\">\n        <pathelement location=\"${compile.outdir}\"/>\n"
                + "        <pathelement location=\"libs/extra.jar\"/>\n        <pathelement location=\"libs/numbered.jar\"/>",
                "<target name=\"prepare\">", "<target name=\"clean\">", "<target depends=\"prepare\" name=\"compile\">",
                "<target depends=\"compile\" name=\"run\">", "<java classname=\"Hello\" fork=\"yes\">"}) {
            assertTrue(part, build.contains(part));
        }
        // Finish is reached after export's two Next clicks, and clicking it must close the dialog.
        click(wizard, "Finish");
        assertFalse(wizard.isShowing());
    }

    @Test
    public void exportIntoTheProjectFolderWritesOnlyBuildXml() throws Exception {
        // The snapshot is taken before export: remove returns false if build.xml was not written,
        // and the equality then proves that no source or jar was added or renamed.
        List<String> before = files(project);
        export(project);
        List<String> after = files(project);
        assertTrue(after.remove("build.xml"));
        assertEquals(before, after);
        String build = Files.readString(new File(project, "build.xml").toPath());
        // An in-place export points the source and output folders at the project folder itself.
        assertTrue(build.contains("<property name=\"src.dir\" value=\".\"/>"));
        assertTrue(build.contains("<property name=\"compile.outdir\" value=\".\"/>"));
        // The classpath names the jars by their existing paths rather than by copied libs/ paths.
        assertTrue(build.contains("<pathelement location=\"" + projectLib + "\"/>"));
        assertTrue(build.contains("<pathelement location=\"" + userLibrary + "\"/>"));
    }

    @Test
    public void antCompilesRunsAndCleansTheExportedBuild() throws Exception {
        // Both layouts are covered: a fresh folder with src/ and classes/, and the project folder,
        // where classes compile beside their sources.
        for (File dest : new File[] {temp.newFolder("dest"), project}) {
            export(dest);
            // This disposes the previous wizard, which is still showing; otherwise the next
            // openWizard could find it by its title instead of the new one.
            closeWindows();
            ant(dest, "");
            // Greeting.class lands in classes/ for the separate folder and beside its source in
            // the project folder; the file list is the failure message.
            assertTrue(files(dest).toString(), files(dest).contains("pkg/Greeting.class")
                       || files(dest).contains("classes/pkg/Greeting.class"));
            // The run target forks a new JVM, so Hello's static counter starts again and prints
            // run 1.
            assertTrue(ant(dest, "run").contains("[java] Hello from an example BlueJ project (run 1)"));
            // doc is made by hand because no javadoc target runs here, so clean can be seen
            // removing it.
            new File(dest, "doc").mkdirs();
            ant(dest, "clean");
            assertFalse(files(dest).stream().anyMatch(f -> f.endsWith(".class")));
            assertFalse(new File(dest, "doc").exists());
        }
    }

    /** The files under dir, by relative path. */
    static List<String> files(File dir) throws Exception {
        // Files.walk keeps directories open until the stream is closed, hence the try block;
        // directories are dropped, so empty folders never appear in the list.
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            return paths.filter(Files::isRegularFile).map(p -> dir.toPath().relativize(p).toString())
                        .sorted().collect(Collectors.toList());
        }
    }

    /** Runs a target of dir/build.xml (the default for ""), and returns what Ant printed. */
    static String ant(File dir, String target) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DefaultLogger logger = new DefaultLogger();
        logger.setOutputPrintStream(new PrintStream(out, true));
        // Errors share the output buffer, so the returned text holds everything Ant logged.
        logger.setErrorPrintStream(new PrintStream(out, true));
        // INFO level keeps task output such as the [java] lines that the run check looks for.
        logger.setMessageOutputLevel(Project.MSG_INFO);
        Project ant = new Project();
        ant.addBuildListener(logger);
        // init must come before configureProject, so that the standard tasks are defined when
        // build.xml is parsed.
        ant.init();
        // Surefire sets the system property basedir, which would win over build.xml's ".".
        ant.setBasedir(dir.getPath());
        ProjectHelper.configureProject(ant, new File(dir, "build.xml"));
        // executeTarget throws a BuildException when a target fails, which fails the calling test.
        ant.executeTarget(target.isEmpty() ? ant.getDefaultTarget() : target);
        return out.toString();
    }
}
