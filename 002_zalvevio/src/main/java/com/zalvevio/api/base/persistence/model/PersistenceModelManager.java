package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Finds stored elements by id: the data folder and the objects saved in it.
 */
public final class PersistenceModelManager {

    /**
     * One program-wide instance. Until setDataFolder is called, every fetch by id alone fails.
     */
    private static final PersistenceModelManager instance = new PersistenceModelManager();

    private DataFolder dataFolder;

    public static PersistenceModelManager getInstance() {
        return instance;
    }

    public synchronized void setDataFolder(DataFolder dataFolder) {
        this.dataFolder = dataFolder;
    }

    public synchronized Node fetch(String id) throws PersistenceException {
        // The folder itself is found by its path. Its node has no parent.
        if (dataFolder != null && dataFolder.getId().equals(id)) {
            return new Node(dataFolder, null);
        }
        if (dataFolder != null) {
            // On the first call, getObjects may read the files from disk.
            for (ClcObject object : dataFolder.getObjects()) {
                if (object.getId().equals(id)) {
                    return new Node(object, dataFolder);
                }
            }
        }
        // Also thrown when no data folder is set.
        throw new PersistenceException("No stored element " + id);
    }

    /**
     * The element with that id for an object stored in {@code model} (a data folder, or null): an
     * object in use, else one in that folder, else one in the program's data folder.
     */
    public Node fetch(String id, PersistenceStructure model) throws PersistenceException {
        // An object in use wins over its file, so callers get the instance already open. The
        // lookup's node carries no folder.
        ClcObject cached = UsageCache.getInstance().getCached(id);
        if (cached != null) {
            return new Node(cached, null);
        }
        if (model instanceof DataFolder) {
            for (ClcObject object : ((DataFolder) model).getObjects()) {
                if (object.getId().equals(id)) {
                    return new Node(object, (DataFolder) model);
                }
            }
        }
        // Falls back to the program's folder. If model is that same folder, it is searched a
        // second time.
        return fetch(id);
    }

    /** A stored element and the folder holding it. */
    public static final class Node {

        private final PersistenceStructure structure;
        private final DataFolder folder;

        Node(PersistenceStructure structure, DataFolder folder) {
            this.structure = structure;
            this.folder = folder;
        }

        public String getId() {
            return structure.getId();
        }

        public ClcObject getObject() {
            return structure.getObject();
        }

        public Node getParent() {
            // A folder node has no parent of its own.
            return folder == null ? null : new Node(folder, null);
        }

        /** Stores the object in this folder (the position is not kept). */
        public Node insertBefore(ClcObject object, Node before, Object unused) throws PersistenceException {
            ((DataFolder) structure).save(object);
            return new Node(object, (DataFolder) structure);
        }
    }
}
