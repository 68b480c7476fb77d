/*
 * Supplies the BlueJ Tools menu entry that opens the export wizard. Each time BlueJ builds or
 * refreshes the entry, the package it was shown for is remembered. A click copies that package's
 * project into the shared state, opens the wizard and shows any failure in a dialog.
 */
package org.fendetec.extensions.exporter;

import bluej.extensions.BPackage;
import bluej.extensions.MenuGenerator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MenuBuilder extends MenuGenerator implements ActionListener{
    private final Stat stat;
    private String aLabel;
    /**
     * Last package the Tools entry was built or refreshed for; actionPerformed reads it.
     */
    private BPackage curPkg;

    MenuBuilder(Stat stat){
        this.stat=stat;
        this.aLabel="Export Project";
    }

    public JMenuItem getToolsMenuItem(BPackage pkg){
        this.curPkg=pkg;
        JMenuItem mi=new JMenuItem(aLabel);
        mi.setEnabled(isMenuEnabled(pkg));
        mi.addActionListener(this);
        return mi;
    }

    public void notifyPostToolsMenu(BPackage pkg,JMenuItem mi){
        this.curPkg=pkg;
        mi.setEnabled(isMenuEnabled(pkg));
    }

    /**
     * The entry is enabled only while a package is open, meaning pkg is not null.
     */
    private boolean isMenuEnabled(BPackage pkg){return pkg!=null;}

    public void actionPerformed(ActionEvent ev){
        try{
            // Sets the shared current project before the wizard opens.
            stat.curProject=curPkg.getProject();
            stat.exporter.showWizard();
        }catch(Exception e){
            JOptionPane.showMessageDialog(
                null,
                "MenuBuilder.actionPerformed: Exception="+e
                );
            e.printStackTrace();
        }
    }
}
