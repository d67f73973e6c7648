package com.zalvevio.api.base.algorithm;

/**
 * Runs the pieces of work an {@link Algo} hands out while it calculates.
 */
public interface CallableExecutor {
}
