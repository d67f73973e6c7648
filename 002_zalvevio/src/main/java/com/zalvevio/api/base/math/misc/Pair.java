/*
 * Holds two values of independent types, fixed at construction and read back through left() and
 * right().
 */
package com.zalvevio.api.base.math.misc;

/**
 * Two values held together.
 */
public class Pair<L, R> {

    private final L left;
    private final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public L left() {
        return left;
    }

    public R right() {
        return right;
    }
}
