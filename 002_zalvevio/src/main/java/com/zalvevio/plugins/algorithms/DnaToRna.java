/*
 * Supplies the DNA-to-RNA settings that the AlphabetConversionAlgorithm base class reads: DNA as
 * the input alphabet type, RNA as both output type and target alphabet, and a constant
 * converted-sequence suffix. The constructor only hands the workbench manager up to the base
 * class.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.free.algorithms.DnaToRnaAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Converts DNA to RNA
 */
public class DnaToRna extends AlphabetConversionAlgorithm implements DnaToRnaAlgorithm {

    public DnaToRna(WorkbenchManager workbenchManager) {
        super(workbenchManager);
    }

    @Override
    public String getOutputAlphabetType() {
        return AlphabetTools.RNATYPE;
    }

    @Override
    public String getInputAlphabetType() {
        return AlphabetTools.DNATYPE;
    }

    @Override
    public Alphabet getAlphabet() {
        // Kept in step with getOutputAlphabetType, since both name RNA.
        return AlphabetTools.getRnaAlphabet();
    }

    @Override
    public String getConvertedSequenceSuffix() {
        return suffix;
    }

    private static final String suffix = "";

}
