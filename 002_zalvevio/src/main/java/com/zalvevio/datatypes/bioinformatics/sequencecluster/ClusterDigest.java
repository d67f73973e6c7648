package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

/**
 * What a cluster list keeps of each cluster: its reads (a pair counting two), its paired matches
 * and the length of its main sequence.
 */
final class ClusterDigest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A pair counts as two reads here.
     */
    final long readCount;
    final long pairedMatchCount;
    final int mainLength;

    private ClusterDigest(long readCount, long pairedMatchCount, int mainLength) {
        this.readCount = readCount;
        this.pairedMatchCount = pairedMatchCount;
        this.mainLength = mainLength;
    }

    static ClusterDigest of(AssemblySequenceCluster cluster) {
        return new ClusterDigest(cluster.getReadCount(), cluster.getStatistics().getPairedEndCount(), cluster.getMainSequenceLength());
    }

    /** An empty contig of a de novo assembly. */
    static ClusterDigest ofEmptyDeNovo(Sequence sequence) {
        // An empty contig and an unmapped reference give equal digests: no reads, no pairs, and
        // the sequence's length.
        return new ClusterDigest(0, 0, sequence.getLength());
    }

    /** A reference no read mapped to. */
    static ClusterDigest ofEmptyReadMapping(Sequence sequence) {
        return new ClusterDigest(0, 0, sequence.getLength());
    }

    public boolean equals(Object o) {
        if (!(o instanceof ClusterDigest)) {
            return false;
        }
        ClusterDigest that = (ClusterDigest) o;
        return readCount == that.readCount && pairedMatchCount == that.pairedMatchCount && mainLength == that.mainLength;
    }

    public int hashCode() {
        // The arithmetic is done in long and the result is cut to int. For 2 reads, 1 pair and
        // length 100: 31 * (62 + 1) + 100 = 2053.
        return (int) (31 * (31 * readCount + pairedMatchCount) + mainLength);
    }

    public String toString() {
        return readCount + " reads, " + pairedMatchCount + " pairs, length " + mainLength;
    }
}
