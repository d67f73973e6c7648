package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.Arrays;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * The <code>IntegerListModel</code> class is an implementation of a subset of a {@link javax.swing.ListModel}.
 * It maintains a list of integral values that serves as indices into another {@link ListModel}.
 * The integral values do not need to be the same or unique. Hence, a {@link IntegerListModel} can
 * be either a copy or a subset of a various {@link ListModel} for presentation in a {@link javax.swing.JList}.
 */
public final class IntegerListModel extends AbstractListModel {
    private static final long serialVersionUID = 1;

    private final ListModel base;
    private final IntegerList list;
    private final boolean orderAsBase;

    /**
     * Constructs an instance of {@link IntegerListModel} that wraps a {@link ListModel} using the provided
     * list of values.
     * @param base the {@link ListModel} the {@link IntegerListModel} wraps
     * @param indicesList the list of indices relative to <code>base</code>
     * @param orderAsBase whether the order of elements is the list should be the same as in the original {@link ListModel}.
     */
    public IntegerListModel(final ListModel base, final IntegerList indicesList, final boolean orderAsBase) {
        this.base = base;
        this.list = indicesList;
        this.orderAsBase = orderAsBase;
    }


    /**
     * {@inheritDoc}
     */
    public int getSize() {
        return list.size();
    }

    /**
     * {@inheritDoc}
     */
    public Object getElementAt(final int index) {
        return base.getElementAt(list.get(index));
    }

    /**
     * Returns the index of the element at index position <code>idx</code> into the underlying
     * {@link ListModel}. That is, if <code>idx</code> is {@code 0}, the value returned
     * is the first elements in the selection. However, this value is neither necessarily the first in nor the
     * smallest value in the underlying {@link ListModel}.
     * Hence, the return value from this method can be used to get back the original element by
     * calling {@link ListModel#getElementAt(int)}.
     * @param idx an index into this {@link IntegerListModel}
     * @return an index into the underlying {@link ListModel} that this {@link IntegerListModel}
     *         wraps
     */
    public int getBaseIndex(final int idx) {
        return list.get(idx);
    }

    /**
     * Permutes the underlying list by the provided permutation.
     * @param perm a permutation mapping the list elements onto each other.
     * @throws UnsupportedOperationException if this list is ordered as its base
     */
    public void permute(final Permutation perm) {
        if (orderAsBase) {
            // ordered lists cannot be permuted
            throw new UnsupportedOperationException();
        }
        // note that this does not fire a state changed event, it is the caller's responsibility
        list.permute(perm);
        fireContentsChanged(this, 0, getSize() - 1);
    }

    /**
     * Adds <code>indices</code> as relative indices into the {@link ListModel} wrapped by this
     * {@link IntegerListModel}.
     * If the underlying list is ordered, <code>indices</code> are inserted according to the current
     * cardinal order or index values.
     * @param indices indices relative to the {@link ListModel} wrapped by this {@link IntegerListModel}
     */
    public void add(final int[] indices) {
        int prevSize = list.size();
        if (!orderAsBase) {
            list.addAll(IntegerCollections.immutableListWrapping(indices));
            fireIntervalAdded(this, prevSize, getSize() - 1);
        } else {
            Arrays.sort(indices);
            int first = indices[0];
            int last = indices[indices.length - 1];
            if (last - first + 1 == indices.length) {
                int idx = Arrays.binarySearch(list.toArray(), indices[0]);
                idx = ~idx; // we want the first index above
                list.addAll(idx, IntegerCollections.immutableListWrapping(indices));
                fireIntervalAdded(this, idx, idx + indices.length - 1);
            } else {
                list.addAll(IntegerCollections.immutableListWrapping(indices));
                list.sort();
                fireContentsChanged(this, list.indexOf(first), list.indexOf(last));
            }
        }
    }

    /**
     * Removes elements in the range <code>fromIndex</code> (inclusive)
     * to <code>toIndex</code> (exclusive).
     * @param fromIndex lower range index, inclusive
     * @param toIndex upper range index, exclusive
     */
    public void remove(final int fromIndex, final int toIndex) {
        list.subList(fromIndex, toIndex).clear();
        fireIntervalRemoved(this, fromIndex, toIndex - 1);
    }

    /**
     * Replace the content of this {@link IntegerListModel} with the content of
     * <code>replacement</code>.
     * @param replacement the new indices
     */
    public void replaceBy(final IntegerList replacement) {
        list.clear();
        list.addAll(replacement);
    }

    /**
     * Forces this list to fire a "contents changed" event.
     * This is for situations where some view needs to consider the entire list
     * to be "changed", no matter the index values.
     */
    public void fireAllChanged() {
        super.fireContentsChanged(this, 0, getSize() - 1);
    }
}
