package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The persistence element standing for a {@link ClcObject}, usable without loading the object.
 */
public interface ClcObjectHolder extends PersistenceStructure {

    int getUsage();

    /** Makes {@code container} the holder of {@code object}. */
    void setContainerObject(ClcObject container, ClcObject object, boolean notify);
}
