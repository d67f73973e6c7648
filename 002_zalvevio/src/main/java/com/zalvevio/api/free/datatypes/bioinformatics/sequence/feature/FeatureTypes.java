package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

/**
 * Feature types the program itself gives meaning to.
 */
public final class FeatureTypes {

    /**
     * These are compared as exact, case-sensitive strings against Feature.getType().
     */
    public static final String ALIGNMENT_FIXPOINT = "Alignment fixpoint";
    public static final String VARIATION = "Variation";
    public static final String INSERTION = "Insertion";
    public static final String ORF = "ORF";

    private FeatureTypes() {
    }
}
