package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * Rough memory sizes of objects.
 */
public final class EstimateSize {

    /**
     * A flat guess for any object that has no estimate of its own; its fields are not counted.
     */
    private static final int OBJECT_SIZE = 16;

    private EstimateSize() {
    }

    /** The object's own estimate if it has one, else the size of a bare object. */
    public static int of(Object object) {
        // A null object also gets OBJECT_SIZE, because instanceof is false for null.
        return object instanceof SizeEstimateable ? ((SizeEstimateable) object).getEstimatedSizeInBytes() : OBJECT_SIZE;
    }
}
