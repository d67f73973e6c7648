package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * Refers to an object that is made (or read) only when first checked out.
 */
public abstract class LazyReference<T> {

    private final LazyReferenceUser user;
    private final String uniqueId;
    private T object;

    protected LazyReference(LazyReferenceUser user, String uniqueId) {
        this.user = user;
        this.uniqueId = uniqueId;
    }

    /** Makes the object the first time it is checked out. */
    protected abstract T createObject();

    public synchronized T checkOut() {
        if (object == null) {
            object = createObject();
        }
        return object;
    }

    public synchronized void checkIn(T object) {
        this.object = object;
    }

    /** Whether the object has not been made or read yet. */
    public synchronized boolean isLazy() {
        return object == null;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public LazyReferenceUser getUser() {
        return user;
    }
}
