package com.zalvevio.api.clc.plugins.editors.table;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.zalvevio.api.base.process.Activity;

/**
 * A table model showing the rows of another one that a search keeps; all rows while there is no
 * search. A change of the other model repeats the search.
 */
public abstract class SearchTableModel extends AbstractTableModel implements TableModelListener {

    private static final long serialVersionUID = 1L;

    /** Finds the rows to keep, adding their indices (in the original model) to the buffer. */
    public interface MappingStrategy {
        void createMapping(Activity activity, Buffer buffer);
    }

    /** The kept rows. */
    public static class Buffer {
        /**
         * Starts with room for 16 rows and doubles when full (16, 32, 64), so n rows need only
         * about log2(n/16) copies.
         */
        private int[] rows = new int[16];
        private int size;

        public void add(int row) {
            if (size == rows.length) {
                rows = Arrays.copyOf(rows, size * 2);
            }
            rows[size++] = row;
        }
    }

    protected final TableModel orgTableModel;
    protected boolean searchInProgress;
    protected String currentSearchString;
    protected volatile boolean abort;
    private Buffer mapping;

    public SearchTableModel(TableModel tableModel) {
        this.orgTableModel = tableModel;
        tableModel.addTableModelListener(this);
    }

    /** Keeps the rows that match the text (all rows for none). */
    public abstract void search(String searchString);

    /** Runs the strategy and shows the rows it keeps. */
    public void search(MappingStrategy strategy) {
        // The flag is set before the try, so the finally clears it even when the strategy throws.
        searchInProgress = true;
        abort = false;
        // A fresh buffer: the shown rows are swapped only after the strategy returns, so if it
        // throws, the old mapping stays and no change is fired.
        Buffer buffer = new Buffer();
        try {
            strategy.createMapping(new Activity() {
                public void setProgress(double progress) {
                }

                // abort is volatile, so a stop set from another thread makes the strategy's next
                // checkStop throw.
                public void checkStop() throws InterruptedException {
                    if (abort) {
                        throw new InterruptedException();
                    }
                }

                public double getProgress() {
                    return 0;
                }

                // Progress is not tracked, so every child share is this same activity.
                public Activity getChildActivity(double share) {
                    return this;
                }
            }, buffer);
        } finally {
            searchInProgress = false;
        }
        mapping = buffer;
        fireTableDataChanged();
    }

    /** Shows all rows again. */
    public void reset() {
        mapping = null;
        fireTableDataChanged();
    }

    public void searchAgain() {
        search(currentSearchString);
    }

    /**
     * For a header-row event the columns changed, so the structure change is passed on before the
     * search is rerun on the new data.
     */
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        }
        searchAgain();
    }

    public int getRowCount() {
        // A null mapping means no search, so rows pass through one to one.
        return mapping == null ? orgTableModel.getRowCount() : mapping.size;
    }

    public int getColumnCount() {
        return orgTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return orgTableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return orgTableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // mapping.rows turns a shown row into a row of the original model; with kept rows {2, 5},
        // shown row 1 is original row 5.
        return orgTableModel.getValueAt(mapping == null ? row : mapping.rows[row], column);
    }
}
