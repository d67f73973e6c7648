/*
 * Translates one 17-residue DNA string in all six reading frames with the translation algorithm
 * alone, without the workbench, and checks each protein and its frame-suffixed name.
 */
package com.zalvevio.plugins.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

class TranslationFramesTest {

    @BeforeAll
    static void factories() {
        SequenceRegistration.register();
    }

    static ClcObject[] translate(String residues, TranslationToProteinAlgorithmImpl.Frames frames) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setName("s");
        builder.addSequenceData(residues);
        TranslationToProteinAlgorithmImpl translation = new TranslationToProteinAlgorithmImpl();
        translation.setObjects(new ClcObject[] {builder.finish()});
        // The FRAMES parameter takes the enum constant's name as a string.
        translation.getParameters().get(TranslationToProteinAlgorithmImpl.FRAMES).setValue(frames.name());
        translation.calculate();
        return translation.getOutputObjects();
    }

    @Test
    void sixFramesReadForwardAndOnTheReverseComplementDroppingPartialCodons() {
        ClcObject[] proteins = translate("ATGAAATTTGGGTAACC", TranslationToProteinAlgorithmImpl.Frames.ALL_SIX);
        // Each frame reads whole codons only: +1 uses residues 1..15, +2 uses 2..16 and +3 uses
        // 3..17, dropping the rest; -1 to -3 read GGTTACCCAAATTTCAT the same way, so -1 is GGT TAC
        // CCA AAT TTC, GYPNF.
        String[] expected = {"MKFG*", "*NLGN", "EIWVT", "GYPNF", "VTQIS", "LPKFH"};
        String[] names = {"s (+1)", "s (+2)", "s (+3)", "s (-1)", "s (-2)", "s (-3)"};
        // Outputs come in the order +1, +2, +3, -1, -2, -3.
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], ((Sequence) proteins[i]).getString());
            assertEquals(names[i], proteins[i].getName());
        }
    }
}
