/*
 * Holds two matching spans, A and B, each as a start and end position. Instances sort by startA,
 * then endA, startB and endB, which is the order the overlap filter in FixpointFinder walks.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

public class AlignmentFixpoint implements Comparable<AlignmentFixpoint> {

	public int startA;
	public int endA;
	public int startB;
	public int endB;

	public AlignmentFixpoint(int startA, int endA, int startB, int endB) {
		this.startA = startA;
		this.endA = endA;
		this.startB = startB;
		this.endB = endB;
	}

	@Override
	public int compareTo(AlignmentFixpoint o) {
		int r = startA - o.startA;
		if (r != 0) return startA - o.startA;

		r = endA - o.endA;
		if (r != 0) return endA - o.endA;

		r = startB - o.startB;
		if (r != 0) return startB - o.startB;

		return endB - o.endB;
	}

	private final static String separator = "";

	@Override
	public String toString() {
		return "(" + startA + "/" + endA + separator + startB + "/" + endB + ")";
	}
}
