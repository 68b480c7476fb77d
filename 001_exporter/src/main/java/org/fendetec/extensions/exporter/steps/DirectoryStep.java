package org.fendetec.extensions.exporter.steps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fendetec.extensions.exporter.Stat;

/**
 * Dialog page for choosing the build directory.
 */
public class DirectoryStep extends JPanel {
    
    private final Stat stat;

    /**
     * Receives an "update" action after every change to the input field. It may be null.
     */
    private ActionListener acceptListener;

    /**
     * Null unless the field text names an existing, writable directory.
     */
    private File selectedDir;

    private JTextField selectedField;

    private JButton openDirectoryBrowser;

    private JFileChooser directoryChooser;

    public DirectoryStep(Stat statInfo) {
        this.stat = statInfo;
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        // Row 0 holds the prompt label, spanning both columns.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;

        JLabel label = new JLabel("Select a folder to extract files to:");
        add(label, gbc);

        directoryChooser = new JFileChooser();
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        selectedField = new JTextField(20);
        selectedField.getDocument().addDocumentListener(new ChangeListener());

        openDirectoryBrowser = new JButton("Browse ...");
        openDirectoryBrowser.addActionListener(new ButtonHandler());

        // Row 1 holds the text field, which takes all the extra width, and the browse button at
        // its natural size.
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        add(selectedField, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.gridx++;
        // Leaves a 4-pixel gap between the text field and the button.
        gbc.insets = new Insets(0, 4, 0, 0);
        add(openDirectoryBrowser, gbc);
    }

    /**
     * Returns the currently selected directory.
     * 
     * @return the File telling the directory.
     */
    public File getSelectedFile() {
        return selectedDir;
    }

    /**
     * Sets a listener that will be informed whenever the text contained within the input field
     * changes. The actionPerformed method of the listener will be called with an actionEvent
     * carrying 'update' as action command.
     * 
     * @param listener
     *                ActionListener to be notified.
     */
    /* Package */void setFilterAcceptListener(ActionListener listener) {
        acceptListener = listener;
    }

    /**
     * Handle contents of input field and validate the selected file as a directory.
     */
    private void parseInputField() {
        try {
            // Each check that fails sets selectedDir to null. A later check then throws on the
            // null, the exception is caught, and the result stays null.
            selectedDir = new File(selectedField.getText());
            if (!selectedDir.exists()) {
                selectedDir = null;
            }
            if (!selectedDir.isDirectory()) {
                selectedDir = null;
            }
            if (!selectedDir.canWrite()) {
                selectedDir = null;
            }
        }
        catch (Exception e) {
            /* Directory is invalid, fall through and notify listener */
        }
        // Notify listener that the input has changed
        if (acceptListener != null) {
            // The listener is notified whether or not the text formed a valid directory.
            acceptListener.actionPerformed(new ActionEvent(this,
                    1, "update"));
        }
    }

    /**
     * This private class handles changes to the directory input field.
     */
    private final class ChangeListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            // All three document events lead to the same full revalidation of the field text.
            parseInputField();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            parseInputField();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            parseInputField();
        }
    }

    /**
     * Handles the click on the 'browse' button, which will open a file selection dialog.
     */
    private final class ButtonHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The chosen path is written into the text field. The document listener then validates
            // it exactly as if it had been typed.
            if (directoryChooser.showOpenDialog(stat.bluej.getCurrentFrame()) == JFileChooser.APPROVE_OPTION) {
                // Use this directory just like the user typed it in.
                selectedField.setText(directoryChooser.getSelectedFile().toString());
            }
        }
    }
}
