package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.AbstractList;
import java.util.Map;

/**
 * An {@link IoList} kept in blocks, which tells a {@link BlockChangeListener} of block changes.
 */
public abstract class AbstractLazyIoList<T> extends AbstractList<T> implements IoList<T> {

    /** The number of elements of each block, by block id, in list order. */
    public abstract Map<String, Integer> getBlockSizes();
}
