/*
 * Builds, for each sequence the nucleotide evaluator lets through, its reverse complement, then
 * moves each feature onto the other strand with flip and adds a history entry naming the source.
 * flip mirrors every interval of a region against the sequence length and swaps its strand.
 */
package com.zalvevio.plugins.algorithms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.ReverseComplementAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Makes the reverse complement of each nucleotide sequence, with its features moved to the
 * other strand.
 */
public class ReverseComplementAlgorithmImpl extends AbstractSequenceInputAlgorithm implements ReverseComplementAlgorithm {


    public SequenceEvaluator getSequenceEvaluator() {
        return ResidueText.NUCLEOTIDES;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return new AlgorithmWizardStepModel(this, manager, parent);
    }

    public void calculate() {
        outputEach(sequence -> {
            Sequence result = SequenceTools.getReverseComplement(sequence);
            for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
                Feature feature = it.next();
                // flip needs the source length to mirror positions, so it takes
                // sequence.getLength(), not a value from the result.
                result.addFeature(feature.getFeatureWithRegion(flip(feature.getRegion(), sequence.getLength())));
            }
            // This class holds no workbench manager, so the entry is made without one.
            HistoryEntry history = new HistoryEntry("Reverse complement");
            history.addReferredObject(sequence);
            result.addHistory(history);
            return result;
        });
    }

    /** The region on the other strand of a sequence of that length. */
    static Region flip(Region region, int length) {
        // Inserting each new interval at index 0 reverses their order, so the last interval of the
        // source comes first.
        List<Interval> flipped = new ArrayList<Interval>();
        for (Interval interval : region) {
            // Minus becomes plus; any other strand, including plus, becomes minus.
            Region.Strand strand = interval.getStrand() == Region.STRAND_MINUS ? Region.STRAND_PLUS : Region.STRAND_MINUS;
            // Mirrors the ends: for length 10 and an interval from 2 to 4, the new interval runs
            // from 10 - 4 = 6 to 10 - 2 = 8.
            flipped.add(0, new SimpleInterval(length - interval.getLastPos().getMax(), length - interval.getFirstPos().getMin(), strand));
        }
        return new Region(flipped);
    }
}
