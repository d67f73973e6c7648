package com.zalvevio.api.free.datatypes;

/**
 * An entry of a list kept in blocks that holds (or stands for) a data object.
 */
public interface ClcObjectContainer {
}
