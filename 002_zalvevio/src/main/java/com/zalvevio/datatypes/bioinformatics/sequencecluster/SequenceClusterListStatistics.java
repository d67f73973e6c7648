package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;

/**
 * Figures over the clusters of a cluster list, kept up to date from the list's blocks.
 */
interface SequenceClusterListStatistics extends BlockChangeListener<ClcObject>, Replaceable {

    boolean isDeNovoResult();

    boolean knowsPairedEndCount();

    int size();

    int getEmptyClusterCount();

    long getPairedEndCount();

    /** The matches over all clusters (a pair counting one). */
    long getMatchCount();

    /**
     * The digest of the cluster at index; the table reads a row from it.
     */
    ClusterDigest getDigest(int index);

    /**
     * The cluster list is passed in; the two views part clusters with and without matches.
     */
    List<Sequence> getEmptyClusterView(List<ClcObject> clusters);

    List<AssemblySequenceCluster> getNonEmptyClusterView(List<ClcObject> clusters);
}
