/*
 * Shared state handed to every part of the exporter. It holds fixed references to BlueJ and the
 * extension, plus public fields that other code sets later: the menu, the XML services, the open
 * wizard, the four step objects and the project picked from the menu.
 */
package org.fendetec.extensions.exporter;

import bluej.extensions.BProject;
import bluej.extensions.BlueJ;

import com.nexes.wizard.Wizard;

import org.fendetec.extensions.exporter.steps.AntStep;
import org.fendetec.extensions.exporter.steps.DirectoryStep;
import org.fendetec.extensions.exporter.steps.FinishStep;
import org.fendetec.extensions.exporter.steps.SummaryStep;

public class Stat{
    
    public final BlueJ bluej;
    
    public final Exporter exporter;
    
    public MenuBuilder menu;
    
    public XmlServices xml;
    
    public Wizard wizard;
    
    /**
     * The step objects are read by XmlServices for the chosen directory, file lists, library list,
     * run target and progress bar.
     */
    public DirectoryStep directoryStep;
    
    public AntStep antStep;
    
    public SummaryStep summaryStep;
    
    public FinishStep finishStep;
    
    /**
     * Set by MenuBuilder.actionPerformed on each click of the export entry.
     */
    public BProject curProject;
    
    public Stat(BlueJ bluej,Exporter exporter){
        this.bluej=bluej;
        this.exporter=exporter;
    }
    
}
