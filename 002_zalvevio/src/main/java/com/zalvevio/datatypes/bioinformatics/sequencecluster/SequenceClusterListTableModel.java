/*
 * Shows one row per cluster and takes both the row count and every cell from a
 * SequenceClusterListStatistics, so the table always reflects what that object currently holds.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.TypedClcTableModel;

/**
 * The clusters of a cluster list as a table: length, reads and pairs of each.
 */
final class SequenceClusterListTableModel extends TypedClcTableModel {

    private static final long serialVersionUID = 1L;

    private final SequenceClusterListStatistics statistics;

    SequenceClusterListTableModel(SequenceClusterListStatistics statistics) {
        super(new String[] {"Length", "Reads", "Pairs"}, new Class<?>[] {Integer.class, Long.class, Long.class});
        this.statistics = statistics;
    }

    public int getRowCount() {
        return statistics.size();
    }

    public Object getValueAt(int row, int column) {
        ClusterDigest digest = statistics.getDigest(row);
        // Column 0 gives mainLength, column 1 readCount and any other index pairedMatchCount; the
        // digest is fetched again for each cell.
        return column == 0 ? (Object) digest.mainLength : column == 1 ? (Object) digest.readCount : (Object) digest.pairedMatchCount;
    }
}
