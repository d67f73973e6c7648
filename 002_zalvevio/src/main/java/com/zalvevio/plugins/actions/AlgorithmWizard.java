/*
 * Walks a tool's chain of wizard steps, from getFirstWizardStepModel through next. Each step is
 * loaded with settings kept from an earlier run, shown in a modal dialog if it has a view, and
 * then its settings are stored again. The map is static and lives as long as the class, so
 * settings carry over between runs, and between tools whose steps share an id.
 */
package com.zalvevio.plugins.actions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Shows the wizard steps of a tool, one modal dialog per step that has a view, and remembers
 * each step's settings for the tool's next run.
 */
public final class AlgorithmWizard {

    /** The saved settings of each step, by step id, from earlier runs. */
    private static final Map<String, HashMap> remembered = new HashMap<String, HashMap>();

    private AlgorithmWizard() {
    }

    /** Runs the steps; false when the user cancelled. */
    public static boolean show(WorkbenchManager manager, Algorithm algorithm, String title) {
        ClcWizardStepModel step = algorithm.getFirstWizardStepModel(manager, null);
        while (step != null) {
            HashMap saved = remembered.get(step.getUniqueStepID());
            if (saved != null) {
                step.loadModel(saved);
            }
            // A step without a view is not shown, but it is still saved and passed. A cancelled
            // dialog ends the walk at once, so that step's changes are not stored, while those of
            // earlier steps are.
            if (step.getView() != null && !showStep(manager, step, title)) {
                return false;
            }
            HashMap state = step.saveModel();
            if (state != null) {
                remembered.put(step.getUniqueStepID(), state);
            }
            step = step.next();
        }
        return true;
    }

    private static boolean showStep(WorkbenchManager manager, ClcWizardStepModel step, String title) {
        final JDialog dialog = new JDialog(manager.getMainFrame(), title, true);
        // A one-element array lets the listener lambda set the result. It stays false if the
        // dialog is closed by Cancel or by the window frame.
        final boolean[] accepted = new boolean[1];
        JButton finish = new JButton(step.next() == null ? "Finish" : "Next");
        finish.addActionListener(e -> {
            // While the step's model is not committable, the Next or Finish button does nothing
            // and the dialog stays open.
            if (!step.isCommitable()) {
                return;
            }
            accepted[0] = true;
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(finish);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(step.getView(), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(finish);
        dialog.pack();
        dialog.setLocationRelativeTo(manager.getMainFrame());
        // The dialog is modal, so this call blocks until the dialog is closed, and accepted is
        // read only afterwards.
        dialog.setVisible(true);
        return accepted[0];
    }
}
