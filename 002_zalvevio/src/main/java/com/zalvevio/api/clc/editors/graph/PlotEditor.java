package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The graph view of a plot (function plot, line graph, histogram).
 */
public class PlotEditor extends NodeGraphicsEditor {

    /**
     * Registered for Plot objects in ResultViewsStartup, so the cast holds for the objects this
     * editor opens.
     */
    protected ChildDrawingNode createRootNode(ClcObject object) {
        return new PlotNode((Plot) object, this);
    }
}
