package com.zalvevio.api.base.math.misc;

/**
 * A pair of ints, usable as a map key.
 */
public final class DoubleInt {

    public int n1;
    public int n2;

    public DoubleInt(int n1, int n2) {
        this.n1 = n1;
        this.n2 = n2;
    }

    public boolean equals(Object o) {
        return o instanceof DoubleInt && ((DoubleInt) o).n1 == n1 && ((DoubleInt) o).n2 == n2;
    }

    public int hashCode() {
        // Consistent with equals: equal pairs hash alike, e.g. (1, 2) gives 31 * 1 + 2 = 33.
        return 31 * n1 + n2;
    }
}
