/*
 * Holds per-bucket minimum, mean and maximum values of a double track at one granularity, together
 * with the overall minimum and maximum. The constructor checks that the minimum and maximum arrays
 * have one entry per bucket and then derives min and max from them, while the means array goes to
 * the base class. For persistence, writeReplace copies the fields into a value object, and
 * restoreState copies them back into an instance built by the resolvable's no-argument
 * constructor.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.DoubleStatsDataValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;

public class DoubleStatsData extends AbstractStatsData implements Replaceable {
	private double[] minimums;
	private double[] maximums;
	private double min;
	private double max;
	
	@Override
	public boolean equals(Object that) {
		if (this==that) return true;
		if (!(that instanceof DoubleStatsData )) return false;
		DoubleStatsData other = DoubleStatsData.class.cast(that);
		// The stored min and max are compared as well, although the constructor derives them from
		// the arrays; restored instances take them from the value object instead.
		return super.baseEquals(other) && min==other.min && max==other.max && Arrays.equals(minimums, other.minimums) && Arrays.equals(maximums, other.maximums);
	}
	
	@Override
	public int hashCode() {
		// Equal objects have equal arrays, so leaving min and max out of the hash still agrees
		// with equals.
		int total = super.baseHashCode();
		total = 31*total + Arrays.hashCode(minimums);
		total = 31*total + Arrays.hashCode(maximums);
		return total;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// labels[0] starts the text and labels[1] separates the eight parts: length, granularity,
		// min, mean, max, then the minimum, mean and maximum arrays.
		builder.append(labels[0]).append(getLength()).append(labels[1]).append(getGranularity()).append(labels[1]).append(min).append(labels[1]).append(getMean()).append(labels[1]).append(max)
		.append(labels[1]).append(Arrays.toString(minimums)).append(labels[1]).append(Arrays.toString(getMeans())).append(labels[1]).append(Arrays.toString(maximums));
		return builder.toString();
	}

	public DoubleStatsData(int length,Granularity granularity, double[] minimums,double[] means, double[] maximums) {
		super(length,granularity,means);
		int l = granularity.getBucketCount(length);
		ArrayTools.checkLength(minimums, l);
		ArrayTools.checkLength(maximums, l);
		// The arrays are kept by reference, so the caller's arrays and this object share contents,
		// and min and max are computed only at this point.
		this.minimums =  minimums;
		this.maximums = maximums;
		min = ArrayTools.min(minimums);
		max = ArrayTools.max(maximums);
	}
	
	public DoubleStatsData(IntStatsData intStats) {
		this(intStats.getLength(),intStats.getGranularity(),ArrayTools.toDoubles(intStats.getMinimums()),intStats.getMeans(),ArrayTools.toDoubles(intStats.getMaximums()));
	}

	public double[] getMinimums() {
		return minimums;
	}

	public double[] getMaximums() {
		return maximums;
	}
	
	public double getMin(int start,int stop) {
		// Scans only the given slice of the per-bucket minimums, while getMin() with no arguments
		// returns the value cached over all buckets.
		return ArrayTools.min(minimums, start,stop);
	}

	/** Gets the maximum of the maximums in a given range. */
	public double getMax(int start,int stop) {
		return ArrayTools.max(maximums, start, stop);
	}

	public double getMin() {
		return min;
	}
	
	public double getMax() {
		return max;
	}

	
	//------------------------------------------------------------------------------
	// Implementation of Replaceable
	//------------------------------------------------------------------------------
	private static final String[] labels = {decode(""),decode("")};
	private static String decode(String str) {
		StringBuilder myStringBuilder = new StringBuilder();
		for(int i= 0;i<str.length();i++) {
			// Each character is XORed with keyAt(i); for example, index 7 uses key 79 because 7 %
			// 5 = 2.
			myStringBuilder.append((char) (str.charAt(i)^keyAt(i)));
		}
		return myStringBuilder.toString().intern();
	}
	// XOR key of the label cipher, repeating every five characters
	private static int keyAt(int i) {
		switch (i % 5) {
			case 0:
				return 80;
			case 1:
				return 33;
			case 2:
				return 79;
			case 3:
				return 41;
			default:
				return 78;
		}
	}
	public void restoreState(Object state) throws ObjectStreamException {
		DoubleStatsDataValue value= (DoubleStatsDataValue)state;
		super.restoreBaseState(value);
		// The value object's arrays are taken over by reference, the same way writeReplace hands
		// them out.
		this.minimums = value.minimums;
		this.maximums = value.maximums;
		
		// min and max are copied as stored rather than recomputed from the arrays.
		this.min = value.min;
		this.max = value.max;
	}

	public Object writeReplace() throws ObjectStreamException {
		DoubleStatsDataValue result = new DoubleStatsDataValue();
		super.writeBaseState(result);
		result.minimums = this.minimums;
		result.maximums = this.maximums;
		
		result.min = this.min;
		result.max = this.max;
		return result;
	}
	
	public static final Resolvable resolvable = new Resolvable() {
		
		public Class<?> getValueObjectClass() {
			return DoubleStatsDataValue.class;
		}
		
		public Replaceable getReplaceable() {
			return new DoubleStatsData();
		}
	};

	/**
	 * Used by the resolvable to create a blank instance, whose fields stay unset until
	 * restoreState fills them.
	 */
	DoubleStatsData() {}


}
