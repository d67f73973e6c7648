/*
 * Wraps a ready header row and cell grid as a named, non-editable table object. getTableModel
 * exposes the two arrays by reading them directly on each call, and equality compares their
 * contents. Saving uses a separate value object: writeReplace copies the arrays into it, and
 * restoreState reads them back.
 */
package com.zalvevio.plugins.algorithms;

import java.io.ObjectStreamException;
import java.util.Arrays;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.ClcTabular;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.framework.algorithm.SequenceStatisticsTableValue;

/**
 * The result of Sequence statistics: a table with a row per statistic and a column per
 * sequence (the first column names the statistic).
 */
public class SequenceStatisticsTable extends AbstractClcObject implements ClcTabular {

    public static final String CLASS_KEY = "sequence_statistics";

    /**
     * Column 0 of header is the blank label for the row-name column.
     */
    private String[] header;
    private Object[][] cells;

    /**
     * Leaves header and cells null; restoreState must run before the table model is used.
     */
    public SequenceStatisticsTable() {
    }

    public SequenceStatisticsTable(String[] header, Object[][] cells) {
        this.header = header;
        this.cells = cells;
        // Naming happens inside a no-undo block, so it is not recorded as a user step.
        startNoUndoBlock();
        setName("Sequence statistics");
        endNoUndoBlock();
    }

    public ClcTableModel getTableModel() {
        // A new model is built on every call, but all of them read the same live arrays.
        return new RepaintableTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return cells.length;
            }

            public int getColumnCount() {
                return header.length;
            }

            @Override
            public String getColumnName(int column) {
                return header[column];
            }

            public Object getValueAt(int row, int column) {
                return cells[row][column];
            }
        };
    }

    /** The table does not change: a block is one event at most. */
    public void startUndoAndEventBlock(String description) {
        startEventBlock();
    }

    /**
     * Must be paired with startUndoAndEventBlock, which opens only an event block.
     */
    public void endUndoAndEventBlock() {
        endEventBlock();
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }

    @Override
    protected ClcObject createObjectInner() {
        // The constructor stores references, so the copy shares the same header and cell arrays.
        SequenceStatisticsTable copy = new SequenceStatisticsTable(header, cells);
        copyFields(copy);
        return copy;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        SequenceStatisticsTable table = (SequenceStatisticsTable) other;
        // deepEquals compares each cell with equals; BigDecimal values differing only in scale,
        // such as 40.0 and 40.00, count as different.
        return Arrays.equals(header, table.header) && Arrays.deepEquals(cells, table.cells);
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceStatisticsTableValue value = new SequenceStatisticsTableValue();
        // The common object state goes into the value first, then this table's two arrays.
        writeReplaceClcObject(value);
        value.header = header;
        value.cells = cells;
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        SequenceStatisticsTableValue v = (SequenceStatisticsTableValue) value;
        restoreStateClcObject(v);
        header = v.header;
        // Reverses writeReplace: common state first, then the arrays.
        cells = v.cells;
    }
}
