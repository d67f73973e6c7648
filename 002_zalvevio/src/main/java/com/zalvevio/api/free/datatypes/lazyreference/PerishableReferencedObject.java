package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * An object held by a lazy reference that may become empty, so the reference can be dropped.
 */
public interface PerishableReferencedObject {

    /**
     * True when the object has become empty and its reference can be dropped.
     */
    boolean referenceIsEmpty();
}
