package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.circular.CircularSequenceEditor;
import com.zalvevio.plugins.editors.graphics.circular.ViewTestSupport;

class CloningInsertStepTest {

    @TempDir
    File settings;

    /**
     * Builds a step for the vector and insert with both cut sites on the given strand. The view
     * made here is the one the test later reads back through step.getView().
     */
    private static CloningInsertWizardStep step(Sequence vector, Sequence insert, Region.Strand strand) {
        CloningInsertWizardStep step = new CloningInsertWizardStep(vector);
        step.setInsertSequence(insert);
        // EcoRI G^AATTC at 3, BamHI G^GATCC at 17: from the top-strand cut to the bottom-strand cut
        step.setModel(new CutSiteIntervalModel(new SimpleInterval(4, 8, strand), new SimpleInterval(18, 22, strand)));
        new CloningInsert2WizardStepView(step).refresh();
        return step;
    }

    @Test
    void theInsertStepPreviewsBothStrandsAroundTheVectorsCutSitesWithTheInsert() throws Exception {
        CircularSequenceEditor editor = ViewTestSupport.openInView(settings, "Circular", CircularSequenceEditor.class, "TTTGAATTCAAAACCCCGGATCCGGG");
        try {
            onEdt(() -> {
                CloningInsertWizardStep step = step(editor.getSequence(), sequence("ins", "ATGCC"), Region.STRAND_PLUS);
                // Vector bases 1-7 (up to the EcoRI bottom cut at 8), the insert, then bases 18-24
                // (from the BamHI top cut at 18); slice start 1 and end 25 bound them.
                assertArrayEquals(new String[] {"TTGAATT", "ATGCC", "GATCCGG"}, step.getPreviewRows()[0]);
                // The second row is each cell's complement, base by base and not reversed.
                assertArrayEquals(new String[] {"AACTTAA", "TACGG", "CTAGGCC"}, step.getPreviewRows()[1]);
                // plus strand: the overhang is cut off the complementary row
                assertArrayEquals(new String[] {"TTGAATT", "", "", "ATGCC", "", "", "GATCCGG"}, step.getCutPreviewRows()[0]);
                // On the left the bottom keeps only AAC, bases 1-3, leaving AATT single-stranded
                // on top; on the right it keeps GCC, bases 22-24, leaving GATC.
                assertArrayEquals(new String[] {"AAC", "       ", "", "TACGG", "", "       ", "GCC"}, step.getCutPreviewRows()[1]);
                assertEquals(1, step.getSliceStart());
                assertEquals(25, step.getSliceEnd());
                assertEquals("ins", step.getLabelRows()[0][1]);
                // the view lays the cells out in columns: the insert's strands stand over each other
                String[] shown = ((CloningInsert2WizardStepView) step.getView()).getPreviewText().split("\n");
                // Row 0 joins the three preview cells with no gaps.
                assertEquals("TTGAATTATGCCGATCCGG", shown[0]);
                // Each column is as wide as its widest cell: AAC plus 11 spaces, like TTGAATT plus
                // 7, puts both insert strands at column 14.
                assertEquals("TTGAATT       ATGCC       GATCCGG", shown[3]);
                assertEquals("AAC           TACGG           GCC", shown[4]);

                // minus strand: the overhang is cut off the top row
                step = step(editor.getSequence(), step.getInsertSequence(), Region.STRAND_MINUS);
                assertArrayEquals(new String[] {"AAT", "       ", "", "ATGCC", "", "       ", "ATC"}, step.getCutPreviewRows()[0]);
                shown = ((CloningInsert2WizardStepView) step.getView()).getPreviewText().split("\n");
                // On either strand the insert's two strands start in the same column.
                assertEquals(shown[3].indexOf("ATGCC"), shown[4].indexOf("TACGG"));
                return null;
            });
        } finally {
            // In finally, so a failed assertion still closes the view before the next test.
            ViewTestSupport.close();
        }
    }
}
