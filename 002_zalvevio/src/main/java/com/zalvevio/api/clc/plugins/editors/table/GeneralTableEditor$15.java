/*
 * Listens for changes to the editor's table model. It updates the header label text at once on the
 * calling thread, then hands column and filter refreshing to a GeneralTableEditor$15$1 run through
 * Edt.execute.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.algorithm.Edt;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class GeneralTableEditor$15 implements TableModelListener {
    final GeneralTableEditor editor;

    GeneralTableEditor$15(final GeneralTableEditor this$0) {
        super();
        this.editor = this$0;
    }

    @Override
	public void tableChanged(final TableModelEvent tableModelEvent) {
        if((GeneralTableEditor.controlFlag == 0 ? this.editor.headerLabel != null : false)) {
        	this.editor.headerLabel.setText(this.editor.tableModel.getHeaderText());
        }
        // An invalid editor gets no deferred refresh, although the header text above has already
        // been set.
        if(!this.editor.isValid()) { return; }
        Edt.execute(new GeneralTableEditor$15$1(this, tableModelEvent));
    }
}
