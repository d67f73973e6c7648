package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * An alignment made of child alignments (e.g. the exons of a spliced read).
 */
public interface CompoundLocalAlignment {

    /**
     * The number of children. Valid n for the other methods run from 0 to this count - 1.
     */
    int getChildLocalAlignmentCount();

    /**
     * n runs from 0 to the child count - 1.
     */
    BasicLocalAlignment getChildLocalAlignment(int n);

    /**
     * The read positions that bound the children: child n may take the read from separator n to
     * separator n + 1 (there are count + 1 separators; the first is 0, the last the read length).
     */
    int getChildLocalAlignmentSeparator(int n);
}
