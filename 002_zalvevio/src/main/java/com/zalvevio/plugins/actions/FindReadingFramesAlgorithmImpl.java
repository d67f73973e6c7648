/*
 * For each input sequence, calculate reads the four parameters and scans the sequence text, and
 * also the reverse complement when both strands are wanted. It adds one ORF feature per hit to a
 * new object made from the sequence, with a history entry that refers to the input. find walks
 * each of the three frames codon by codon, keeping the index of the open ORF's start, or -1 for
 * none. Hits on the reverse strand are mapped back to forward coordinates.
 */
package com.zalvevio.plugins.actions;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.FindReadingFramesAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;
import com.zalvevio.plugins.algorithms.ResidueText;

/**
 * Finds the open reading frames of nucleotide sequences and outputs a copy of each sequence with
 * them as ORF features. An ORF runs from a start codon (ATG, or with "any start" the first codon
 * after a stop) to a stop codon (TAA, TAG, TGA), both included, in one of the three frames of a
 * strand. ORFs shorter than the minimum length (in residues) are left out, and so are those that
 * reach an end of the sequence without a stop codon (or, with "any start", without a stop before
 * them) unless open ends are allowed.
 */
public class FindReadingFramesAlgorithmImpl extends AbstractSequenceInputAlgorithm implements FindReadingFramesAlgorithm {

    /**
     * Parameter keys, used both to define the parameters and to read their values in calculate.
     */
    public static final String MINIMUM_LENGTH = "minimumLength";
    public static final String ANY_START = "anyStart";
    public static final String BOTH_STRANDS = "bothStrands";
    public static final String OPEN_ENDS = "openEnds";

    private final WorkbenchManager workbenchManager;

    public FindReadingFramesAlgorithmImpl(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    @Override
    protected AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = new AlgoParameters();
        // As with the boolean parameters below, the last argument is the starting value, here 100
        // residues.
        parameters.put(factory.createIntegerParameter(MINIMUM_LENGTH, "Minimum length", null,
                factory.createIntegerParameterValueDefinition(3, null), true, 100));
        parameters.put(factory.createBooleanParameter(ANY_START, "Start at any codon", null,
                factory.createBooleanParameterValueDefinition(), true, Boolean.FALSE));
        parameters.put(factory.createBooleanParameter(BOTH_STRANDS, "Both strands", null,
                factory.createBooleanParameterValueDefinition(), true, Boolean.TRUE));
        parameters.put(factory.createBooleanParameter(OPEN_ENDS, "Allow ORFs at the sequence ends", null,
                factory.createBooleanParameterValueDefinition(), true, Boolean.FALSE));
        return parameters;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return ResidueText.NUCLEOTIDES;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    public void calculate() {
        AlgoParameters parameters = getParameters();
        int minimum = (Integer) parameters.getValue(MINIMUM_LENGTH);
        boolean anyStart = (Boolean) parameters.getValue(ANY_START);
        boolean bothStrands = (Boolean) parameters.getValue(BOTH_STRANDS);
        boolean openEnds = (Boolean) parameters.getValue(OPEN_ENDS);
        outputEach(sequence -> {
            // Reading U as T lets RNA be scanned with the DNA codons used in find.
            String text = sequence.getString().replace('U', 'T');
            Sequence result = (Sequence) sequence.createObject();
            for (int[] orf : find(text, minimum, anyStart, openEnds)) {
                result.addFeature(new Feature(FeatureTypes.ORF, new Region(new SimpleInterval(orf[0], orf[1], Region.STRAND_PLUS))));
            }
            if (bothStrands) {
                int length = text.length();
                String reverse = SequenceTools.getReverseComplement(sequence).getString().replace('U', 'T');
                for (int[] orf : find(reverse, minimum, anyStart, openEnds)) {
                    // find returns positions on the reverse complement, so they are mirrored: with
                    // length 10, an ORF {1, 7} there becomes 10-7=3 to 10-1=9 on the forward
                    // strand.
                    result.addFeature(new Feature(FeatureTypes.ORF,
                            new Region(new SimpleInterval(length - orf[1], length - orf[0], Region.STRAND_MINUS))));
                }
            }
            HistoryEntry history = new HistoryEntry("Find open reading frames", workbenchManager);
            history.addReferredObject(sequence);
            result.addHistory(history);
            return result;
        });
    }

    /** The ORFs of one strand as {start, end} (end excluded), frame by frame. */
    private static List<int[]> find(String text, int minimum, boolean anyStart, boolean openEnds) {
        List<int[]> orfs = new ArrayList<int[]>();
        for (int frame = 0; frame < 3; frame++) {
            // With both any start and open ends, an ORF may begin at the frame's first base,
            // before any stop. Otherwise the frame waits for an ATG, or with any start alone, for
            // the first stop.
            int start = anyStart && openEnds ? frame : -1;
            int end = frame;
            for (; end + 3 <= text.length(); end += 3) {
                String codon = text.substring(end, end + 3);
                if (codon.equals("TAA") || codon.equals("TAG") || codon.equals("TGA")) {
                    // The stop codon counts in the length: start 0 with a stop at 9 gives end 12
                    // and length 12, kept only if the minimum is at most 12.
                    if (start >= 0 && end + 3 - start >= minimum) {
                        orfs.add(new int[] {start, end + 3});
                    }
                    // After a stop, any start reopens at the next codon, while otherwise the frame
                    // waits for the next ATG. An ATG met while an ORF is open does not move its
                    // start, so each ORF begins at its first start.
                    start = anyStart ? end + 3 : -1;
                } else if (start < 0 && codon.equals("ATG")) {
                    start = end;
                }
            }
            // end is where the loop stopped, the first codon that would not fit. For example, with
            // text length 11 in frame 1, end is 10, so an open tail runs to the last whole codon.
            // start < end drops an empty tail, such as one with any start right after a final
            // stop.
            if (openEnds && start >= 0 && start < end && end - start >= minimum) {
                orfs.add(new int[] {start, end});
            }
        }
        return orfs;
    }
}
