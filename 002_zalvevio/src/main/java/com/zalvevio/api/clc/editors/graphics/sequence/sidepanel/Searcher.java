package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Finds text in what a view shows, hit after hit.
 */
public interface Searcher {

    /** The next hit of the text after the last one (wrapping round), or null when there is none. */
    Region findNext(String text);

    /** Forgets the last hit: the next search starts from the beginning. */
    void clear();
}
