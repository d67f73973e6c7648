package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * The reads of a read mapping with their matches on a reference of a given length, sorted by
 * start on the reference.
 */
public interface MatchList extends ClcObject, Iterable<ScatteredLocalAlignment>, BasicSequenceAccessible {

    /**
     * The reference length that match positions lie within.
     */
    int getMainSequenceLength();

    int getMatchCount();

    /** Reads: a paired match counts two. */
    int getReadCount();

    /**
     * Indexes follow the reference start order, so index 0 starts first.
     */
    ScatteredLocalAlignment getMatch(int index);

    List<ScatteredLocalAlignment> getMatches();

    /**
     * The index of the match in this list.
     */
    int getMatchNumber(ScatteredLocalAlignment alignment);

    SequenceClusterStatistics getStatistics();

    GlobalAlignment getGlobalAlignment();

    /**
     * Matches refer to these by a 1-based index (see getReadGroupIndex).
     */
    List<ReadGroup> getReadGroups();
}
