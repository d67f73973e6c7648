package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Finds stored objects by id: among the objects in use, else in the data folder given as model.
 */
public final class PersistenceModelManager {

    private static final PersistenceModelManager instance = new PersistenceModelManager();

    private PersistenceModelManager() {
    }

    public static PersistenceModelManager getInstance() {
        return instance;
    }

    /**
     * The element with that id.
     *
     * @param model where the asking object is stored (a data folder), or null
     * @throws PersistenceException if there is none
     */
    public PersistenceStructure fetch(String id, PersistenceStructure model) throws PersistenceException {
        ClcObject cached = UsageCache.getInstance().getCached(id);
        if (cached != null) {
            return cached;
        }
        if (model instanceof DataFolder) {
            for (ClcObject object : ((DataFolder) model).getObjects()) {
                if (object.getId().equals(id)) {
                    return object;
                }
            }
        }
        throw new PersistenceException("There is no object " + id);
    }
}
