package com.zalvevio.api.base.math.misc;

/**
 * A mutable int, for a result handed back through a parameter.
 */
public class SingleInt {

    /**
     * The callee writes n and the caller reads it after the call returns.
     */
    public int n;

    public SingleInt(int n) {
        this.n = n;
    }
}
