package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * Finds where a search in a view starts: the selected sequence and the selection's start.
 */
public interface SelectionLocator {

    /** The sequence with the selection, or null. */
    SequenceLocator getSequenceLocator();

    /** The start of the selection, or -1. */
    int getStart();
}
