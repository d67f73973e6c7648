package com.zalvevio.api.free.datatypes.framework.permission;

/**
 * A set of kinds of change to an object.
 */
public final class Permissions {

    public static final Permissions NO_PERMISSIONS = new Permissions(0);
    /**
     * Each single kind owns one distinct bit. The next kinds would take 4, 8 and so on, up to 64
     * kinds in a long.
     */
    public static final Permissions SEQUENCE_CHANGE_RESIDUES = new Permissions(1);
    public static final Permissions SEQUENCE_INSERT_DELETE_RESIDUES = new Permissions(2);

    private final long bits;

    private Permissions(long bits) {
        this.bits = bits;
    }

    /**
     * For example, the union of SEQUENCE_CHANGE_RESIDUES and SEQUENCE_INSERT_DELETE_RESIDUES has
     * bits 3. With no arguments the result has bits 0, which equals NO_PERMISSIONS but is a
     * different instance, so compare with equals.
     */
    public static Permissions union(Permissions... permissions) {
        long bits = 0;
        for (Permissions p : permissions) {
            bits |= p.bits;
        }
        return new Permissions(bits);
    }

    /** Whether the two sets have a kind of change in common. */
    public boolean intersects(Permissions other) {
        // NO_PERMISSIONS never intersects anything.
        return (bits & other.bits) != 0;
    }

    public boolean equals(Object o) {
        return o instanceof Permissions && ((Permissions) o).bits == bits;
    }

    public int hashCode() {
        return Long.hashCode(bits);
    }
}
