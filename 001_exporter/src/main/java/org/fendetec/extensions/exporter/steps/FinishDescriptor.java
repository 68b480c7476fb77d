/*
 * Last wizard page. It resets the progress display and disables the Next and Back buttons, then
 * runs the project export on a separate thread once the page is visible. When the export returns,
 * the buttons are re-enabled and the label is changed on the Swing event thread.
 */
package org.fendetec.extensions.exporter.steps;

import com.nexes.wizard.WizardPanelDescriptor;

import javax.swing.SwingUtilities;

import org.fendetec.extensions.exporter.Stat;

public class FinishDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = "FinishDescriptor";

    private final Stat stat;

    public FinishDescriptor(Stat statInfo) {
        super(IDENTIFIER, statInfo.finishStep = new FinishStep(statInfo));
        this.stat = statInfo;
    }

    /**
     * No next.
     */
    public Object getNextPanelDescriptor() {
        return WizardPanelDescriptor.FINISH;
    }

    public Object getBackPanelDescriptor() {
        return SummaryDescriptor.IDENTIFIER;
    }

    public void aboutToDisplayPanel() {
        stat.finishStep.setProgressValue(0);
        stat.finishStep.setProgressLabel("Export in progress");
        // Both buttons stay off for the whole export, so the user cannot leave or finish the
        // wizard while it runs.
        getWizard().setNextFinishButtonEnabled(false);
        getWizard().setBackButtonEnabled(false);
    }

    public void displayingPanel() {
        // Start files deployment thread.
        final Thread deployThread = new Thread(new DeployRunnable());
        // A separate thread keeps the Swing event thread free, so the page can repaint while the
        // export runs.
        deployThread.start();
    }

    /**
     * Deploys the current project and re-enables the wizard buttons afterwards.
     */
    private final class DeployRunnable implements Runnable {
        public void run() {
            stat.xml.deployProject(stat.curProject);
            // The buttons are re-enabled only after deployProject has returned, on the Swing thread.
            SwingUtilities.invokeLater(() -> {
                getWizard().setNextFinishButtonEnabled(true);
                getWizard().setBackButtonEnabled(true);
                stat.finishStep.setProgressLabel("Export complete");
            });
        }
    }
}
