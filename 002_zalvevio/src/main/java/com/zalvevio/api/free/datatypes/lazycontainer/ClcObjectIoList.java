package com.zalvevio.api.free.datatypes.lazycontainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

/**
 * The entries of a data object (e.g. the matches of a read mapping), kept in memory as one
 * block. The listener is told of the block when set and after each replace, sort and append
 * ({@link #addAll(java.util.Collection)}); the entries that are
 * {@link ClcObjectPlaceHolder}s are told their holder.
 */
public class ClcObjectIoList<T> extends AbstractLazyIoList<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * There is only one block, so its id is always "0".
     */
    private static final String BLOCK_ID = "0";

    private final ArrayList<T> entries = new ArrayList<T>();
    /**
     * Reported by getMaxBlockSize only; the entries are always held as a single block.
     */
    private final int maxBlockSize;
    /**
     * The transient fields are not serialized. After the list is read back, owner and strategy are
     * null until setTransientContext is called, and listener and parent are null until set again.
     */
    private transient ClcObject owner;
    private transient BlockAccessStrategy strategy;
    private transient BlockChangeListener<T> listener;
    private transient LazyReference<?> lazyReferenceParent;

    public ClcObjectIoList(ClcObject owner, BlockAccessStrategy strategy, int blockSize) {
        this.owner = owner;
        this.strategy = strategy;
        this.maxBlockSize = blockSize;
    }

    public ClcObjectIoList(ClcObject owner, BlockAccessStrategy strategy) {
        this(owner, strategy, Integer.MAX_VALUE);
    }

    /** Sets the holder and access of the entries (after the list is read back). */
    public void setTransientContext(ClcObject owner, BlockAccessStrategy strategy) {
        this.owner = owner;
        this.strategy = strategy;
        // Placeholders are serialized with the list but their holder is not, so it is handed to
        // them again here.
        for (T entry : this) {
            if (entry instanceof ClcObjectPlaceHolder) {
                ((ClcObjectPlaceHolder) entry).setContainerObject(owner);
            }
        }
    }

    public void setBlockChangeListener(BlockChangeListener<T> listener) {
        this.listener = listener;
        if (listener != null) {
            listener.setBlockChangeSubject(this);
            // The listener gets a read-only view of the live list, not a copy, so the view shows
            // later changes too.
            listener.blockChanged(BLOCK_ID, Collections.unmodifiableList(this));
        }
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public int getMaxBlockSize() {
        return maxBlockSize;
    }

    /**
     * Replaces the entries from {@code from} to {@code to} (excluded) with the next {@code count}
     * entries of {@code entries}.
     */
    public void replace(int from, int to, int count, Iterator<? extends T> entries, Object hint) {
        subList(from, to).clear();
        ArrayList<T> added = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            // The iterator must yield at least count entries, or next() throws
            // NoSuchElementException.
            added.add(entries.next());
        }
        // AbstractList's addAll(int, Collection) inserts through add(int, T) and does not call the
        // overriding addAll(Collection). The listener is therefore told only once, below.
        addAll(from, added);
        blockChanged();
    }

    /**
     * Sorts the entries; the visitor sees each entry as it was (unsorted), then each entry at its
     * sorted index.
     */
    public void sort(Comparator<? super T> comparator, IoList.SortingVisitor<? super T> visitor, Activity activity) throws InterruptedException {
        if (visitor != null) {
            visitor.visitStart();
            for (T entry : this) {
                visitor.visitUnsorted(entry);
            }
            visitor.visitMid();
        }
        // A stop here throws after the visitor has seen visitMid but before any visitSorted or
        // visitEnd call.
        activity.checkStop();
        // The sort is stable, and a null comparator sorts by natural order.
        entries.sort(comparator);
        if (visitor != null) {
            for (int i = 0; i < size(); i++) {
                visitor.visitSorted(i, get(i));
            }
            visitor.visitEnd();
        }
        blockChanged();
    }

    public T get(int index) {
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }

    /**
     * set, add and remove do not notify the listener; only replace, sort and addAll do.
     */
    public T set(int index, T entry) {
        return entries.set(index, entry);
    }

    public void add(int index, T entry) {
        entries.add(index, entry);
    }

    /** Appends the entries and tells the listener. */
    public boolean addAll(java.util.Collection<? extends T> added) {
        // Appends through add(int, T). The listener is told even when nothing was added.
        boolean changed = super.addAll(added);
        blockChanged();
        return changed;
    }

    public T remove(int index) {
        return entries.remove(index);
    }

    /** The one block. */
    public Map<String, Integer> getBlockSizes() {
        // A single entry holding the current size.
        return Collections.singletonMap(BLOCK_ID, size());
    }

    private void blockChanged() {
        if (listener != null) {
            listener.blockChanged(BLOCK_ID, Collections.unmodifiableList(this));
        }
    }

    /**
     * Identity equality instead of AbstractList's element-wise check, so the hash stays the same
     * while the entries change.
     */
    public boolean equals(Object o) {
        return this == o;
    }

    public int hashCode() {
        return System.identityHashCode(this);
    }
}
