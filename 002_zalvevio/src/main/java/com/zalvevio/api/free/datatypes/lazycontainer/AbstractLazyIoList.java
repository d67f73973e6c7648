package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * An {@link IoList} kept in blocks, which tells a {@link BlockChangeListener} of block changes.
 */
public abstract class AbstractLazyIoList<T> implements IoList<T> {
}
