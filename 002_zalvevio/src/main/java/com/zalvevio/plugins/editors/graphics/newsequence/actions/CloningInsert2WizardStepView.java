package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JTextArea;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

/**
 * The insert step of the cloning wizard: the vector's residues around both cut sites, both
 * strands, with the insert between them, before and after cutting.
 */
public class CloningInsert2WizardStepView extends ClcWizardStepView {

    private static final long serialVersionUID = 1L;

    private final JTextArea preview = new JTextArea();

    public CloningInsert2WizardStepView(CloningInsertWizardStep step) {
        super(step);
        setLayout(new BorderLayout());
        preview.setEditable(false);
        preview.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(preview, BorderLayout.CENTER);
        // Handed to the step only after the text area is set up, so the step sees a finished view.
        step.setView(this);
    }

    /** Shows the preview as the step's settings give it. */
    public void restoreDefault() {
        refresh();
    }

    /** Builds the rows of the step anew (names from the insert) and shows them. */
    public void refresh() {
        CloningInsertWizardStep step = (CloningInsertWizardStep) getModel();
        Sequence insert = step.getInsertSequence();
        // Two strings: the insert's residues and its complement.
        String top = insert.getString(), bottom = SequenceTools.getComplement(insert).getString();
        String name = insert.getName();
        // The six-slot arrays put the strand text and the name in slots 1 and 4. All names are
        // given to the step before its rows are built.
        step.setPrimerNames(new String[] {top, bottom});
        step.setCutNames(new String[] {"", top, "", "", bottom, ""});
        step.setLabelNames(new String[] {name, name});
        step.setCutLabelNames(new String[] {"", name, "", "", name, ""});
        step.buildPreviewRows();
        StringBuilder text = new StringBuilder();
        for (String[][] rows : new String[][][] {step.getPreviewRows(), step.getCutPreviewRows()}) {
            // columns as wide as their widest cell, so that the strands stand over each other; the
            // vector's end keeps its last residues in line, as a cut takes residues off its start
            int[] widths = new int[rows[0].length];
            for (String[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    widths[i] = Math.max(widths[i], row[i].length());
                }
            }
            for (String[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    String padding = " ".repeat(widths[i] - row[i].length());
                    text.append(i == row.length - 1 ? padding + row[i] : row[i] + padding);
                }
                text.append('\n');
            }
            // A blank line separates the rows before cutting from those after.
            text.append('\n');
        }
        preview.setText(text.toString());
    }

    public String getPreviewText() {
        return preview.getText();
    }
}
