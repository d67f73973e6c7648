package com.zalvevio.api.base.util;

/**
 * Maps one object to another.
 */
public interface Mapper<F, T> {

    /**
     * Called once for each element read through a mapped view or iterator.
     */
    T getMappingOf(F from);
}
