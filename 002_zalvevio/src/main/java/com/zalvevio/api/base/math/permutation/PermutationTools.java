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
        Permutation p = new Permutation(newIds, newIds.length);
        if (!p.isRearrangement()) {
            throw new IllegalArgumentException("not a rearrangement");
        }
        return p;
    }
}
