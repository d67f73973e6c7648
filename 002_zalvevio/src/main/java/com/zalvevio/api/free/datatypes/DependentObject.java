package com.zalvevio.api.free.datatypes;

/**
 * A part of a data object stored on its own (e.g. a block of residues), known by an id.
 */
public abstract class DependentObject {

    protected String id;
    /**
     * Only a flag: setting it tells no one and does not mark the owning object.
     */
    private boolean dirty;

    protected DependentObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Drops what is kept only to speed up reading. */
    protected abstract void clearCache();

    /** A copy under another id. */
    public abstract Object createObject(String newId);

    /** The class of the stored form. */
    public abstract Class getValueClass();

    /**
     * An approximate size; this class fixes no unit.
     */
    public abstract int estimatedSize();
}
