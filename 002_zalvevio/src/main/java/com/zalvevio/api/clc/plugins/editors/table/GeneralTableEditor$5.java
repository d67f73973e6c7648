/*
 * Decides per model row whether the sorter keeps it, and runs again on every row each time
 * refilter makes the sorter sort. Which filter applies is read from the split pane's top component
 * at that moment. The field texts and combo selections are read live on each call rather than
 * cached.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * The table's row filter: the filter shown decides. The simple filter keeps rows where any cell
 * contains the text (case ignored); the advanced filter compares one column with a value, as
 * numbers when both are numbers (contains excepted), else as text.
 */
class GeneralTableEditor$5 extends RowFilter<TableModel, Integer> {
    final GeneralTableEditor editor;

    GeneralTableEditor$5(GeneralTableEditor this$0) {
        this.editor = this$0;
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
        if (editor.topLevelSplitPane != null && editor.topLevelSplitPane.getTopComponent() == editor.advScrollPane) {
            return includeAdvanced(entry);
        }
        String text = editor.filterField.getText().trim().toLowerCase();
        // A filter that is empty or only blanks keeps every row.
        if (text.isEmpty()) {
            return true;
        }
        // Matches against each cell's string value, so the filter "ab" keeps a row with a cell
        // "CAB".
        for (int i = 0; i < entry.getValueCount(); i++) {
            if (entry.getStringValue(i).toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean includeAdvanced(Entry<? extends TableModel, ? extends Integer> entry) {
        String value = editor.advValue.getText().trim();
        int column = editor.advColumn.getSelectedIndex();
        // A blank value, no chosen column (index -1) or an index beyond the row's values switches
        // the filter off.
        if (value.isEmpty() || column < 0 || column >= entry.getValueCount()) {
            return true;
        }
        String operator = (String) editor.advOperator.getSelectedItem();
        Object cell = entry.getValue(column);
        int comparison;
        // Numbers are compared only when the cell is a Number, the value parses as a double and
        // the operator is not contains. For example, cell 10 and value "9" compare 10.0 with 9.0,
        // so ">" keeps the row, where text order would put "10" before "9".
        if (cell instanceof Number && isNumber(value) && !GeneralTableEditor.OPERATORS[3].equals(operator)) {
            comparison = Double.compare(((Number) cell).doubleValue(), Double.parseDouble(value));
        } else {
            String cellText = entry.getStringValue(column).toLowerCase();
            if (GeneralTableEditor.OPERATORS[3].equals(operator)) {
                return cellText.contains(value.toLowerCase());
            }
            // Lower-cased text is compared in character order, so "<" and ">" here are
            // alphabetical.
            comparison = cellText.compareTo(value.toLowerCase());
        }
        if (GeneralTableEditor.OPERATORS[1].equals(operator)) {
            return comparison < 0;
        }
        if (GeneralTableEditor.OPERATORS[2].equals(operator)) {
            return comparison > 0;
        }
        // Any operator other than "<" or ">" means equality, including a null selection.
        return comparison == 0;
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "1e3", "NaN" or "2d".
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
