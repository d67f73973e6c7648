package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * Marks an object whose contained objects are loaded lazily.
 */
public interface LazyReferenceClcObjectContainer {
}
