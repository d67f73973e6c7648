package com.zalvevio.plugins.blast.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastOutputHandler;

/**
 * Passes a BLAST search's messages and status lines to the output handler of the tool running it.
 */
final class AlgoBlastOutputHandler implements BlastOutputHandler {

    private final OutputHandler handler;
    private final Algo algo;

    /**
     * Every call is passed on with this algo, so the handler can tell which search it came from.
     */
    AlgoBlastOutputHandler(OutputHandler handler, Algo algo) {
        this.handler = handler;
        this.algo = algo;
    }

    public void postMessage(String message) {
        handler.postMessage(message, algo);
    }

    public void postStatus(String status) {
        handler.postStatus(status, algo);
    }
}
