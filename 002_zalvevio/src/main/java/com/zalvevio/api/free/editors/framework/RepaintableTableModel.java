package com.zalvevio.api.free.editors.framework;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * A table model as the table view shows it: per-cell descriptions (tool tips) and background
 * colours, a header text and the columns shown at first.
 */
public abstract class RepaintableTableModel extends AbstractTableModel implements ClcTableModel {

    private static final long serialVersionUID = 1L;

    /** Background sentinel: darker than the table's own background. Compared by identity. */
    public static final Color DARKER_1 = new Color(0, 0, 0, 1);

    /** Background sentinel: twice as dark as {@link #DARKER_1}. Compared by identity. */
    public static final Color DARKER_2 = new Color(0, 0, 0, 2);

    /** The tool tip of the cell; null shows its value. */
    public String getDescription(int row, int column) {
        return null;
    }

    /** The background of the cell, {@link #DARKER_1}, {@link #DARKER_2}, or null for the default. */
    public Color getBackgroundColor(int row, int column) {
        return null;
    }

    /** The text above the table. */
    public String getHeaderText() {
        // Empty text, not null, by default.
        return "";
    }

    /** Which columns are shown at first; null shows all. */
    public boolean[] getDefaultColumns() {
        return null;
    }
}
