package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.table.TableColumnModel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * Shows the side panel's change in its view, and the columns it has ticked in the table (in model
 * order); the others are hidden.
 */
class GeneralTableEditor$6 implements SidePanelListener {
    final GeneralTableEditor editor;

    GeneralTableEditor$6(GeneralTableEditor this$0) {
        this.editor = this$0;
    }

    public void modelChanged(SidePanelModel model, SidePanelEvent event) {
        // Ignored once the editor is closed, or before init has kept the columns.
        if (!editor.isValid() || editor.columns == null) {
            return;
        }
        editor.sidePanelView.updateUI(model);
        TableColumnModel columnModel = editor.table.getColumnModel();
        // All columns are removed and the ticked ones added back, so the table shows them in model
        // order and drops any reordering.
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        // Bounded by both lengths, so a side panel listing more or fewer columns than the table
        // stays within bounds. The column objects come from init, so widths set on them remain.
        for (int i = 0; i < editor.columns.length && i < editor.showColumnSidePanelModel.getColumnCount(); i++) {
            if (editor.showColumnSidePanelModel.isColumUsed(i)) {
                columnModel.addColumn(editor.columns[i]);
            }
        }
    }
}
