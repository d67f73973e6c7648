package com.zalvevio.api.free.datatypes;

/**
 * Whoever holds the lock of a {@link ClcObject}.
 */
public interface ClcObjectLockOwner {
}
