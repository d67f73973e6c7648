package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * A read-only list whose elements may be loaded block by block.
 */
public interface IoList<T> extends Iterable<T> {

    int size();

    T get(int index);
}
