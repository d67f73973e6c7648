/*
 * Runs the reverse-complement algorithm alone on a short RNA carrying one feature, checking that
 * the result stays RNA and that the feature lands on the minus strand at the mirrored position.
 */
package com.zalvevio.plugins.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

class ReverseComplementTest {

    @Test
    void rnaKeepsItsUracilsAndFeaturesMoveToTheOtherStrand() {
        // Registration is done inside the test, as this class has no setup method.
        SequenceRegistration.register();
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.addSequenceData("ACGUU");
        Sequence rna = builder.finish();
        // Region(0, 2) covers residues 1..2; in a five-residue sequence they mirror to 4..5.
        rna.addFeature(new Feature(FeatureTypes.ORF, new Region(0, 2)));
        ReverseComplementAlgorithmImpl tool = new ReverseComplementAlgorithmImpl();
        tool.setObjects(new ClcObject[] {rna});
        tool.calculate();
        Sequence result = (Sequence) tool.getOutputObjects()[0];
        // ACGUU reversed is UUGCA; complementing with U paired to A gives AACGU, with no T.
        assertEquals("AACGU", result.getString());
        assertEquals("complement(4..5)", result.getFeatureIterator().next().getRegion().toUserString());
    }
}
