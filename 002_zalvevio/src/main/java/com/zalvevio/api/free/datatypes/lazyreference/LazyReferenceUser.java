package com.zalvevio.api.free.datatypes.lazyreference;

import java.util.List;

/**
 * An object that holds parts of itself through lazy references, and may itself be held by one.
 */
public interface LazyReferenceUser {

    /**
     * The references this object holds directly; IoArray returns none.
     */
    List<LazyReference<?>> getLazyChildren();

    LazyReference<?> getLazyReferenceParent();

    void setLazyReferenceParent(LazyReference<?> parent);
}
