package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

/**
 * How the data object of an entry of a {@link ClcObjectIoList} is read and set.
 */
public interface BlockAccessStrategy {

    /**
     * Entries are containers, and the strategy decides how the data object is reached inside them.
     */
    ClcObject getClcObjectFromBlockEntry(ClcObjectContainer entry);

    void setClcObjectInBlockEntry(ClcObjectContainer entry, ClcObject clcObject);
}
