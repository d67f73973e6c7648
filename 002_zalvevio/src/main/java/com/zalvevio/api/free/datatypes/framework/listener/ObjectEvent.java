package com.zalvevio.api.free.datatypes.framework.listener;

import java.util.EventObject;

/**
 * An event fired by a data object.
 */
public class ObjectEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * The source is the object firing the event. EventObject rejects a null source with
     * IllegalArgumentException.
     */
    public ObjectEvent(Object source) {
        super(source);
    }
}
