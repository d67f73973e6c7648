package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * Read-pair lists: a list whose sequences go two by two, mates next to each other.
 */
public final class PairedSequenceListTools {

    /** How the mates of a pair face each other. */
    public enum ReadOrientation {
        FORWARD_REVERSE, REVERSE_FORWARD, FORWARD_FORWARD
    }

    /** The annotation key marking a list as paired. */
    public static final String PAIRED_KEY = "paired";

    private PairedSequenceListTools() {
    }

    /** Whether the list is marked paired and holds whole pairs. */
    public static boolean isValidPairedSequenceList(SequenceList list) {
        // Boolean.TRUE.equals treats a missing annotation or a non-Boolean one as unmarked. An odd
        // size means a mate is missing. An empty marked list counts as valid.
        return Boolean.TRUE.equals(list.getTransientAnnotation(PAIRED_KEY)) && list.size() % 2 == 0;
    }
}
