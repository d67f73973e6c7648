/*
 * Formats ints as strings through a single DecimalFormat, which the static initializer builds once
 * from pattern.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.text.DecimalFormat;

public final class NumberUtils
{

	private static final DecimalFormat formatter;
	private static final String pattern = "".intern();
	
	static {
	    formatter = new DecimalFormat(pattern);
	}
	
	private NumberUtils() {}
	
	public static String pad(int number) {
		return formatter.format(number);
	}

}
