/*
 * Stand-in for the com.nexes.wizard library: a small working replacement, written from the calls
 * that the Project Exporter makes. A modal dialog that shows one registered page at a time, with
 * Back, Next (or Finish) and Cancel buttons.
 */
package com.nexes.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class Wizard
{
    private final JDialog dialog;
    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final JButton backButton = new JButton("Back");
    private final JButton nextButton = new JButton("Next");
    private final Map<Object, WizardPanelDescriptor> descriptors = new HashMap<>();
    private WizardPanelDescriptor current;

    public Wizard(Frame owner)
    {
        dialog = new JDialog(owner, true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JButton cancelButton = new JButton("Cancel");
        backButton.addActionListener(e -> setCurrentPanel(current.getBackPanelDescriptor()));
        nextButton.addActionListener(e -> {
            Object next = current.getNextPanelDescriptor();
            if (next == WizardPanelDescriptor.FINISH) {
                dialog.dispose();
            }
            else {
                setCurrentPanel(next);
            }
        });
        cancelButton.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        dialog.getContentPane().add(pages, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void setTitle(String title)
    {
        dialog.setTitle(title);
    }

    public JDialog getDialog()
    {
        return dialog;
    }

    public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor)
    {
        descriptor.setWizard(this);
        descriptors.put(id, descriptor);
        pages.add(descriptor.panel, id.toString());
        dialog.pack();
    }

    /** Shows the page registered under id: default buttons, aboutToDisplayPanel, show, displayingPanel. */
    public void setCurrentPanel(Object id)
    {
        current = descriptors.get(id);
        setBackButtonEnabled(current.getBackPanelDescriptor() != null);
        setNextFinishButtonEnabled(true);
        nextButton.setText(current.getNextPanelDescriptor() == WizardPanelDescriptor.FINISH
                           ? "Finish" : "Next");
        current.aboutToDisplayPanel();
        cards.show(pages, id.toString());
        current.displayingPanel();
    }

    /** Blocks until the wizard is closed. */
    public void showModalDialog()
    {
        // Unlike the com.nexes.wizard library, whose showModalDialog returns an int code telling
        // Finish from Cancel or error, this stub returns nothing, so a caller cannot tell how the
        // dialog was closed.
        dialog.setVisible(true);
    }

    public void setNextFinishButtonEnabled(boolean enabled)
    {
        nextButton.setEnabled(enabled);
    }

    public void setBackButtonEnabled(boolean enabled)
    {
        backButton.setEnabled(enabled);
    }
}
