package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Map;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * The residues of a sequence with its name and annotations, without the rest of a data object.
 */
public interface BasicSequence {

    String getName();

    /**
     * The residue count, equal to the length of getSymbols().
     */
    int getLength();

    Alphabet getAlphabet();

    /** The residues as symbol indices of the alphabet. */
    byte[] getSymbols();

    /** The symbol indices from {@code start} (included) to {@code end} (excluded). */
    byte[] getSymbols(int start, int end);

    Object getAnnotation(Object key);

    Map<Object, Object> getAnnotations();

    void addAnnotation(Object key, Object value);

    void removeAnnotation(Object key);

    /**
     * Adds this sequence's feature types to the set, so one set can gather those of many
     * sequences.
     */
    void collectFeatureTypes(Set<String> types);

    /**
     * Adds this sequence's annotation keys to the set, as collectFeatureTypes does for types.
     */
    void collectAnnotationKeys(Set<Object> keys);
}
