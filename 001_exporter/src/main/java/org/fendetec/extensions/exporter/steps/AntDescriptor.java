/*
 * Wizard page between the directory page and the summary page. It builds the AntStep panel, stores
 * it on the shared Stat, and rescans the project for main classes each time the page is shown.
 */
package org.fendetec.extensions.exporter.steps;

import com.nexes.wizard.WizardPanelDescriptor;

import org.fendetec.extensions.exporter.Stat;

public class AntDescriptor extends WizardPanelDescriptor {
    public static final String IDENTIFIER = "AntDescriptor";

    private final Stat stat;

    public AntDescriptor(Stat statInfo) {
        super(IDENTIFIER, statInfo.antStep = new AntStep(statInfo));
        this.stat = statInfo;
    }

    public Object getNextPanelDescriptor() {
        return SummaryDescriptor.IDENTIFIER;
    }

    public Object getBackPanelDescriptor() {
        return DirectoryDescriptor.IDENTIFIER;
    }

    @Override
    public void aboutToDisplayPanel() {
        stat.antStep.findMainClass();
    }
}
