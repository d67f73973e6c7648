/*
 * Converts each input sequence whose alphabet type equals the subclass's input type into a new
 * sequence in the subclass's output alphabet, and leaves the rest out. The shared messageShown
 * flag lets at most one notice about left-out sequences be queued. convert builds the new residues
 * from the same symbol indices, copies the features, and records a history entry that points back
 * to the source.
 */
package com.zalvevio.plugins.algorithms;

import java.util.Iterator;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Converts sequences of one nucleotide alphabet to another (DNA and RNA share the symbol
 * indices, so T becomes U and back). Sequences not of the input type are left out, and the
 * user is told so once.
 */
public abstract class AlphabetConversionAlgorithm extends AbstractSequenceInputAlgorithm {

    /**
     * Static, so a single flag is shared by every instance and every subclass; nothing here resets
     * it once it is set.
     */
    static boolean messageShown;

    final WorkbenchManager workbenchManager;

    protected AlphabetConversionAlgorithm(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public abstract String getOutputAlphabetType();

    public abstract String getInputAlphabetType();

    /** The alphabet of the converted sequences. */
    public abstract Alphabet getAlphabet();

    public abstract String getConvertedSequenceSuffix();

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return new AlgorithmWizardStepModel(this, manager, parent);
    }

    public void calculate() {
        // Non-matching sequences map to null. When outputEach returns false, the count check below
        // is skipped.
        if (!outputEach(sequence -> getInputAlphabetType().equals(sequence.getAlphabetType()) ? convert(sequence) : null)) {
            return;
        }
        // Left-out sequences are found only by comparison: output holding fewer entries than the
        // inputs.
        boolean leftOut = output.size() < getAllSequences().size();
        // The flag is set only when a main frame exists, so a run without one does not use up the
        // single notice.
        if (leftOut && !messageShown && workbenchManager != null && workbenchManager.getMainFrame() != null) {
            messageShown = true;
            Edt.execute(new AlphabetConversionAlgorithm$0(this));
        }
    }

    private Sequence convert(Sequence sequence) {
        // Name is the source name plus the suffix; the length is unchanged, so copied features
        // keep their positions.
        Sequence converted = ResidueText.create(sequence.getName() + getConvertedSequenceSuffix(), getAlphabet(),
                ResidueText.of(sequence, getAlphabet()));
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
            converted.addFeature(new Feature(it.next()));
        }
        HistoryEntry history = new HistoryEntry(getInputAlphabetType() + " -> " + getOutputAlphabetType(), workbenchManager);
        history.addReferredObject(sequence);
        converted.addHistory(history);
        return converted;
    }
}
