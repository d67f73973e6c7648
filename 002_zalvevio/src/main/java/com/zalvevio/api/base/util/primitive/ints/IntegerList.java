package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.Permutation;

/**
 * A list of ints. The changing operations throw {@link UnsupportedOperationException} unless the
 * list supports them.
 */
public abstract class IntegerList {

    public abstract int size();

    public abstract int get(int index);

    /**
     * Appends the value and returns true. This base class throws.
     */
    public boolean add(int value) {
        throw new UnsupportedOperationException();
    }

    public void addAll(IntegerList values) {
        // Appends at the end. This throws unless addAll(int, IntegerList) is overridden.
        addAll(size(), values);
    }

    public void addAll(int index, IntegerList values) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    /** A view of {@code [from, to)}; clearing it removes those elements from this list. */
    public IntegerList subList(int from, int to) {
        throw new UnsupportedOperationException();
    }

    /** Sorts ascending. */
    public void sort() {
        throw new UnsupportedOperationException();
    }

    /** Moves element {@code i} to {@code permutation.getNewId(i)}. */
    public void permute(Permutation permutation) {
        throw new UnsupportedOperationException();
    }

    /**
     * The first index holding the value, or -1. A linear scan.
     */
    public int indexOf(int value) {
        for (int i = 0; i < size(); i++) {
            if (get(i) == value) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }

    /**
     * A new array, so changes to it do not reach the list.
     */
    public int[] toArray() {
        int[] result = new int[size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = get(i);
        }
        return result;
    }
}
