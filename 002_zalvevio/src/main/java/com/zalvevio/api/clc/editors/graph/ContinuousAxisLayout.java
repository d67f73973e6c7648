package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;

/**
 * The ticks of an axis over a range of numbers: major ticks at 1, 2 or 5 times a power of ten,
 * spaced at least 50 drawing units apart, and five minor ticks per major one where they are at
 * least the minimum tick spacing apart. Tick positions are fractions of the axis length.
 */
public class ContinuousAxisLayout {

    private static final double MIN_MAJOR_SPACING = 50;

    private final AxisRange range;
    private final String title;
    private double minimumMajorTickInterval;
    private double minTickSpacing = 5;
    private double majorTickInterval = 1;
    private double tickInterval = 1;
    private double firstTick;
    private int tickCount;

    public ContinuousAxisLayout(AxisRange range, String title) {
        this.range = range;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMinimumMajorTickInterval(double minimumMajorTickInterval) {
        this.minimumMajorTickInterval = minimumMajorTickInterval;
    }

    public void setMinTickSpacing(double minTickSpacing) {
        this.minTickSpacing = minTickSpacing;
    }

    /** Works out the ticks for an axis drawn scale units long. */
    public void calc(double scale) {
        double span = range.getMax() - range.getMin();
        double unitsPerValue = scale / span;
        // The value step that keeps major ticks MIN_MAJOR_SPACING drawing units apart, e.g. scale
        // 500 over a span of 100 is 5 units per value, so 10, unless minimumMajorTickInterval asks
        // for more.
        double wanted = Math.max(MIN_MAJOR_SPACING / unitsPerValue, minimumMajorTickInterval);
        double power = Math.pow(10, Math.floor(Math.log10(wanted)));
        // Rounds up to 1, 2, 5 or 10 times the power of ten at or below wanted, e.g. wanted 30
        // gives power 10 and a major interval of 50.
        majorTickInterval = wanted <= power ? power : wanted <= 2 * power ? 2 * power : wanted <= 5 * power ? 5 * power : 10 * power;
        // Minor ticks at a fifth of the major interval only if they come out at least
        // minTickSpacing units apart and not finer than minimumMajorTickInterval; otherwise every
        // tick is major.
        tickInterval = majorTickInterval / 5 * unitsPerValue >= minTickSpacing && majorTickInterval / 5 >= minimumMajorTickInterval
                ? majorTickInterval / 5 : majorTickInterval;
        // The smallest multiple of the tick interval at or above the range minimum.
        firstTick = Math.ceil(range.getMin() / tickInterval) * tickInterval;
        // The small epsilon keeps a tick that lies on the maximum despite rounding.
        tickCount = (int) Math.floor((range.getMax() - firstTick) / tickInterval + 1e-9) + 1;
    }

    public double getMajorTickInterval() {
        return majorTickInterval;
    }

    public int getTickCount() {
        return tickCount;
    }

    private double getValue(int i) {
        return firstTick + i * tickInterval;
    }

    /** Where tick i is, as a fraction of the axis length from its start. */
    public double getPosition(int i) {
        return (getValue(i) - range.getMin()) / (range.getMax() - range.getMin());
    }

    public boolean isMajor(int i) {
        double ratio = getValue(i) / majorTickInterval;
        // Tolerance, because tick values are built by adding doubles and are rarely exact
        // multiples.
        return Math.abs(ratio - Math.rint(ratio)) < 1e-6;
    }

    /** The value of tick i, without decimals when it is whole. */
    public String getString(int i) {
        double value = getValue(i);
        return value == Math.rint(value) ? String.valueOf((long) Math.rint(value)) : String.valueOf((float) value);
    }
}
