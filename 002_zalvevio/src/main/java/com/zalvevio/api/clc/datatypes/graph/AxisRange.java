package com.zalvevio.api.clc.datatypes.graph;

import java.io.Serializable;

/**
 * The range of values an axis spans.
 */
public final class AxisRange implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double min;
	private final double max;

	private AxisRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public static AxisRange createRange(double min, double max) {
		return new AxisRange(min, max);
	}

	/** The range, widened by one on each side when min equals max. */
	public static AxisRange createNonEmptyRange(double min, double max) {
		// For example, 3 to 3 becomes 2 to 4.
		return min == max ? new AxisRange(min - 1, max + 1) : new AxisRange(min, max);
	}

	/** From 0 to max rounded up to 1, 2 or 5 times a power of ten (0 to 1 for max <= 0). */
	public static AxisRange createNiceBoundaryZeroStartNonEmptyRange(double max) {
		// This test also sends NaN to 0 to 1.
		if (!(max > 0)) {
			return new AxisRange(0, 1);
		}
		double power = Math.pow(10, Math.floor(Math.log10(max)));
		// For example, 37 gives 50, 120 gives 200, and 0.3 (power 0.1) gives 0.5.
		double nice = max <= power ? power : max <= 2 * power ? 2 * power : max <= 5 * power ? 5 * power : 10 * power;
		return new AxisRange(0, nice);
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
