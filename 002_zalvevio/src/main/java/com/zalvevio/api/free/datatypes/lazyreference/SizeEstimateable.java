package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * Knows about how much memory it takes.
 */
public interface SizeEstimateable {

    /**
     * EstimateSize.of uses this instead of its flat 16 bytes.
     */
    int getEstimatedSizeInBytes();
}
