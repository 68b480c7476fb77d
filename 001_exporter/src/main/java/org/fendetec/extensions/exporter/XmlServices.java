/*
 * Writes an Ant build.xml for the current BlueJ project and, when exporting to another folder,
 * also copies the sources and libraries there. deployProject compares the project folder with the
 * chosen folder. If they are the same, it only builds the file with "." as source and class
 * folder; if not, it uses a src/classes/doc/libs layout and copies files. Both modes start a new
 * DOM document and add the project element with its properties, a classpath, the prepare, clean
 * and compile targets and an optional run target. They then write the document through the
 * indenter.xml stylesheet and advance the finish step's progress bar. The helpers read the shared
 * fields (document, sourceDir, destinationDir, subdir names), so they work only after a deploy
 * method has set them.
 */
package org.fendetec.extensions.exporter;

import bluej.extensions.BProject;
import bluej.extensions.ProjectNotOpenException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlServices{

    /**
     * Prefix for this class's error messages.
     */
    private static final String classname="XmlServices.";

    public static final String ANT_BUILD_FILENAME="build.xml";

    private final Stat stat;

    /**
     * Both factories are created once; if creation fails they stay null and the next deploy fails
     * inside deployProject's catch.
     */
    private DocumentBuilderFactory factory;
    private TransformerFactory tFactory;

    /**
     * Replaced by a new empty document on each deploy.
     */
    private Document document;

    private File destinationDir;
    private File sourceDir;

    /**
     * Set by the deploy mode; the first three become Ant properties, and srcSubdir and libSubdir
     * also form the copy paths.
     */
    private String srcSubdir;
    private String classesSubdir;
    private String docSubdir;
    private String libSubdir;

    /** Constructor */
    public XmlServices(Stat stat){
        this.stat=stat;
        try{
            factory = DocumentBuilderFactory.newInstance();
            tFactory = TransformerFactory.newInstance();
        }catch(Exception e){
            JOptionPane.showMessageDialog(
                null,
                classname+"ERROR: Cannot create a DocumentBuilderFactory"
                );
        }
    }


    /** Main calls for the deploy of an entire project */
    public void deployProject(BProject proj){
        try{
            sourceDir=proj.getDir();
            destinationDir=stat.directoryStep.getSelectedFile();
            // File.equals compares path strings, so two different spellings of one folder take the
            // full-export branch.
            if (sourceDir.equals(destinationDir)){ deployBuildOnly(proj); }
            else { deployEntireProject(proj); }
        }catch(Exception e){
            // Any exception from either mode, including a step object that is still null, ends
            // here and is not rethrown.
            JOptionPane.showMessageDialog(
                null,
                "Deploy build only: Exception "+e
                );
            e.printStackTrace();
        }
    }

    /** Deploy only the building block of a project */
    private void deployBuildOnly(BProject proj) throws Exception{
            // Sources and classes stay in the project folder itself, so src.dir and compile.outdir
            // both resolve to build.xml's own folder.
            srcSubdir=".";
            classesSubdir=".";
            docSubdir="doc";
            libSubdir="+libs";

            // A fresh document is needed because addProject appends a root element, and a DOM
            // document allows only one.
            document = factory.newDocumentBuilder().newDocument();

            Element project = addProject(proj, stat.summaryStep.getFileList());
            // Here sameDir is true, so addClasspathId lists each library by its full path and
            // nothing is copied.
            addClasspathId(project);
            stat.finishStep.setProgressValue(10);

            addPrepareTarget(project);

            addCleanTarget(project);

            addCompileTarget(project);

            String run = stat.antStep.getRunTarget();
            // A run target is added only for a name longer than one character; null or a name like
            // "A" skips it.
            if (run!=null && run.length()>1){ addRunTarget(project,run); }
            stat.finishStep.setProgressValue(70);

            saveAntBuild();
            // Pauses 300 ms before the bar reaches 100.
            Thread.sleep(300L);
            stat.finishStep.setProgressValue(100);
    }

    /** Deploy an entire project to the file system */
    private void deployEntireProject(BProject proj) throws Exception{
        // The result is dest/src for sources, dest/classes for output, dest/doc for javadoc and
        // dest/libs for libraries.
        srcSubdir="src";
        classesSubdir="classes";
        docSubdir="doc";
        libSubdir="libs";

        document = factory.newDocumentBuilder().newDocument();

        Element project = addProject(proj, stat.summaryStep.getFileList());
        addClasspathId(project);
        stat.finishStep.setProgressValue(10);

        addPrepareTarget(project);
        addCleanTarget(project);
        Thread.sleep(300L);
        stat.finishStep.setProgressValue(20);

        addCompileTarget(project);
        Thread.sleep(300L);

        String run=stat.antStep.getRunTarget();
        if (run!=null && run.length()>1){ addRunTarget(project,run); }
        stat.finishStep.setProgressValue(50);

        // Copies happen after all targets are built, and the files land where the properties and
        // the classpath entries point.
        copyFileList();
        copyLibraryList();
        Thread.sleep(300L);
        stat.finishStep.setProgressValue(70);

        // build.xml is written last, into the root of the destination folder.
        saveAntBuild();
        Thread.sleep(300L);
        stat.finishStep.setProgressValue(100);
    }

    /** Copy all the selected files to the destination */
    private void copyFileList(){
        File dstDir=stat.directoryStep.getSelectedFile();
        // Each element is cast to File; anything else throws ClassCastException, which
        // deployProject reports.
        for(File f:(Vector<File>)stat.summaryStep.getFileList()){
            File fn=new File(dstDir,srcSubdir);
            // Example: sourceDir /home/p and file /home/p/pkg/A.java give "/pkg/A.java", so the
            // copy goes to dest/src/pkg/A.java.
            fn=new File(fn,getLastPart(sourceDir,f));
            Utils.copyFile(fn,f);
        }
    }

    /** Copy all the selected libraries to the destination library subdir */
    private void copyLibraryList(){
        File dstDir=stat.directoryStep.getSelectedFile();
        File fn=new File(dstDir,libSubdir);
        for(File f:(Vector<File>)stat.summaryStep.getLibraryList()){
            // Libraries are placed flat by file name, so two libraries with the same name end up
            // as one file.
            Utils.copyFile(new File(fn,f.getName()),f);
        }
    }
    /** Add the ant project element with the directory properties */
    private Element addProject(BProject proj,Vector files)
        throws DeployException,ProjectNotOpenException{

        Element project=document.createElement("project");
        document.appendChild(project);
        project.setAttribute("name", proj.getName());
        project.setAttribute("basedir", ".");
        // basedir "." makes every relative property resolve from the folder holding build.xml, and
        // a plain ant call runs compile.
        project.setAttribute("default", "compile");

        // Targets refer to these values as ${src.dir}, ${compile.outdir} and ${javadoc.outdir}.
        addProperty(project, "src.dir",        srcSubdir);
        addProperty(project, "compile.outdir", classesSubdir);
        addProperty(project, "javadoc.outdir", docSubdir);

        return project;
    }

    /** Add ant a target named target element to the project root */
    private Element addTarget(Element root,String targetName){
        Element target=document.createElement("target");
        target.setAttribute("name", targetName);
        // The new target is appended as the last child of root.
        root.appendChild(target);
        return target;
    }

    /** Add a prepare target */
    private Element addPrepareTarget(Element root){
        Element target=document.createElement("target");
        root.appendChild(target);
        target.setAttribute("name","prepare");
        // prepare creates both output folders; compile depends on it, so they exist before javac
        // runs.
        target.appendChild(document.createElement("tstamp"));
        Element node=document.createElement("mkdir");
        node.setAttribute("dir",            "${compile.outdir}");
        target.appendChild(node);
        node=document.createElement("mkdir");
        node.setAttribute("dir",            "${javadoc.outdir}");
        target.appendChild(node);
        return target;
    }

    /** Add the javac compilation target to the xml build file */
    private void addCompileTarget(Element root){
        Element target=addTarget(root,"compile");
        // addTarget has already appended the target as the last child, and appending it again
        // leaves it in the same place.
        root.appendChild(target);
        target.setAttribute("depends",      "prepare");
        Element javac=document.createElement("javac");
        target.appendChild(javac);
        javac.setAttribute("destdir",   "${compile.outdir}");
        javac.setAttribute("srcdir",    "${src.dir}");
        javac.setAttribute("debug",     "on");
        // Sources are always read as Cp1252, whatever the project uses.
        javac.setAttribute("encoding",  "Cp1252");
        // Refers to the path with id "classpath" that addClasspathId adds to the project.
        addClasspathRefid(javac);
    }

    /**
    * The clean target deletes only the .class files in the output directory,
    * so that sources sharing that directory are kept, and the javadoc directory
    */
    private void addCleanTarget(Element root){
        Element target=addTarget(root,"clean");
        target.appendChild(document.createComment("Delete ouput directories"));
        Element node, fileset, newnode;
        node=document.createElement("delete");
        fileset=document.createElement("fileset");
        fileset.setAttribute("dir",         "${compile.outdir}");
        fileset.setAttribute("casesensitive","yes");
        newnode=document.createElement("include");
        newnode.setAttribute("name",        "**/*.class");
        fileset.appendChild(newnode);
        node.appendChild(fileset);
        target.appendChild(node);
        node=document.createElement("delete");
        // The whole javadoc folder is removed, not only selected files.
        node.setAttribute("dir",            "${javadoc.outdir}");
        target.appendChild(node);
    }

    /** Add the run target to the ant build */
    private void addRunTarget(Element root,String classname){
        Element target=addTarget(root,"run");
        // Running "run" triggers compile, which triggers prepare.
        target.setAttribute("depends", "compile");
        target.appendChild(document.createComment("Use this target if you want to run the project"));
        Element java=document.createElement("java");
        target.appendChild(java);
        java.setAttribute("classname", classname);
        // fork yes starts the class in a separate JVM instead of inside Ant.
        java.setAttribute("fork",      "yes");
        this.addClasspathRefid(java);
    }

    /** Add the classpath-refid to the node */
    private void addClasspathRefid(Element root){
        Element node=document.createElement("classpath");
        node.setAttribute("refid","classpath");
        root.appendChild(node);
    }

    /** Add the classpath to the destination directory and a library subdir */
    private void addClasspathId(Element root){
        Element node=document.createElement("path");
        node.setAttribute("id", "classpath");
        root.appendChild(node);
        // The compile output folder always comes first on the classpath.
        addPathelement(node,"location","${compile.outdir}");

        Vector libs=stat.summaryStep.getLibraryList();
        // With no libraries, the path holds only the output folder.
        if (libs.size()<1) { return; } // Nothing

        // Relies on sourceDir and destinationDir set earlier by deployProject.
        boolean sameDir=destinationDir.equals(sourceDir);
        for(Enumeration e=libs.elements();e.hasMoreElements();){
            File f=(File)e.nextElement();
            // Example: library /home/lib/x.jar becomes "/home/lib/x.jar" in build-only mode and
            // "libs/x.jar" in a full export, which is where copyLibraryList puts it.
            if(sameDir) { addPathelement(node,"location",f.toString()); }
            else { addPathelement(node,"location",libSubdir+"/"+f.getName()); }
        }
    }

    /** Save the ant build file */
    private void saveAntBuild()
        throws TransformerConfigurationException,TransformerException,
        IOException{
        Transformer transformer;
        // The stylesheet is loaded from the classpath next to this class, and its stream is closed
        // as soon as the Transformer has been created from it.
        try (InputStream style = getClass().getResourceAsStream("indenter.xml")) {
            StreamSource source = new StreamSource(style);
            transformer = tFactory.newTransformer(source);
        }
        DOMSource out = new DOMSource(document);
        // Any existing build.xml in the destination is replaced.
        try (FileOutputStream fos=new FileOutputStream(new File(destinationDir,ANT_BUILD_FILENAME))) {
            StreamResult res = new StreamResult(fos);
            transformer.transform(out, res);
            fos.flush();
        }
    }

    /** Return the correct fileset node */
    private Element getFileset(String dirName,Vector set){
        Element fileset=document.createElement("fileset");
        fileset.setAttribute("dir",      dirName);
        // Each element adds one include whose pattern is that element's toString().
        for(Object o:set){
            String name=o.toString();
            Element nd=document.createElement("include");
            nd.setAttribute("name",      name);
            fileset.appendChild(nd);
        }
        return fileset;
    }

    /** Add a xml:name=property,value=value node  */
    private void addProperty(Element root,String property,String value){
        Element node=document.createElement("property");
        node.setAttribute("name",    property);
        node.setAttribute("value",   value);
        root.appendChild(node);
    }

    /** Add a classpath element as 3rd level node */
    private void addPathelement(Element root,String k,String v){
        Element node=document.createElement("pathelement");
        node.setAttribute(k,v);
        root.appendChild(node);
    }

    /** Return the correct part of a file cutting the root directory part */
    private String getLastPart(File dir,File file){
        String dirName=dir.toString();
        String fileName=file.toString();
        // This is a plain string-prefix test on the two path strings.
        if (!fileName.startsWith(dirName)){
            JOptionPane.showMessageDialog(
                null,
                classname+"getLastPart: cannot match "+file+" with"+dir
                );            
            // If there is no match, only the bare file name is kept, so the copy goes directly
            // into the src folder.
            return file.getName();
        }
        // The remainder keeps its leading separator, for example "/pkg/A.java".
        return fileName.substring(dirName.length());
    }
}
