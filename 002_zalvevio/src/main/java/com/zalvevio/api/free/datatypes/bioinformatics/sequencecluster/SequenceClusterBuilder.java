package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;

/**
 * Collects matches on a main sequence into a {@link SequenceCluster}.
 */
public interface SequenceClusterBuilder extends MatchListBuilder {

    /**
     * The same as MatchListBuilder.finish, but the result is a cluster with its main sequence.
     */
    SequenceCluster finish(Activity activity) throws InterruptedException;

    SequenceCluster finish(Target<ScatteredLocalAlignment> doneDetector, Activity activity) throws InterruptedException;
}
