/*
 * Supplies the RNA-to-DNA settings that the AlphabetConversionAlgorithm base class reads: RNA as
 * the input alphabet type, DNA as both output type and target alphabet, and a constant
 * converted-sequence suffix. The constructor only hands the workbench manager up to the base
 * class.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.free.algorithms.RnaToDnaAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Converts RNA to DNA
 */
public class RnaToDna extends AlphabetConversionAlgorithm implements RnaToDnaAlgorithm {

    public RnaToDna(WorkbenchManager workbenchManager) {
        super(workbenchManager);
    }

    @Override
    public String getOutputAlphabetType() {
        return AlphabetTools.DNATYPE;
    }

    @Override
    public String getInputAlphabetType() {
        return AlphabetTools.RNATYPE;
    }

    @Override
    public Alphabet getAlphabet() {
        // Kept in step with getOutputAlphabetType, since both name DNA.
        return AlphabetTools.getDnaAlphabet();
    }

    @Override
    public String getConvertedSequenceSuffix() {
        return suffix;
    }

    private static final String suffix = "";
}
