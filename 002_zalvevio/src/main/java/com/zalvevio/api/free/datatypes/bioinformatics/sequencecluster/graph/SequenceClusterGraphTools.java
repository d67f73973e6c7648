/*
 * Wraps a graph over a cluster as a DoubleSource that spans the cluster's whole main sequence.
 * Without caching, each read asks the graph directly, either for one value or for the requested
 * range. With caching, the first read fills one array for the full length, and every later read is
 * served from that array.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

/**
 * Helpers for graphs over mappings.
 */
public final class SequenceClusterGraphTools {

    private SequenceClusterGraphTools() {
    }

    /**
     * The graph's values over the whole main sequence of the cluster; with {@code cache} the
     * values are worked out once, on first use.
     */
    public static DoubleSource asDoubleSource(final SequenceCluster cluster, final SequenceClusterGraph graph, final boolean cache) {
        return new DoubleSource() {
            // Filled lazily by all(). It stays null until the first cached read and is not used
            // when cache is false.
            private double[] values;

            public int length() {
                return cluster.getMainSequenceLength();
            }

            public double get(int index) {
                // With caching, even a single read computes the whole main sequence once, so the
                // first get costs the full length.
                if (cache) {
                    return all()[index];
                }
                return graph.getValue(index, cluster, cluster.getGlobalAlignment(), cluster.getMainSequence());
            }

            public void arrayCopy(int start, double[] target, int offset, int length) {
                if (cache) {
                    System.arraycopy(all(), start, target, offset, length);
                } else {
                    graph.fillValues(start, cluster, cluster.getGlobalAlignment(), cluster.getMainSequence(), target, offset, length);
                }
            }

            // Synchronized so that concurrent first reads fill the array only once. After that,
            // the values stay as they were computed then.
            private synchronized double[] all() {
                if (values == null) {
                    values = new double[length()];
                    graph.fillValues(0, cluster, cluster.getGlobalAlignment(), cluster.getMainSequence(), values, 0, values.length);
                }
                return values;
            }
        };
    }
}
