/*
 * Local BLAST search with the same three methods as ExternalBlast: setParameters and
 * setQueryObjects take the settings and queries, and blast runs the search with a context,
 * progress measurer and output handler.
 */
package com.zalvevio.api.base.algorithm.blast;

import java.util.List;

import com.zalvevio.api.base.algorithm.ProgressMeasurer;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A BLAST search run on this machine.
 */
public interface LocalBlast {

    void setParameters(BlastParameters parameters);

    void setQueryObjects(List<ClcObject> queries);

    BlastResult blast(ApplicationContext context, ProgressMeasurer progress, BlastOutputHandler handler) throws Exception;
}
