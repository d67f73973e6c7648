package com.zalvevio.datatypes.bioinformatics.sequencecluster;

/**
 * What a Java object and a reference take in memory, for size estimates.
 */
enum SizeUnit {
    OBJECTS(16), REFERENCES(8);

    private final int bytes;

    SizeUnit(int bytes) {
        this.bytes = bytes;
    }

    int toBytes(int count) {
        return count * bytes;
    }
}
