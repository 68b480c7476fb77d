package org.fendetec.extensions.exporter.steps;

import com.nexes.wizard.WizardPanelDescriptor;

import org.fendetec.extensions.exporter.Stat;

/**
 * Descriptor for the summary list panel.
 */
public class SummaryDescriptor extends WizardPanelDescriptor {
    public static final String IDENTIFIER = "SummaryDescriptor";

    private final Stat stat;

    /**
     * Construct WizardPanelDescriptor and class wide references.
     */
    public SummaryDescriptor(Stat statInfo) {
        // The panel is published in Stat.summaryStep so other code can reach the file and library
        // lists.
        super(IDENTIFIER, statInfo.summaryStep = new SummaryStep(statInfo));
        this.stat = statInfo;
    }

    @Override
    public Object getNextPanelDescriptor() {
        return FinishDescriptor.IDENTIFIER;
    }

    @Override
    public Object getBackPanelDescriptor() {
        return AntDescriptor.IDENTIFIER;
    }

    @Override
    public void aboutToDisplayPanel() {
        /* Update classes summary when the panel is made visible. */
        stat.summaryStep.fillSummary();
    }
}
