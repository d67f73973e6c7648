/*
 * Runs the deferred part of a table model change, after GeneralTableEditor$15 has queued it
 * through Edt.execute. For an event whose first row is -1, it rebuilds the editor's cached columns
 * array from the table's column model and resets the column side panel to the model and its
 * default columns. It then re-applies the advanced filter, unless it returned early because the
 * editor is invalid or has no table model. Editor fields are read when the task runs, not when the
 * event fired.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

class GeneralTableEditor$15$1 implements Runnable {
    final TableModelEvent event;
    final GeneralTableEditor$15 outer;

    GeneralTableEditor$15$1(GeneralTableEditor$15 listener, TableModelEvent tableModelEvent) {
        super();
        this.outer = listener;
        this.event = tableModelEvent;
    }

    public void run() {
        GeneralTableEditor editor = this.outer.editor;
        // The static controlFlag is copied once, so every later check in this run sees the same
        // value.
        int flag = GeneralTableEditor.controlFlag;
        if(flag == 0) {
            if(!editor.isValid()) { return; }

            editor = this.outer.editor;
        }

        // Without a model there is nothing to refresh, so the advanced filter is also left alone.
        if(editor.tableModel == null) { return; }

        if(flag == 0) {
            // A first row of -1 is TableModelEvent.HEADER_ROW, which marks a possible structure
            // change, so the column set may differ from the cached one.
            if(this.event.getFirstRow() == -1) {
                editor = this.outer.editor;
                if(flag == 0) {
                    if(editor.table != null) {
                        // The array is sized to the table's current view column count and filled
                        // in view order from the column model; a null table leaves the old array
                        // in place.
                        this.outer.editor.columns = new TableColumn[this.outer.editor.table
                                .getColumnCount()];

                        for(int i = 0; i < this.outer.editor.columns.length; ++i) {
                            this.outer.editor.columns[i] = this.outer.editor.table.getColumnModel()
                                    .getColumn(i);
                            if(flag != 0) { return; }
                        }
                    }

                    editor = this.outer.editor;
                }

                editor.showColumnSidePanelModel.setTableModel(
                        this.outer.editor.tableModel,
                        this.outer.editor.tableModel.getDefaultColumns());
            }
        }

        this.outer.editor.updateAdvancedFilter();
    }
}
