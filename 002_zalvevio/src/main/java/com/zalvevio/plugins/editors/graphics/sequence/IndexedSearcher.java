package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;

/**
 * A searcher over several sequences that tells in which one it found the last hit.
 */
public interface IndexedSearcher extends Searcher {

    /** The index of the sequence of the last hit. */
    int getIndex();
}
