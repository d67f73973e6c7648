/*
 * Adds a next returning boolean to an iterator over movable positions.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableBooleanIterator extends MovableIterator {

    boolean next();
}
