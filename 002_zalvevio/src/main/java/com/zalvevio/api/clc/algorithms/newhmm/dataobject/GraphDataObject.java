package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphPath;

/**
 * Data given as a sequence graph; positions are the node ids.
 */
public interface GraphDataObject extends SequentialDataObject {

    /**
     * Counts added through addEdgeCount refer to paths of this graph.
     */
    SequenceGraph getGraph();

    /**
     * Adds the expected use of a path, for re-estimating the graph's edge probabilities.
     */
    void addEdgeCount(double count, SequenceGraphPath path);
}
