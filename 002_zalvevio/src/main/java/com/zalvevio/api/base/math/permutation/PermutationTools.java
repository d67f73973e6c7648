package com.zalvevio.api.base.math.permutation;

/**
 * Builds permutations.
 */
public final class PermutationTools {

    private PermutationTools() {
    }

    /** Element {@code i} moves to {@code newIds[i]} in a list of {@code newLength} elements. */
    public static Permutation getPermutation(int[] newIds, int newLength) {
        return new Permutation(newIds, newLength);
    }

    /**
     * Element {@code i} moves to {@code newIds[i]}; every place is taken once.
     *
     * @throws IllegalArgumentException if it is not a rearrangement
     */
    public static Permutation getRearrangement(int[] newIds) {
        // The new length is the array length, so each id must lie in 0..length-1 and occur once:
        // {1, 0} passes and {0, 0} throws.
        Permutation p = new Permutation(newIds, newIds.length);
        if (!p.isRearrangement()) {
            throw new IllegalArgumentException("not a rearrangement");
        }
        return p;
    }

    /** A read-only view of the list with its elements at their new places (dropped ones left out). */
    public static <T> java.util.List<T> getPermutedView(Permutation permutation, final java.util.List<T> list) {
        final int[] oldIds = new int[permutation.getNewLength()];
        // Each of the list's current elements is looked up once. A negative new id leaves that
        // element out of the view.
        for (int i = 0; i < list.size(); i++) {
            int newId = permutation.getNewId(i);
            if (newId >= 0) {
                oldIds[newId] = i;
            }
        }
        return new java.util.AbstractList<T>() {
            public T get(int index) {
                // Reads through to the list, so changed elements show in the view; the mapping
                // itself is fixed when the view is built.
                return list.get(oldIds[index]);
            }

            public int size() {
                return oldIds.length;
            }
        };
    }
}
