package com.zalvevio.api.clc.plugins.editors.table;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders numbers in the locale's format with at most {@link #MAX_DECIMALS} decimals, right
 * aligned.
 */
public class ClcDoubleRendererMaxDecimal extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    static final int MAX_DECIMALS = 3;

    private final NumberFormat format;

    public ClcDoubleRendererMaxDecimal(Locale locale) {
        format = NumberFormat.getNumberInstance(locale);
        format.setMaximumFractionDigits(MAX_DECIMALS);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
