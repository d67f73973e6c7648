/*
 * Lets the resolver registry read back a stored SequenceDisableAnnotationValue: it names that
 * value class and gives a blank SequenceDisableAnnotation to restore into.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Reads a stored residue-edit lock back.
 */
public class SequenceDisableAnnotationResolver implements Resolvable {

    public Class<?> getValueObjectClass() {
        return SequenceDisableAnnotationValue.class;
    }

    public Replaceable getReplaceable() {
        return new SequenceDisableAnnotation();
    }
}
