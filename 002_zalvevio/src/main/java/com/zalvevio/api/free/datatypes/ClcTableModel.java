package com.zalvevio.api.free.datatypes;

import javax.swing.table.TableModel;

/**
 * The rows and columns of a tabular object, as shown in the table view and exported.
 */
public interface ClcTableModel extends TableModel {
}
