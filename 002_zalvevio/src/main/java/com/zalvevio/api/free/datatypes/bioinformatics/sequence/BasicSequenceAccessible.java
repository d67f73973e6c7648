package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

/**
 * Holds sequences that can be read through an accessor.
 */
public interface BasicSequenceAccessible {

    BasicSequenceAccessor getBasicSequenceAccessor();

    /** The listener is told of changes to the sequences (e.g. their annotations). */
    void addListener(ObjectListener listener);

    /**
     * The listener is no longer told of changes.
     */
    void removeListener(ObjectListener listener);
}
