package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Data that models score position by position. Positions are the boundaries 0..getLength()
 * between the getLength() data items.
 */
public interface SequentialDataObject {

    /**
     * For n items there are n + 1 positions; 3 items give positions 0..3.
     */
    int getLength();
}
