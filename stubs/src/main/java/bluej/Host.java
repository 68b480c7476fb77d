/*
 * Stand-in for BlueJ, the host program: it does BlueJ's part for the extensions here and no more.
 * It loads one extension jar by its manifest Main-Class, prints what the extension says of itself,
 * starts it when it is compatible, and shows a window with the open project's classes, a Tools
 * menu (extensions API v1) and a class popup menu (extensions API 2).
 *
 * java -Dbluej.lib=DIR -jar stubs.jar <extension jar> [<project folder>]
 */
package bluej;

import bluej.extensions2.BClass;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javafx.scene.control.MenuItem;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class Host
{
    /** The window: BlueJ's current frame. */
    public final JFrame frame;
    /** The open project, or null. */
    public final ProjectFolder project;
    private final JList<String> classList = new JList<>();
    private final JMenu toolsMenu = new JMenu("Tools");
    private final Map<String, MenuItem> classMenuItems = new HashMap<>();
    private bluej.extensions2.MenuGenerator classMenuGenerator;

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1) {
            System.err.println("usage: bluej.Host <extension jar> [<project folder>]");
            System.exit(2);
        }
        open(new File(args[0]), args.length > 1 ? new File(args[1]) : null);
    }

    /** Loads the extension in jar and shows the window on projectDir, or on no project if null. */
    public static Host open(File jar, File projectDir) throws Exception
    {
        String mainClass;
        try (JarFile jarFile = new JarFile(jar)) {
            mainClass = jarFile.getManifest().getMainAttributes().getValue(Attributes.Name.MAIN_CLASS);
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()},
                                                Host.class.getClassLoader());
        Object extension = loader.loadClass(mainClass).getDeclaredConstructor().newInstance();
        Host[] host = new Host[1];
        try {
            SwingUtilities.invokeAndWait(() -> host[0] = new Host(extension, projectDir));
        }
        catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        return host[0];
    }

    private Host(Object extension, File projectDir)
    {
        project = projectDir == null ? null : new ProjectFolder(projectDir);
        frame = new JFrame(project == null ? "" : project.dir.getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        if (project != null) {
            classList.setListData(project.javaFiles(project.dir).stream()
                                  .map(project::className).toArray(String[]::new));
        }
        classList.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { popup(e); }
            public void mouseReleased(MouseEvent e) { popup(e); }
        });
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(toolsMenu);
        frame.setJMenuBar(menuBar);
        frame.add(new JScrollPane(classList));
        frame.setSize(400, 300);

        if (extension instanceof bluej.extensions.Extension) {
            bluej.extensions.Extension ext = (bluej.extensions.Extension) extension;
            describe(ext.getName(), ext.getVersion(), ext.getDescription(), ext.getURL());
            if (isStarted(ext.getName(), ext.isCompatible())) {
                bluej.extensions.BlueJ bluej = new bluej.extensions.BlueJ(frame, project);
                ext.startup(bluej);
                addToolsMenuItem(bluej);
            }
        }
        else if (extension instanceof bluej.extensions2.Extension) {
            bluej.extensions2.Extension ext = (bluej.extensions2.Extension) extension;
            describe(ext.getName(), ext.getVersion(), ext.getDescription(), ext.getURL());
            if (isStarted(ext.getName(), ext.isCompatible())) {
                bluej.extensions2.BlueJ bluej = new bluej.extensions2.BlueJ();
                ext.startup(bluej);
                classMenuGenerator = bluej.getMenuGenerator();
            }
        }
        else {
            throw new IllegalArgumentException(extension.getClass().getName()
                                               + " is not a BlueJ extension");
        }
        frame.setVisible(true);
    }

    private static void describe(String name, String version, String description, URL url)
    {
        System.out.println("Extension: " + name);
        System.out.println("Version: " + version);
        System.out.println("Description: " + description);
        System.out.println("URL: " + url);
    }

    private static boolean isStarted(String name, boolean compatible)
    {
        if (!compatible) {
            System.out.println(name + " is incompatible with this BlueJ: not started.");
        }
        return compatible;
    }

    /** The Tools menu holds the v1 generator's item; the generator hears each time it opens. */
    private void addToolsMenuItem(bluej.extensions.BlueJ bluej)
    {
        bluej.extensions.MenuGenerator generator = bluej.getMenuGenerator();
        JMenuItem item = generator == null ? null : generator.getToolsMenuItem(bluej.getCurrentPackage());
        if (item == null) {
            return;
        }
        toolsMenu.add(item);
        toolsMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e)
            {
                generator.notifyPostToolsMenu(bluej.getCurrentPackage(), item);
            }
            public void menuDeselected(MenuEvent e) { }
            public void menuCanceled(MenuEvent e) { }
        });
    }

    private void popup(MouseEvent e)
    {
        int index = classList.locationToIndex(e.getPoint());
        if (e.isPopupTrigger() && index >= 0) {
            classList.setSelectedIndex(index);
            classMenu(classList.getSelectedValue()).show(classList, e.getX(), e.getY());
        }
    }

    /**
     * The popup menu of a class of the open package: the v2 generator's item for it, made once
     * and shown as a Swing item, after the generator has heard that the menu is about to show.
     */
    public JPopupMenu classMenu(String className)
    {
        JPopupMenu menu = new JPopupMenu();
        if (classMenuGenerator == null) {
            return menu;
        }
        BClass bc = new BClass(project, new File(project.dir, className.replace('.', '/') + ".java"));
        MenuItem item = classMenuItems.get(className);
        if (item == null) {
            item = classMenuGenerator.getClassMenuItem(bc);
            classMenuItems.put(className, item);
        }
        if (item != null) {
            classMenuGenerator.notifyPostClassMenu(bc, item);
            MenuItem fxItem = item;
            JMenuItem swingItem = new JMenuItem(item.getText());
            swingItem.setEnabled(!item.isDisable());
            swingItem.addActionListener(e -> fxItem.fire());
            menu.add(swingItem);
        }
        return menu;
    }
}
