package com.zalvevio.api.free.datatypes.framework.listener;

import java.util.EventListener;

/**
 * Receives the {@link ObjectEvent}s an object fires.
 */
public interface ObjectListener extends EventListener {

    /**
     * Called once for each event the object fires.
     */
    void eventOccurred(ObjectEvent event);
}
