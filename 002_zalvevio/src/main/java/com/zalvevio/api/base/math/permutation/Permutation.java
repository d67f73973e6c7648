package com.zalvevio.api.base.math.permutation;

/**
 * Where each element of a list goes: element {@code i} moves to {@link #getNewId(int)}.
 */
public final class Permutation {

    private final int[] newIds;
    private final int newLength;

    /**
     * The array is copied, so later changes to the caller's array leave this permutation as it is.
     */
    Permutation(int[] newIds, int newLength) {
        this.newIds = newIds.clone();
        this.newLength = newLength;
    }

    public int getNewLength() {
        return newLength;
    }

    /** The new position of the element at {@code oldId}. */
    public int getNewId(int oldId) {
        return newIds[oldId];
    }

    public boolean isIdentity() {
        for (int i = 0; i < newIds.length; i++) {
            if (newIds[i] != i) {
                return false;
            }
        }
        // Every element staying put is not enough: with ids {0, 1} and new length 3, this is
        // false.
        return newLength == newIds.length;
    }

    /** Whether every element moves to a distinct place within the same length. */
    public boolean isRearrangement() {
        if (newLength != newIds.length) {
            return false;
        }
        boolean[] taken = new boolean[newLength];
        for (int id : newIds) {
            // Rejects an id that is out of range or already taken; {0, 0} fails at its second
            // element.
            if (id < 0 || id >= newLength || taken[id]) {
                return false;
            }
            taken[id] = true;
        }
        return true;
    }
}
