package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Choosing another column or operator in the advanced filter filters the table again. */
class GeneralTableEditor$2 implements ActionListener {
    final GeneralTableEditor editor;

    GeneralTableEditor$2(GeneralTableEditor this$0) {
        this.editor = this$0;
    }

    /**
     * One class serves both the column and the operator box.
     */
    public void actionPerformed(ActionEvent e) {
        editor.refilter();
    }
}
