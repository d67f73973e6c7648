package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

/**
 * A list entry that belongs to the object holding the list; the list tells it its holder.
 */
public interface ClcObjectPlaceHolder extends ClcObjectContainer {

    /**
     * ClcObjectIoList calls this with the list's owner in setTransientContext.
     */
    void setContainerObject(ClcObject container);
}
