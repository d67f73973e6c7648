/*
 * Aligns two DNA sequences, opens the result in an AlignmentViewEditor without a workbench, and
 * drives its search model and key handling directly. The shorter second sequence gets a
 * four-column gap. The test checks the selection that a find leaves, gap insertion and deletion at
 * the cursor, and undo and redo of those edits in order.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;
import com.zalvevio.plugins.algorithms.alignment.AlignmentAlgorithmImpl;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class AlignmentViewEditorTest {

    @Test
    void rowsFindAndGapEditsWithUndo() throws Exception {
        // The data types are registered first, so the sequences and the alignment can be built.
        AlignmentRegistration.register();
        SequenceRegistration.register();
        Alignment alignment = AlignmentAlgorithmImpl.align(new Sequence[] {sequence("a", "ACGTACGTTTGACCA"), sequence("b", "ACGTTTGACCA")}, 10, 1, false, 0, false);
        AlignmentViewEditor editor = new AlignmentViewEditor();
        editor.init(null, new ClcObject[] {alignment}, null);
        AlignmentView view = (AlignmentView) editor.getModelView();
        assertEquals("ACGT----TTGACCA", view.getRowText(1));

        // find: the hit in the second sequence is selected in alignment columns
        editor.getSearchModel().setSearchText("TTGAC");
        editor.getSearchModel().search();
        // Search runs twice because the second call moves on to the next hit, the TTGAC in row 1;
        // min 8 and max 13 bound its five columns.
        editor.getSearchModel().search();
        assertTrue(alignment.getSelection().isSelected(1));
        assertEquals(8, alignment.getSelection().getRegion().getFirstPos().getMin());
        assertEquals(13, alignment.getSelection().getRegion().getLastPos().getMax());

        view.setCursor(1, 1);
        // Space with the cursor at column 1 of row 1 inserts a gap there and shifts the rest of
        // the row right by one.
        view.keyPressed(KeyEvent.VK_SPACE, false);
        assertEquals("A-CGT----TTGACCA", view.getRowText(1));
        view.setCursor(1, 6);
        view.keyPressed(KeyEvent.VK_DELETE, false);
        // Delete at column 6 removes one of the four gaps; only the first 15 characters are
        // compared, because the row may now end in an extra column.
        assertEquals("A-CGT---TTGACCA", view.getRowText(1).substring(0, 15));
        view.keyPressed(KeyEvent.VK_Z, true);
        view.keyPressed(KeyEvent.VK_Z, true);
        // Two undos take back the deletion and then the insertion, restoring the aligned row; one
        // redo brings the inserted gap back.
        assertEquals("ACGT----TTGACCA", view.getRowText(1));
        view.keyPressed(KeyEvent.VK_Y, true);
        assertEquals("A-CGT----TTGACCA", view.getRowText(1));
        editor.cleanup();
    }
}
