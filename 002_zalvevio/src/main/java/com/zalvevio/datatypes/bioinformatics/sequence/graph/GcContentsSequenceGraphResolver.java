/*
 * Links the stored GcContentsSequenceGraphValue class to the GcContentsSequenceGraph type, handing
 * out a new no-argument graph instance on each getReplaceable call of the Resolvable contract.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.graph.GcContentsSequenceGraphValue;
import com.zalvevio.data.persistence.Resolvable;

class GcContentsSequenceGraphResolver implements Resolvable {
    public Class<?> getValueObjectClass() {
        return GcContentsSequenceGraphValue.class;
    }

    public Replaceable getReplaceable() {
        return new GcContentsSequenceGraph();
    }
}
