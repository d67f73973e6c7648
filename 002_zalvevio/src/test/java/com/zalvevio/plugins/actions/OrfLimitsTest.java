/*
 * Runs the open-reading-frame finder directly, without the workbench, on short DNA strings and
 * checks which ORFs its minimum-length, any-start and open-ends settings keep, reading each found
 * feature as its region in user notation.
 */
package com.zalvevio.plugins.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

class OrfLimitsTest {

    @BeforeAll
    static void factories() {
        // Registers the sequence factories once, before any builder below is created.
        SequenceRegistration.register();
    }

    /** The ORFs found, as user regions, with the minimum length and the yes/no settings given. */
    static List<String> orfs(String residues, int minimum, boolean anyStart, boolean openEnds) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.addSequenceData(residues);
        FindReadingFramesAlgorithmImpl finder = new FindReadingFramesAlgorithmImpl(null);
        finder.setObjects(new ClcObject[] {builder.finish()});
        AlgoParameters parameters = finder.getParameters();
        parameters.get(FindReadingFramesAlgorithmImpl.MINIMUM_LENGTH).setValue(minimum);
        parameters.get(FindReadingFramesAlgorithmImpl.ANY_START).setValue(anyStart);
        parameters.get(FindReadingFramesAlgorithmImpl.OPEN_ENDS).setValue(openEnds);
        finder.calculate();
        List<String> found = new ArrayList<String>();
        for (Iterator<Feature> it = ((Sequence) finder.getOutputObjects()[0]).getFeatureIterator(); it.hasNext();) {
            found.add(it.next().getRegion().toUserString());
        }
        return found;
    }

    @Test
    void minimumLengthCountsStartToStopInclusive() {
        // ATG at 3..5 through TAA at 15..17 spans 15 residues, counting the stop, so a minimum of
        // 16 finds nothing.
        assertEquals(List.of(), orfs("CCATGAAATTTGGGTAACC", 16, false, false));
    }

    @Test
    void reverseStrandOrfsLieOnTheMinusStrand() {
        // The string is the reverse complement of the one above, so the same 15-residue ORF now
        // lies on the minus strand at 3..17.
        assertEquals(List.of("complement(3..17)"), orfs("GGTTACCCAAATTTCATGG", 15, false, false));
    }

    @Test
    void orfsWithoutAStopOrAStartBeforeThemNeedOpenEnds() {
        // The ATG has no stop after it, so without open ends nothing is found, and with them the
        // ORF runs to the sequence end.
        assertEquals(List.of(), orfs("ATGAAAAAA", 3, false, false));
        assertEquals(List.of("1..9"), orfs("ATGAAAAAA", 3, false, true));
        // With any start and no open ends, the ORF runs from just after the stop at 1..3 through
        // the stop at 10..12, nine residues.
        assertEquals(List.of("4..12"), orfs("TAAGGGCCCTAA", 9, true, false));
    }
}
