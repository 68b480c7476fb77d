/*
 * First wizard page. It wraps the DirectoryStep panel, stores it on the shared Stat, and keeps the
 * Next button enabled only while the panel holds a valid directory. The panel calls back through
 * DirectoryListener on each edit, and the button state is also rechecked whenever the page is
 * shown.
 */
package org.fendetec.extensions.exporter.steps;

import com.nexes.wizard.WizardPanelDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.fendetec.extensions.exporter.Stat;

public class DirectoryDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = "DirectoryDescriptor";

    private final Stat stat;

    public DirectoryDescriptor(Stat statInfo) {
        super(IDENTIFIER, statInfo.directoryStep = new DirectoryStep(statInfo));
        this.stat = statInfo;
        // Without this listener the Next button would change only when the page is shown, not
        // while the user types or browses.
        stat.directoryStep.setFilterAcceptListener(new DirectoryListener());
    }

    /**
     * @return the identifier of the next panel
     */
    @Override
    public Object getNextPanelDescriptor() {
        return AntDescriptor.IDENTIFIER;
    }

    /**
     * @return null
     */
    @Override
    public Object getBackPanelDescriptor() {
        return null;
    }

    @Override
    public void aboutToDisplayPanel() {
        checkNextButtonState();
    }

    private void checkNextButtonState() {
        File selectedFile = stat.directoryStep.getSelectedFile();
        getWizard().setNextFinishButtonEnabled(selectedFile != null);
    }

    /**
     * Trivial listener notified when the directory input field changes.
     */
    private final class DirectoryListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            checkNextButtonState();
        }
    }
}
