/*
 * The simple filter field and the advanced value field share one instance of this listener, so any
 * insertion, removal or attribute change in either document re-runs the table's row filter.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Typing in a filter field filters the table again. */
class GeneralTableEditor$1 implements DocumentListener {
    final GeneralTableEditor editor;

    GeneralTableEditor$1(GeneralTableEditor this$0) {
        this.editor = this$0;
    }

    public void insertUpdate(DocumentEvent e) {
        editor.refilter();
    }

    public void removeUpdate(DocumentEvent e) {
        editor.refilter();
    }

    public void changedUpdate(DocumentEvent e) {
        editor.refilter();
    }
}
