package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A sequence cluster that is one result of an assembly or mapping (a contig, or a reference with
 * its reads), as held by a {@link SequenceClusterList}.
 */
public interface AssemblySequenceCluster extends SequenceCluster {
}
