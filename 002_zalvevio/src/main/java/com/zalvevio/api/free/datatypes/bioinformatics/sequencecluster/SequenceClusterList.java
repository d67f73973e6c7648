package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableModel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The clusters of a de novo assembly (contigs) or of a mapping to several references; a
 * reference no read mapped to (or an empty contig) is held as its sequence.
 */
public interface SequenceClusterList extends ClcObject, BasicSequenceAccessible {

    /**
     * A name for this kind of list.
     */
    String getTypeName();

    Icon getIcon();

    /** A table of the clusters: one row each. */
    TableModel getTableModel();

    /**
     * The number of clusters.
     */
    int size();

    boolean isDeNovoResult();

    /** The clusters with reads, in list order. */
    List<AssemblySequenceCluster> getClusters();

    /** The sequences of the clusters without reads. */
    List<Sequence> getEmptyClusters();

    /**
     * Clusters with reads and sequences of clusters without reads together, so the element type is
     * ClcObject.
     */
    List<ClcObject> getAllClusters();

    /**
     * The length of the main sequence of each cluster.
     */
    int[] getMainSequenceLengths();
}
