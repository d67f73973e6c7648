package com.zalvevio.api.free.datatypes;

import javax.swing.table.AbstractTableModel;

/**
 * The table a data object is shown as in a table view: its columns have fixed names and types.
 */
public abstract class TypedClcTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final String[] columnNames;
    private final Class<?>[] columnClasses;

    /**
     * Index i of both arrays describes column i. The column count is the length of the names, so
     * the classes array needs at least that many entries.
     */
    protected TypedClcTableModel(String[] columnNames, Class<?>[] columnClasses) {
        this.columnNames = columnNames;
        this.columnClasses = columnClasses;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        // A column index out of range throws ArrayIndexOutOfBoundsException.
        return columnNames[column];
    }

    public Class<?> getColumnClass(int column) {
        return columnClasses[column];
    }
}
