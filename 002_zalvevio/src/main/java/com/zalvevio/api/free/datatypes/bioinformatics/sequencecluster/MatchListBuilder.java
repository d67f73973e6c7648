package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;

/**
 * Collects matches into a {@link MatchList}.
 */
public interface MatchListBuilder extends MatchConsumer {

    /**
     * Ends the adding of matches. It throws InterruptedException if the thread is interrupted
     * while waiting.
     */
    MatchList finish(Activity activity) throws InterruptedException;

    /** As {@link #finish(Activity)}; {@code doneDetector} is given each match once it is in place. */
    MatchList finish(Target<ScatteredLocalAlignment> doneDetector, Activity activity) throws InterruptedException;
}
