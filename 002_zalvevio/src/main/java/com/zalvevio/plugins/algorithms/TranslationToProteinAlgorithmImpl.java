/*
 * Translates nucleotide sequences through a 64-letter codon table indexed in TCAG order. calculate
 * reads the chosen Frames value from the parameters and turns each sequence and its reverse
 * complement into text with U mapped to T. Each frame then gets its own protein sequence from
 * translate, named after the source and the frame. The output holds one protein per sequence per
 * frame, in input order and then frame order.
 */
package com.zalvevio.plugins.algorithms;

import java.util.List;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.TranslationToProteinAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;

/**
 * Translates nucleotide sequences to protein with the standard genetic code, in the reading
 * frames chosen: frame +1 starts at the first residue, +2 and +3 one and two later; frames -1 to
 * -3 do the same on the reverse complement. A stop codon gives '*', a codon with an ambiguous
 * residue 'X'; residues left over after the last whole codon are not translated.
 */
public class TranslationToProteinAlgorithmImpl extends AbstractSequenceInputAlgorithm implements TranslationToProteinAlgorithm {

    /** The reading frames to translate in. */
    public enum Frames {
        /**
         * Each constant lists the frames it stands for; ALL_SIX yields six proteins per input
         * sequence.
         */
        PLUS_1(1), PLUS_2(2), PLUS_3(3), MINUS_1(-1), MINUS_2(-2), MINUS_3(-3), ALL_FORWARD(1, 2, 3), ALL_SIX(1, 2, 3, -1, -2, -3);

        final int[] frames;

        Frames(int... frames) {
            this.frames = frames;
        }
    }

    /**
     * Parameter key; the stored value is the name of a Frames constant, with PLUS_1 as the
     * default.
     */
    public static final String FRAMES = "frames";

    /** Amino acids of the codons in TCAG order (first base slowest). */
    private static final String CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
    private static final String ORDER = "TCAG";


    @Override
    protected AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = new AlgoParameters();
        parameters.put(factory.createStringParameter(FRAMES, "Reading frames", null,
                factory.createEnumParameterValueDefinition(Frames.class), true, Frames.PLUS_1.name()));
        return parameters;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return ResidueText.NUCLEOTIDES;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    public void calculate() {
        output.clear();
        // valueOf throws IllegalArgumentException if the stored string is not a constant name.
        int[] frames = Frames.valueOf((String) getParameters().getValue(FRAMES)).frames;
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            Sequence sequence = sequences.get(i);
            // Mapping U to T lets RNA use the same TCAG codon table.
            String text = sequence.getString().replace('U', 'T');
            // The reverse complement is built once per sequence, even when only forward frames are
            // chosen.
            String reverse = SequenceTools.getReverseComplement(sequence).getString().replace('U', 'T');
            for (int frame : frames) {
                if (shouldStop()) {
                    // Stopping clears all proteins already made, so no partial result is returned.
                    output.clear();
                    return;
                }
                String strand = frame > 0 ? text : reverse;
                // Names look like "name (+2)" or "name (-1)"; negative frames carry their own
                // sign. Frame -2 reads the reverse strand from offset 1.
                Sequence protein = ResidueText.create(sequence.getName() + " (" + (frame > 0 ? "+" : "") + frame + ")",
                        AlphabetTools.getProteinAlphabet(), translate(strand, Math.abs(frame) - 1));
                HistoryEntry history = new HistoryEntry("Translation to protein");
                history.addReferredObject(sequence);
                protein.addHistory(history);
                output.add(protein);
            }
            setProgress((i + 1.0) / sequences.size());
        }
    }

    private static String translate(String text, int offset) {
        StringBuilder protein = new StringBuilder();
        // Takes only whole codons: length 10 at offset 0 reads codons at 0, 3 and 6 and leaves
        // residue 9 out.
        for (int i = offset; i + 3 <= text.length(); i += 3) {
            int index = 0;
            // Builds index = 16*first + 4*second + third in TCAG order, stopping at the first
            // letter not in ORDER. ATG gives 2*16 + 0*4 + 3 = 35, which is M.
            for (int j = 0; j < 3 && index >= 0; j++) {
                int base = ORDER.indexOf(text.charAt(i + j));
                index = base < 0 ? -1 : index * 4 + base;
            }
            // Any non-TCAG letter in the codon gives 'X'.
            protein.append(index < 0 ? 'X' : CODE.charAt(index));
        }
        return protein.toString();
    }
}
