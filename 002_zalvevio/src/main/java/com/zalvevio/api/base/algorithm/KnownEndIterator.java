package com.zalvevio.api.base.algorithm;

import java.util.Iterator;

/**
 * An iterator over a collection whose size is known beforehand (the input objects of an
 * {@link Algo}, see {@link Algo#getInputObjectsCount()}).
 */
public interface KnownEndIterator<T> extends Iterator<T> {
}
