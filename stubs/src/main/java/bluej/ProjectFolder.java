/*
 * Stand-in for BlueJ: a BlueJ project as the host holds it, shared by the stand-ins of both
 * extension APIs. A project is a folder; its packages are that folder and each subfolder that
 * holds .java files; a package's classes are its .java files, loaded from the .class files beside
 * them.
 */
package bluej;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ProjectFolder
{
    public final File dir;
    private ClassLoader loader;

    public ProjectFolder(File dir)
    {
        this.dir = dir.toPath().toAbsolutePath().normalize().toFile();
        restart();
    }

    /** Drops the class loader for a fresh one, as a restart of the project's VM does. */
    public synchronized void restart()
    {
        try {
            loader = new URLClassLoader(new URL[] {dir.toURI().toURL()},
                                        ClassLoader.getPlatformClassLoader());
        }
        catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The project folder first, then each subfolder holding .java files, by path. */
    public List<File> packageDirs()
    {
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            return paths.filter(p -> p.equals(dir.toPath())
                                     || (Files.isDirectory(p) && !javaFiles(p.toFile()).isEmpty()))
                        .sorted().map(Path::toFile).collect(Collectors.toList());
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The .java files of one package folder, by name. */
    public List<File> javaFiles(File packageDir)
    {
        File[] files = packageDir.listFiles((d, name) -> name.endsWith(".java"));
        return files == null ? List.of() : Stream.of(files).sorted().collect(Collectors.toList());
    }

    public String className(File javaFile)
    {
        String path = dir.toPath().relativize(javaFile.toPath()).toString();
        return path.substring(0, path.length() - ".java".length()).replace(File.separatorChar, '.');
    }

    /** Compiled: the .class beside the source exists and is not older than it. */
    public boolean isCompiled(File javaFile)
    {
        File classFile = new File(javaFile.getPath().replaceAll("\\.java$", ".class"));
        return classFile.exists() && classFile.lastModified() >= javaFile.lastModified();
    }

    public synchronized Class<?> loadClass(String className) throws ClassNotFoundException
    {
        return Class.forName(className, false, loader);
    }
}
