package com.zalvevio.api.base.algorithm.parameter;

/**
 * Marker interface which is added to all beans.
 * The purpose is to be able to quicly identify and check
 * objects, so that methods can only work with beans.
 *
 */
public interface ClcBean {
}
