package com.zalvevio.api.clc.plugins.editors.table;

import java.util.Arrays;

import javax.swing.table.TableModel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Which columns of the table view are shown.
 */
public class TableSidePanelModel extends SidePanelModel {

    private static final String ID = "table_columns";

    private TableModel tableModel;
    private boolean[] used = new boolean[0];

    public TableSidePanelModel() {
        super(ID);
    }

    @Override
    public String getId() {
        return ID;
    }

    /**
     * Takes the columns of the model. When their number changed, the columns shown are reset to
     * the default ones (all when {@code defaultColumns} is null).
     */
    public void setTableModel(TableModel tableModel, boolean[] defaultColumns) {
        this.tableModel = tableModel;
        // If the count is unchanged, the user's choice survives even a new model; only a different
        // count resets it.
        if (used.length != tableModel.getColumnCount()) {
            used = new boolean[tableModel.getColumnCount()];
            for (int i = 0; i < used.length; i++) {
                // Columns past the end of the defaults stay hidden; defaults {true, false} for 4
                // columns give shown, hidden, hidden, hidden.
                used[i] = defaultColumns == null || (i < defaultColumns.length && defaultColumns[i]);
            }
        }
        fireModelChanged();
    }

    public int getColumnCount() {
        return used.length;
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public boolean isColumUsed(int column) {
        return used[column];
    }

    /** The tool tip of the column's check box; none. */
    public String getToolTip(int column) {
        return null;
    }

    public void setColumnUsed(int column, boolean use) {
        used[column] = use;
        fireModelChanged();
    }

    public void setColumnUsedAll(boolean use) {
        Arrays.fill(used, use);
        fireModelChanged();
    }

    @Override
    protected void loadModel(State state) {
        boolean[] saved = state.get(ID, boolean[].class, null);
        // A saved state with another column count is ignored, so choices never land on the wrong
        // columns.
        if (saved != null && saved.length == used.length) {
            used = saved.clone();
            fireModelChanged();
        }
    }

    @Override
    protected State saveModel() {
        State state = new State();
        // Cloned, so later changes do not alter the saved state.
        state.put(ID, used.clone());
        return state;
    }
}
