package com.zalvevio.api.clc.plugins.editors.table;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders numbers in the locale's format with at most {@link #MAX_DECIMALS} decimals, right
 * aligned; a non-zero number below 0.001 in scientific notation with the locale's symbols.
 */
public class ClcDoubleRendererMaxDecimal extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    static final int MAX_DECIMALS = 3;

    private final NumberFormat format;

    private final NumberFormat small;

    public ClcDoubleRendererMaxDecimal(Locale locale) {
        format = NumberFormat.getNumberInstance(locale);
        format.setMaximumFractionDigits(MAX_DECIMALS);
        // Tiny values would round to 0 at three decimals; here 0.0004 shows as 4E-4.
        small = new DecimalFormat("0.###E0", DecimalFormatSymbols.getInstance(locale));
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // The absolute value is tested, so -0.0004 goes scientific too; zero keeps the plain
        // format, as in 1,234.568 for 1234.5678 in English.
        double d = value instanceof Number ? Math.abs(((Number) value).doubleValue()) : 0;
        // Values that are not numbers show as text, null as empty.
        setText(value instanceof Number ? (d > 0 && d < 0.001 ? small : format).format(value) : value == null ? "" : value.toString());
    }
}
