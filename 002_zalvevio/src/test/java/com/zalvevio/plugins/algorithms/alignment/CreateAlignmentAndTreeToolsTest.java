/*
 * Starts a workbench with a temporary settings folder and opens three short DNA sequences as
 * editors on the event thread. It then runs the Create alignment tool and the Create tree tool
 * from the toolbox, in that order, and checks the editors their results open in. The tree step
 * works on what the alignment step left open, so the two runs must keep this order. The run helper
 * passes a dialog callback that collects every button of the tool's dialog through the nested
 * Buttons class, and uses it to switch on maximum-likelihood fitting when asked.
 */
package com.zalvevio.plugins.algorithms.alignment;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.clc.editors.graph.ToolboxRun;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentView;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentViewEditor;
import com.zalvevio.plugins.editors.graphics.tree.PhyloTreeEditor;

import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Create Alignment and Create Tree tools run from the toolbox of the started workbench; their
 * results open in the alignment view and the tree view.
 */
class CreateAlignmentAndTreeToolsTest {

    @TempDir
    File settings;

    WorkbenchManager wm;

    @Test
    void alignThreeSequencesThenBuildAFittedTree() throws Exception {
        wm = WorkbenchTestSupport.start(settings);
        String[] residues = {"ACGTTGCAACGTAGGT", "ACGTTGCACGTAGGT", "ACGATGCAACGTAGG"};
        onEdt(() -> {
            for (int i = 0; i < residues.length; i++) {
                // Opening each sequence in an editor makes it one of the open objects the toolbox
                // tool runs on; the sequences are named s0, s1 and s2.
                wm.getEditorManager().showEditor(WorkbenchTestSupport.sequence("s" + i, residues[i]));
            }
            return null;
        });
        Editor alignmentView = run("Create alignment", false);
        assertTrue(alignmentView instanceof AlignmentViewEditor);
        AlignmentView view = (AlignmentView) alignmentView.getModelView();
        String[] rows = onEdt(() -> new String[] {view.getRowText(0), view.getRowText(1), view.getRowText(2)});
        // Rows are sorted before comparing, so the check does not depend on the order the
        // alignment gives the sequences; each 15-residue input gets one gap to match the
        // 16-residue s0, s1 inside at index 7 and s2 at the end.
        java.util.Arrays.sort(rows);
        assertEquals("[ACGATGCAACGTAGG-, ACGTTGC-ACGTAGGT, ACGTTGCAACGTAGGT]", java.util.Arrays.toString(rows));

        Editor treeView = run("Create tree", true);
        assertTrue(treeView instanceof PhyloTreeEditor);
        // Five nodes for the three sequences; the log-likelihood annotation is expected because
        // this run turned on maximum-likelihood fitting.
        assertEquals(5, ((PhyloTree) treeView.getObject()).getNodeCount());
        assertNotNull(treeView.getObject().getTransientAnnotation(PhyloTreeEditor.LOG_LIKELIHOOD));
        WorkbenchTestSupport.closeMainWindow(wm);
    }

    /** Runs the toolbox tool on the open objects (with maximum likelihood if asked) and returns the editor of its result. */
    Editor run(String tool, boolean maximumLikelihood) throws Exception {
        return ToolboxRun.run(wm, tool, 1, dialog -> {
            for (AbstractButton button : Buttons.all(dialog)) {
                // doClick toggles the check box, so this relies on the box starting unchecked; the
                // label is matched by its prefix only.
                if (maximumLikelihood && button instanceof JCheckBox && button.getText().startsWith("Fit by maximum")) {
                    button.doClick();
                }
            }
        }).get(0);
    }

    /** The buttons of a dialog. */
    static final class Buttons {
        static List<AbstractButton> all(JDialog dialog) {
            List<AbstractButton> found = new java.util.ArrayList<AbstractButton>();
            collect(dialog.getContentPane(), found);
            return found;
        }

        /**
         * Depth-first walk: each AbstractButton is added and then also searched, because Swing
         * buttons are containers too, so a nested button comes after its parent in the list.
         */
        private static void collect(java.awt.Container c, List<AbstractButton> found) {
            for (java.awt.Component child : c.getComponents()) {
                if (child instanceof AbstractButton) {
                    found.add((AbstractButton) child);
                }
                if (child instanceof java.awt.Container) {
                    collect((java.awt.Container) child, found);
                }
            }
        }
    }
}
