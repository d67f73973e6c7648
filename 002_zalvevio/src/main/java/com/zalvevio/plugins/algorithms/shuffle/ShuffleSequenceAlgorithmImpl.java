/*
 * Builds, for each input sequence, a set number of copies whose residues are the source's residues
 * in a Fisher–Yates random order, and gives each copy a history entry that refers back to its
 * source. The count parameter drives both getOutputObjectsCount (sequences × count) and the loop
 * in calculate. That loop fills the inherited output list and reports progress after each copy. A
 * stop request empties the list, so no partial result is left behind.
 */
package com.zalvevio.plugins.algorithms.shuffle;

import java.util.List;
import java.util.Random;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.ShuffleSequenceAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;
import com.zalvevio.plugins.algorithms.ResidueText;

/**
 * Makes shuffled copies of sequences: the same residues in random order (so the same length and
 * composition), without features.
 */
public class ShuffleSequenceAlgorithmImpl extends AbstractSequenceInputAlgorithm implements ShuffleSequenceAlgorithm {

    public static final String COUNT = "count";

    /**
     * Shared by every copy of every run of this instance; it is unseeded, so separate runs give
     * different orders.
     */
    private final Random random = new Random();

    @Override
    protected AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = new AlgoParameters();
        // The count ranges from 1 to 1000 and defaults to 1.
        parameters.put(factory.createIntegerParameter(COUNT, "Shuffled copies of each sequence", null,
                factory.createIntegerParameterValueDefinition(1, 1000), true, 1));
        return parameters;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    @Override
    public int getOutputObjectsCount() {
        return getAllSequences().size() * (Integer) getParameters().getValue(COUNT);
    }

    public void calculate() {
        output.clear();
        int count = (Integer) getParameters().getValue(COUNT);
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            Sequence sequence = sequences.get(i);
            // The array is not reset between copies, so copy n shuffles the order of copy n-1;
            // each result is still a random order of the same residues.
            char[] residues = sequence.getString().toCharArray();
            for (int n = 1; n <= count; n++) {
                // Checked before each copy; a stop drops everything made so far, including the
                // copies of earlier sequences.
                if (shouldStop()) {
                    output.clear();
                    return;
                }
                // Fisher–Yates: position j swaps with a random k in 0..j, so for ACG, j=2 picks
                // from 3 slots and then j=1 from 2; a length of 0 or 1 leaves the array unchanged.
                for (int j = residues.length - 1; j > 0; j--) {
                    int k = random.nextInt(j + 1);
                    char c = residues[j];
                    residues[j] = residues[k];
                    residues[k] = c;
                }
                // A suffix number is added only when several copies are made: seq1 with count 3
                // gives "seq1 shuffled 1" to "seq1 shuffled 3", and with count 1 just "seq1
                // shuffled".
                Sequence shuffled = ResidueText.create(sequence.getName() + " shuffled" + (count > 1 ? " " + n : ""),
                        sequence.getAlphabet(), new String(residues));
                HistoryEntry history = new HistoryEntry("Shuffle sequence");
                history.addReferredObject(sequence);
                shuffled.addHistory(history);
                output.add(shuffled);
                // Fraction of copies done: with 2 sequences and count 3, the second copy of the
                // second sequence gives (1·3+2)/6 = 5/6, and the last copy gives 1.
                setProgress((i * count + n) / (double) (sequences.size() * count));
            }
        }
    }
}
