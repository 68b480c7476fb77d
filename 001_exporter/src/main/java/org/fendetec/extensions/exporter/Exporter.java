/*
 * BlueJ extension entry point that ties the exporter together through one shared Stat object.
 * startup creates that Stat, builds the menu generator and the XML services around it, and
 * registers the menu with BlueJ. When the menu item is chosen, MenuBuilder calls showWizard, which
 * builds a new modal wizard with four step panels over the same Stat and opens it. The remaining
 * methods give BlueJ fixed name, version, description and help-URL values.
 */
package org.fendetec.extensions.exporter;

import bluej.extensions.BlueJ;
import bluej.extensions.Extension;

import com.nexes.wizard.Wizard;

import java.net.URL;

import org.fendetec.extensions.exporter.steps.AntDescriptor;
import org.fendetec.extensions.exporter.steps.DirectoryDescriptor;
import org.fendetec.extensions.exporter.steps.FinishDescriptor;
import org.fendetec.extensions.exporter.steps.SummaryDescriptor;

public class Exporter extends Extension{

    private Stat stat;

    /**
     * Stat must exist before MenuBuilder and XmlServices are built, since both keep a reference to
     * it, and the menu is handed to BlueJ only once Stat.menu and Stat.xml are filled in.
     */
    public void startup(BlueJ bluej){
        this.stat=new Stat(bluej,this);
        stat.menu=new MenuBuilder(stat);
        stat.xml=new XmlServices(stat);
        stat.bluej.setMenuGenerator(stat.menu);
    }


    /**
     * Show the export wizard
     */
    void showWizard(){
        //Instantiate the wizard container
        stat.wizard=new Wizard(stat.bluej.getCurrentFrame());
        // A new Wizard is created on each call and stored in Stat, so the steps always see the
        // wizard that is open now.
        stat.wizard.setTitle("Export BlueJ Project");

        //Register the wizard panels, starting from the directory selection
        DirectoryDescriptor directoryDescriptor=new DirectoryDescriptor(stat);
        stat.wizard.registerWizardPanel(DirectoryDescriptor.IDENTIFIER, directoryDescriptor);
        // Directory selection is the first page shown; the later pages are only registered here,
        // and this method does not decide their order.
        stat.wizard.setCurrentPanel(DirectoryDescriptor.IDENTIFIER);

        AntDescriptor antDescriptor=new AntDescriptor(stat);
        stat.wizard.registerWizardPanel(AntDescriptor.IDENTIFIER, antDescriptor);


        SummaryDescriptor summaryDescriptor=new SummaryDescriptor(stat);
        stat.wizard.registerWizardPanel(SummaryDescriptor.IDENTIFIER, summaryDescriptor);

        FinishDescriptor finishDescriptor=new FinishDescriptor(stat);
        stat.wizard.registerWizardPanel(FinishDescriptor.IDENTIFIER, finishDescriptor);

        //Show the wizard
        stat.wizard.getDialog().setLocationRelativeTo(null);
        // The dialog is modal, so this call returns only after the wizard is closed.
        stat.wizard.showModalDialog();

    }


    /**
     * Reports compatibility with any BlueJ version without checking it.
     */
    public boolean isCompatible(){return true;}

    public String getVersion(){
        return "28 July 2005";
    }

    public String getName(){return "Project Exporter";}

    public String getDescription(){
        return "Provides a mean to export current "+
            "BlueJ projects to other systems. Eg: "+
            "NetBeans";
    }

    public URL getURL(){
        try{
            // If the URL cannot be built, the exception is swallowed and null is returned.
            return new URL(
                "https://bluej-project-exporter.dev.java.net/usage.html"
                );
        }catch(Exception e){return null;}
    }
}
