/*
 * Groups several tracks into one data object. Every position gets the same empty key, so all
 * positions share one zero-length closure.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Several tracks of the same length, scored together.
 */
public class CompoundSequentialDataObject implements PosteriorDataObject {

    private static final double[] SAME_EVERYWHERE = new double[0];

    private final SequentialDataObject[] dataObjects;

    public CompoundSequentialDataObject(SequentialDataObject... dataObjects) {
        this.dataObjects = dataObjects;
    }

    public int getDataObjectCount() {
        return dataObjects.length;
    }

    public SequentialDataObject getDataObject(int i) {
        return dataObjects[i];
    }

    public int getLength() {
        // Only the first track gives the length, and an empty track array makes this throw.
        return dataObjects[0].getLength();
    }

    public double[] getMapArray(int position) {
        return SAME_EVERYWHERE;
    }
}
