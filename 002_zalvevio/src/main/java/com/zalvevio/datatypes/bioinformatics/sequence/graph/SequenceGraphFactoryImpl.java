/*
 * Creates sequence graphs through the SequenceGraphFactory interface and lists the resolvers that
 * map stored graph values back to graph objects; the GC contents graph is the only kind offered.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.List;

public class SequenceGraphFactoryImpl implements SequenceGraphFactory {

    @Override
    public SequenceGraph createGcContentsGraph(int windowDiameter) {
        // The window diameter goes straight to the graph constructor, with no range check here.
        return new GcContentsSequenceGraph(windowDiameter);
    }

    /**
     * Builds a new list on each call, holding one GcContentsSequenceGraphResolver.
     */
    public static List<Resolvable> getResolvables() {
        return CreateList.with(
                (Resolvable) new GcContentsSequenceGraphResolver()
        ).done();
    }

}
