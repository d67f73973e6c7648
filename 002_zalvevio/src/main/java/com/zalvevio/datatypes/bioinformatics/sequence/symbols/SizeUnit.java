package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

/**
 * What a Java object and a reference take in memory, for size estimates.
 */
public enum SizeUnit {
    OBJECTS(16), REFERENCES(8);

    private final int bytes;

    SizeUnit(int bytes) {
        this.bytes = bytes;
    }

    /**
     * For example, OBJECTS.toBytes(3) is 3 * 16 = 48 and REFERENCES.toBytes(3) is 24.
     */
    public int toBytes(int count) {
        return count * bytes;
    }
}
