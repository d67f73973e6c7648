package com.zalvevio.api.base.algorithm;

import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Receives what a running {@link Algo} produces: result objects, messages for the user and
 * status lines.
 */
public interface OutputHandler {

    void postOutputObjects(List<ClcObject> objects, Algo algo);

    /**
     * Messages are for the user, while status lines report how the run is going.
     */
    void postMessage(String message, Algo algo);

    void postStatus(String status, Algo algo);
}
