package com.zalvevio.api.base.math.misc;

/**
 * A mutable long, for a result handed back through a parameter.
 */
public class SingleLong {

    /**
     * The callee writes n and the caller reads it after the call returns.
     */
    public long n;

    public SingleLong(long n) {
        this.n = n;
    }
}
