package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * The id of a read group (as in a SAM header's RG line).
 */
public final class ReadGroupId {

    private final String id;

    private ReadGroupId(String id) {
        this.id = id;
    }

    public static ReadGroupId of(String id) {
        // The id must not be null, since equals and hashCode call methods on it directly.
        return new ReadGroupId(id);
    }

    public String asString() {
        return id;
    }

    public boolean equals(Object o) {
        // Compares by the id text, so two instances with the same id are equal.
        return o instanceof ReadGroupId && ((ReadGroupId) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
