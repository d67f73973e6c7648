package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * The match of a read pair: the two mates, each with its alignment (the children).
 */
public interface PairedEndLocalAlignment extends LocalAlignment {

    /**
     * The alignment of the left mate, the one the match start on the read refers to.
     */
    BasicLocalAlignment getLeftLocalAlignment();

    BasicSequence getLeftSequence();

    BasicSequence getRightSequence();
}
