/*
 * Maps the stored ReadGroupValue class to a fresh, empty ReadGroupImpl, whose restoreState can
 * then fill it from the value object.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;
import com.zalvevio.data.persistence.Resolvable;

class ReadGroupResolver implements Resolvable {

    @Override
    public Class<?> getValueObjectClass() {
        return ReadGroupValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new ReadGroupImpl();
    }
    
}
