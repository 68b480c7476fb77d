package org.fendetec.extensions.exporter.steps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.fendetec.extensions.exporter.Stat;

/**
 * Completion panel for the BlueJ application extractor tool.
 */
public class FinishStep extends JPanel {
    
    private final Stat stat;

    private Thread deployThread;

    /**
     * Shows "Export in progress" until DeployRunnable sets it to "Export complete".
     */
    private JLabel progressLabel;

    /**
     * Uses the JProgressBar default range of 0 to 100.
     */
    private JProgressBar progressBar;

    public FinishStep(Stat statInfo) {
        this.stat = statInfo;
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        // Row 0 holds the status label. It stretches in both directions and takes all the vertical
        // space.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;

        progressLabel = new JLabel("Export in progress");
        add(progressLabel, gbc);

        // Row 1 holds the progress bar, which fills the full width.
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        progressBar = new JProgressBar();
        add(progressBar, gbc);
    }

    /**
     * Set the text label of the completion step.
     * 
     * @param value
     *                String with new text for the label.
     */
    public final void setProgressLabel(String value) {
        progressLabel.setText(value);
    }

    /**
     * Set the progress indicator to the specified value. Range is 0 to 100.
     * 
     * @param value
     *                Percentage of task completed.
     */
    public final void setProgressValue(int value) {
        // Values outside the bar's 0 to 100 range are clamped by JProgressBar.
        progressBar.setValue(value);
    }    
}
