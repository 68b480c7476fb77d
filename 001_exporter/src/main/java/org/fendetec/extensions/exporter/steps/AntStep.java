/*
 * Builds the wizard panel where the user picks a main class and ticks the user libraries to
 * include. The constructor lists the library jars once and keeps one UserLibInfo per jar in
 * userLibs. The jars come from numbered BlueJ properties and from the userlib folder under the
 * system library directory. Later steps read the ticks through getUserLibInfo. The main-class list
 * is filled separately by findMainClass, which the descriptor calls before each display, so the
 * combo stays empty until then. getRunTarget returns whatever the editable combo holds, whether it
 * was chosen from the list or typed.
 */
package org.fendetec.extensions.exporter.steps;

import bluej.extensions.BClass;
import bluej.extensions.BPackage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.fendetec.extensions.exporter.Stat;

public class AntStep extends JPanel {
    /**
     * Properties are read as this prefix, a 1-based index and ".location", e.g.
     * bluej.userlibrary1.location, then bluej.userlibrary2.location.
     */
    private static final String userlibPrefix = "bluej.userlibrary";

    private final Stat stat;

    private final JComboBox runCombo;

    /**
     * Set by createUserLibPanel during construction; after construction it is an empty array
     * rather than null when no library is found.
     */
    private UserLibInfo[] userLibs;

    /**
     * Setup page for choosing the main class and the user libraries to include.
     */
    public AntStep(Stat statInfo) {
        this.stat = statInfo;
        this.setLayout(new BorderLayout());

        JPanel contents = new JPanel();
        contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));

        // create edit combo showing all main classes found
        runCombo = new JComboBox();
        // Editable so that a class name the scan did not find can be typed in; getRunTarget then
        // returns the typed text.
        runCombo.setEditable(true);
        addAlignedLeftComponent(contents, new JLabel("Main Class: "),
                runCombo);

        JPanel userLibPanel = createUserLibPanel();
        addAlignedLeftComponent(contents, userLibPanel);

        add(contents, BorderLayout.NORTH);
    }

    private void addAlignedLeftComponent(JPanel panel, JComponent label,
            JComponent component) {
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line.add(label);
        line.add(component);
        panel.add(line);
    }

    private void addAlignedLeftComponent(JPanel panel, JComponent component) {
        // createUserLibPanel returns null when there are no libraries, so no row is added in that
        // case.
        if (component == null) {
            return;
        }
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line.add(component);
        panel.add(line);
    }

    /**
     * Returns the name of the target class to run.
     */
    public String getRunTarget() {
        return (String) runCombo.getSelectedItem();
    }

    /**
     * Returns an array of UserLibInfo objects detailing the available user
     * libraries and whether each one is selected for inclusion.
     */
    public UserLibInfo[] getUserLibInfo() {
        return userLibs;
    }

    /**
     * Traverse all packages of the current project. If a class declares a
     * main(String[]) method, add it to the combobox list.
     */
    /* package */void findMainClass() {
        // Class names are gathered across every package of the project, in package order and then
        // class order.
        Vector mainClasses = new Vector();

        try {
            BPackage[] packages = stat.bluej.getCurrentPackage().getProject()
                    .getPackages();
            for (int i = 0; i < packages.length; i++) {
                scanPackage(mainClasses, packages[i]);
            }
        } catch (Exception exp) {
            System.err.println("findMainClass() Exception=" + exp);
        }

        // A new DefaultComboBoxModel built from a non-empty Vector selects its first element, so
        // the first class found becomes the run target until the user changes it.
        runCombo.setModel(new DefaultComboBoxModel(mainClasses));
    }

    private void scanPackage(Vector mainClasses, BPackage thePackage) {
        // Matches only a main taking a single String[] parameter, and only as declared in the
        // class itself.
        Class searchSignature[] = new Class[] { String[].class };

        // The try wraps the whole loop, so a class whose inspection throws ends the scan of the
        // rest of this package.
        try {
            BClass classes[] = thePackage.getClasses();
            for (int i = 0; i < classes.length; i++) {
                BClass curclass = classes[i];
                if (curclass.getDeclaredMethod("main", searchSignature) != null) {
                    mainClasses.addElement(curclass.getJavaClass().getName());
                }
            }
        } catch (Exception exp) {
            System.err.println("scanPackage() Exception=" + exp);
        }
    }

    /**
     * Get the list of user-specified libraries, if any.
     */
    private ArrayList getUserLibrary() {
        ArrayList userlibs = new ArrayList();

        // The index starts at 1 and stops at the first missing number, so with entries 1, 2 and 4
        // only the first two are read.
        int libnum = 1;
        while (true) {
            String location = stat.bluej
                    .getBlueJPropertyString(userlibPrefix + libnum + ".location",
                            null);
            if (location == null) {
                break;
            }
            File libfile = new File(location);
            userlibs.add(libfile);
            libnum++;
        }

        return userlibs;
    }

    /**
     * Get the list of userlib libraries, if any.
     */
    private ArrayList getUserlibLibrary() {
        ArrayList userliblibs = new ArrayList();

        File sysPropsDir = stat.bluej.getSystemLibDir();
        File userliblib = new File(sysPropsDir, "userlib");

        // A missing or unreadable userlib folder yields an empty list rather than an error.
        if (!userliblib.isDirectory() || !userliblib.canRead()) {
            return userliblibs;
        }

        File[] userliblibfiles = userliblib.listFiles();
        for (int i = 0; i < userliblibfiles.length; i++) {
            File file = userliblibfiles[i];
            // Only readable regular files whose name ends in ".jar" are taken; the match is case
            // sensitive.
            if (file.isFile() && file.canRead()
                    && file.getName().endsWith(".jar")) {
                userliblibs.add(file);
            }
        }

        return userliblibs;
    }

    private JPanel createUserLibPanel() {
        // get user library and userlib library info and create a checkbox array
        ArrayList userlibs = getUserLibrary();
        // Property libraries come first and userlib jars after them, which fixes the order of both
        // the check boxes and userLibs.
        userlibs.addAll(getUserlibLibrary());

        // The array is allocated before the empty check, so getUserLibInfo returns an empty array,
        // not null, when no library exists.
        userLibs = new UserLibInfo[userlibs.size()];
        if (userlibs.size() == 0) {
            return null;
        }

        int i;
        for (i = 0; i < userlibs.size(); i++) {
            File libfile = (File) userlibs.get(i);
            userLibs[i] = new UserLibInfo(libfile);
        }

        // Zero rows and two columns let the grid grow by rows, two check boxes per row.
        JPanel checkpanel = new JPanel(new GridLayout(0, 2));
        checkpanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder("Include user libraries"), BorderFactory
                .createEmptyBorder(5, 10, 5, 10)));

        for (i = 0; i < userLibs.length; i++) {
            checkpanel.add(userLibs[i].getCheckBox());
        }

        return checkpanel;
    }
}
