package com.zalvevio.api.free.datatypes.lazyreference;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Refers to an object that is made (or read) only when first checked out. The contents of the
 * live references are stored with the value of the data object holding them
 * ({@link #contentsOf(String)}) and handed back by unique id when read ({@link #putStored}).
 */
public abstract class LazyReference<T> {

    private final LazyReferenceUser user;
    private final String uniqueId;
    /**
     * Null means not made yet. If createObject returns null, the reference stays lazy and the next
     * checkOut calls createObject again.
     */
    private T object;

    protected LazyReference(LazyReferenceUser user, String uniqueId) {
        this.user = user;
        this.uniqueId = uniqueId;
        // Runs before the subclass constructor body, so stored contents are taken before subclass
        // fields are set.
        attach();
    }

    /** Makes the object the first time it is checked out. */
    protected abstract T createObject();

    public synchronized T checkOut() {
        // Synchronized, so concurrent first checkouts make the object only once.
        if (object == null) {
            object = createObject();
        }
        return object;
    }

    public synchronized void checkIn(T object) {
        // Checking in null makes the reference lazy again, but exists() stays true while an id is
        // set.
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

    /** The live references of data objects by unique id, so their contents can be stored. */
    private static final Map<String, WeakReference<LazyReference<?>>> live = new HashMap<String, WeakReference<LazyReference<?>>>();
    /** Wrappers in {@link #live} whose reference has been collected. */
    private static final ReferenceQueue<LazyReference<?>> cleared = new ReferenceQueue<LazyReference<?>>();
    /** Contents read back from storage, until the reference with their unique id takes them. */
    private static final Map<String, Object> stored = new HashMap<String, Object>();

    private int id;

    /** A reference held by an object that is not a {@link LazyReferenceUser} (e.g. a data object). */
    protected LazyReference(Object owner, String uniqueId) {
        // References made this way have a null user.
        this.user = null;
        this.uniqueId = uniqueId;
        attach();
    }

    /** Takes the contents read back for the unique id, if any, and is listed for storing. */
    @SuppressWarnings("unchecked")
    private void attach() {
        synchronized (LazyReference.class) {
            // Removed, so stored contents go only to the first reference made with that id. With
            // nothing stored, the object stays null.
            object = (T) stored.remove(uniqueId);
            // The sweep runs only when at least one wrapper was collected. It drains the queue,
            // then drops every wrapper whose reference is gone.
            if (cleared.poll() != null) {
                while (cleared.poll() != null) {
                }
                for (Iterator<WeakReference<LazyReference<?>>> it = live.values().iterator(); it.hasNext();) {
                    if (it.next().get() == null) {
                        it.remove();
                    }
                }
            }
            // Weak values, so this map does not keep references alive. A second reference with the
            // same unique id replaces the first here.
            live.put(uniqueId, new WeakReference<LazyReference<?>>(this, cleared));
        }
    }

    public static String getNewUniqueId() {
        // A random UUID, so independently made ids do not in practice collide.
        return UUID.randomUUID().toString();
    }

    /** The contents of the live reference with that unique id, to be stored; null if none. */
    public static Object contentsOf(String uniqueId) {
        WeakReference<LazyReference<?>> ref;
        synchronized (LazyReference.class) {
            ref = live.get(uniqueId);
        }
        // Only the map lookup holds the class lock. checkOut runs outside it and makes the
        // contents if the reference is still lazy.
        LazyReference<?> reference = ref == null ? null : ref.get();
        return reference == null ? null : reference.checkOut();
    }

    /** Contents read back from storage, for the reference that will be made with that unique id. */
    public static synchronized void putStored(String uniqueId, Object contents) {
        // Null contents are not kept, so a later reference with that id starts out lazy.
        if (contents != null) {
            stored.put(uniqueId, contents);
        }
    }

    /** The storage id; 0 while the contents have not been stored. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Whether there are contents (made, read back or stored). */
    public synchronized boolean exists() {
        // True after storing even when the object is null.
        return object != null || id != 0;
    }

    /** Sets what the checked-out contents need from their holder; nothing by default. */
    public void setContextOn(T contents) {
    }
}
