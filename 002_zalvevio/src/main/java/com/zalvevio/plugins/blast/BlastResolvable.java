/*
 * Maps a stored BLAST result to its value class and to an empty object to fill, with one flag
 * fixed at construction choosing the single-query form or the list form; the startup registers one
 * resolver of each kind.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastOutputListValue;
import com.zalvevio.data.bioinformatics.blast.BlastOutputValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Turns a stored BLAST result (one query, or several) back into its object.
 */
final class BlastResolvable implements Resolvable {

    private final boolean list;

    BlastResolvable(boolean list) {
        this.list = list;
    }

    public Class<?> getValueObjectClass() {
        // A true flag gives the list form in both methods, so the class returned and the object
        // made always match.
        return list ? BlastOutputListValue.class : BlastOutputValue.class;
    }

    @SuppressWarnings("deprecation")
    public Replaceable getReplaceable() {
        return list ? new BlastOutputList() : new BlastOutput();
    }
}
