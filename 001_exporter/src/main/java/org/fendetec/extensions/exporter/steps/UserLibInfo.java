package org.fendetec.extensions.exporter.steps;

import java.io.File;

import javax.swing.JCheckBox;

/**
 * Little data class associated with UserLibrary selection which holds both the check box and the
 * original source library file information together.
 * <p>
 * 
 * The source file can be retrieved once the user has selected her desired libraries in the Program
 * extractor Tool.
 */
public class UserLibInfo {
    private File sourceFile;

    /**
     * The checkbox holds the selection state. No separate flag is kept.
     */
    private JCheckBox checkBox;

    /**
     * Create user library information object.
     * 
     * The associated userlibrary-checkbox is also created.
     */
    public UserLibInfo(File aFile) {
        sourceFile = aFile;
        // Starts unselected and is labelled with the file name only, so two libraries with the
        // same name look identical.
        checkBox = new JCheckBox(sourceFile.getName(), false);
    }

    /**
     * Returns the checkbox associated with this user library
     * 
     * @return JCheckBox for selecting this user library.
     */
    public JCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns the file holding the original user library
     * 
     * @return File holding the original user library.
     */
    public File getFile() {
        return sourceFile;
    }

    /**
     * Returns the checkbox value state
     * 
     * @return true if the userlibray checkbox is selected.
     */
    public boolean isSelected() {
        // Reads the checkbox live, so the result reflects the user's latest click.
        return checkBox.isSelected();
    }
}
