/*
 * Builds the summary page that lists what the export will include. That is a build.xml path in the
 * project folder, the Java source file of every class, the jars in the project's +libs folder, and
 * the user libraries ticked on the AntStep page. fillSummary rebuilds both lists and the text area
 * each time the descriptor shows the page, and other code reads the same lists through getFileList
 * and getLibraryList. fillLibraryList reads stat.antStep, which AntDescriptor's constructor sets.
 * Errors are shown in a message dialog rather than thrown.
 */
package org.fendetec.extensions.exporter.steps;

import bluej.extensions.BClass;
import bluej.extensions.BPackage;
import bluej.extensions.PackageNotFoundException;
import bluej.extensions.ProjectNotOpenException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.fendetec.extensions.exporter.Stat;

public class SummaryStep extends JPanel {
    private static final String classname = "SummaryStep.";

    private final Stat stat;

    /**
     * Holds the source File of each class. It is cleared and refilled in place, so a caller that
     * kept this Vector sees the new contents.
     */
    private final Vector fileList = new Vector();

    /**
     * Holds the +libs jars first and then the ticked user libraries, in that order.
     */
    private final Vector libraryList = new Vector();

    private final JTextArea summaryArea;

    /**
     * Create SummaryStep configuration panel.
     */
    public SummaryStep(Stat statInfo) {
        this.stat = statInfo;
        setLayout(new BorderLayout());

        add(new JLabel(" Files that will be exported "), BorderLayout.NORTH);

        summaryArea = new JTextArea("", 6, 40);
        Font summaryFont = summaryArea.getFont();
        float size = summaryFont.getSize();
        // Text is drawn two points smaller than the area's default font, e.g. 12 becomes 10.
        summaryArea.setFont(summaryFont.deriveFont(size - 2.0f));
        add(new JScrollPane(summaryArea), BorderLayout.CENTER);
    }

    /**
     * Returns the file list for this project.
     */
    public Vector getFileList() {
        return fileList;
    }

    /**
     * Returns the library list for this project.
     */
    public Vector getLibraryList() {
        return libraryList;
    }

    /**
     * Compose project summary.
     * 
     * Will gather information and construct a summary of project files which will be extracted from
     * BlueJ. This summary will be displayed in the dialog window.
     */
    /* package */void fillSummary() {
        // Both lists are rebuilt before the text so the summary shows the current selections. Each
        // builder catches its own errors, so a failure in one still leaves the other filled.
        fillFileList();
        fillLibraryList();
        summaryArea.setText("");

        try {
            File projectDir = stat.bluej.getCurrentPackage().getProject().getDir();
            // build.xml heads the displayed list but is not added to fileList.
            File buildXML = new File(projectDir, "build.xml");
            summaryArea.append(buildXML.toString() + "\n");

            int size = fileList.size();
            for (int i = 0; i < size; i++) {
                summaryArea.append(fileList.get(i) + "\n");
            }

            int libSize = libraryList.size();
            for (int i = 0; i < libSize; i++) {
                summaryArea.append(libraryList.get(i) + "\n");
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "SummaryStep.fillSummary() Exception=" + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a list of the java source files of all classes in the packages of the current
     * project.
     */
    private void fillFileList() {
        fileList.clear();

        try {
            // The catch sits outside the loop, so a failing package leaves only the files gathered
            // before it.
            BPackage[] packages = stat.curProject.getPackages();
            for (int i = 0; i < packages.length; i++) {
                addPackageFiles(fileList, packages[i]);
            }
        }
        catch (Exception exp) {
            JOptionPane.showMessageDialog(null, "SummaryStep.taskEnter() Exception=" + exp);
        }
    }

    private void addPackageFiles(Vector details, BPackage thePackage)
            throws ProjectNotOpenException, PackageNotFoundException {
        BClass classes[] = thePackage.getClasses();
        for (int i = 0; i < classes.length; i++) {
            BClass curclass = classes[i];
            // One entry per class, in the order the package returns its classes.
            details.add(curclass.getJavaFile());
        }
    }

    /**
     * Builds a list of the jar files in the project's +libs directory and the selected user
     * libraries.
     */
    private void fillLibraryList() {
        libraryList.clear();

        try {
            File projectDir = stat.bluej.getCurrentPackage().getProject().getDir();
            // The jars from +libs, a folder inside the project directory, come before any user
            // library.
            addProjectLibrary(libraryList, new File(projectDir, "+libs"));

            // Add user specified libraries
            UserLibInfo[] userlibs = stat.antStep.getUserLibInfo();
            // Only ticked boxes count, so the AntStep page's state at the moment this page is
            // shown decides the list.
            for (int i = 0; i < userlibs.length; i++) {
                UserLibInfo userlibinfo = userlibs[i];
                if (userlibinfo.isSelected()) {
                    libraryList.add(userlibinfo.getFile());
                }
            }
        }
        catch (Exception exp) {
            JOptionPane.showMessageDialog(null, "SummaryStep.taskEnter() Exception=" + exp);
        }
    }

    private void addProjectLibrary(Vector libraryList, File libdir) {
        // A missing folder fails canRead, so a project without +libs adds nothing.
        if (!libdir.canRead()) {
            return;
        }
        if (!libdir.isDirectory()) {
            return;
        }

        File[] libfiles = libdir.listFiles();
        for (int i = 0; i < libfiles.length; i++) {
            File libfile = libfiles[i];
            // This uses the same filter as the userlib scan: readable regular files whose name
            // ends in ".jar".
            if (libfile.canRead() && libfile.isFile() && libfile.getName().endsWith(".jar")) {
                libraryList.add(libfile);
            }
        }
    }
}
