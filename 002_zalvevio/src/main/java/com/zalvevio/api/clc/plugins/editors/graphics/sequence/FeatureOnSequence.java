/*
 * Pairs a sequence with one of its features as a value usable as a map key or set member. Two
 * pairs are equal only when they hold the very same sequence and feature objects. toString labels
 * the pair with two strings unmasked once, when the class loads.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Wrapper class keeping information about a Feature and its Sequence
 *
 */
public final class FeatureOnSequence {

    public final Sequence sequence;
    public final Feature feature;
    /**
     * Both entries come from decode at class initialisation; toString puts index 1 before the
     * sequence and index 0 before the feature.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

    /** Unmasks a string stored XOR-ed with a repeating five-value key. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by index with period five, so index 7 gives 7 % 5 = 2 and key 97;
            // applying the same XOR twice restores the input.
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FeatureOnSequence(final Sequence sequence, final Feature feature) {
        this.sequence = sequence;
        this.feature = feature;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeatureOnSequence)) {
            return false;
        }
        final FeatureOnSequence fos = (FeatureOnSequence) obj;
        // Reference comparison, not equals, so pairs built from equal but distinct objects are
        // unequal.
        if (sequence != fos.sequence) {
            return false;
        }
        if (feature != fos.feature) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int ret = 19;
        // A null field throws NullPointerException here; identical references give identical
        // hashes, which keeps this consistent with equals.
        ret = 31 * ret + sequence.hashCode();
        ret = 31 * ret + feature.hashCode();
        return ret;
    }

    @Override
    public String toString() {
        return STRINGS[1] + sequence + STRINGS[0] + feature + "";
    }
    
}
