package com.zalvevio.api.base.persistence;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

/**
 * Saves objects to the data folder; an object held by another (a sequence of a list) is saved
 * with the object holding it.
 */
public class DataFolderSaver implements CanSaveObject {

    private final DataFolder folder;

    public DataFolderSaver(DataFolder folder) {
        this.folder = folder;
    }

    public DataFolder getFolder() {
        return folder;
    }

    public void saveObject(ClcObject object, boolean promptNewName, boolean promptUpdate, SaveHandler handler) {
        ClcObject top = object;
        // Walks up to the outermost holder, because only that object has a file: saving a sequence
        // in a list saves the list.
        while (top.getContainerObject() != null) {
            top = top.getContainerObject();
        }
        try {
            folder.save(top);
        } catch (PersistenceException e) {
            e.printStackTrace();
            // The handler hears about the object it was asked to save, not the holder that was
            // written.
            handler.savingFailed(object);
            return;
        }
        handler.objectSaved(object);
    }
}
