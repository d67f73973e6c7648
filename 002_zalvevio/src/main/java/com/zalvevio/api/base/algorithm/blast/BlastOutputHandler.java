package com.zalvevio.api.base.algorithm.blast;

/**
 * Receives the messages and status lines of a running BLAST search.
 */
public interface BlastOutputHandler {

    /**
     * Messages are for the user, while status lines report how the search is going.
     */
    void postMessage(String message);

    void postStatus(String status);
}
