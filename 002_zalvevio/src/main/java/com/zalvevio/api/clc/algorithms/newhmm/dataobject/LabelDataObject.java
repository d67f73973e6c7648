package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * A track of symbols, one int per data item, -1 for unknown.
 */
public class LabelDataObject implements PosteriorDataObject {

    /**
     * The same empty array is returned for every position, so all positions share one closure.
     */
    private static final double[] SAME_EVERYWHERE = new double[0];

    private final int[] labels;

    public LabelDataObject(int[] labels) {
        // The array is kept, not copied, so changes to it change the track.
        this.labels = labels;
    }

    public int[] getLabels() {
        return labels;
    }

    public int getLength() {
        return labels.length;
    }

    /**
     * The models' zero-length probabilities do not depend on the position of a label track.
     */
    public double[] getMapArray(int position) {
        return SAME_EVERYWHERE;
    }
}
