/*
 * Stand-in for the com.nexes.wizard library: a small working replacement, written from the calls
 * that the Project Exporter makes. A descriptor is one page of a Wizard: its panel and the ids of
 * the pages before and after it.
 */
package com.nexes.wizard;

import java.awt.Component;

public class WizardPanelDescriptor
{
    /** The next id of the last page: there Next reads "Finish" and closes the wizard. */
    public static final Object FINISH = "FINISH";

    final Component panel;
    private Wizard wizard;

    public WizardPanelDescriptor(Object id, Component panel)
    {
        this.panel = panel;
    }

    /** The id of the page that Next shows. */
    public Object getNextPanelDescriptor()
    {
        return null;
    }

    /** The id of the page that Back shows, or null on the first page. */
    public Object getBackPanelDescriptor()
    {
        return null;
    }

    /** Called before the page is shown, after the buttons are set to their default states. */
    public void aboutToDisplayPanel()
    {
    }

    /** Called once the page is shown. */
    public void displayingPanel()
    {
    }

    /** The wizard that this page is registered with. */
    public final Wizard getWizard()
    {
        return wizard;
    }

    void setWizard(Wizard wizard)
    {
        this.wizard = wizard;
    }
}
