package com.zalvevio.datatypes.bioinformatics.sequence.misc;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;

public interface PersistentStore {

    /**
     * Returns a value from the persistent store identified by
     * the key from a specified group of values.
     *
     * @param key the name of the value.
     * @param index the index of the value.
     * @param asClass the class of the value.
     * @return the value associated with the key.
     * @throws PersistenceException if the value could not be read.
     */
    public Object getValue(ClcObject clcObject, String key, int index, Class asClass) throws PersistenceException;

    /**
     * Associates the specified value in a group with the specified key
     * in the persistent store.
     *
     * @param key the key of the value.
     * @param index the specified index.
     * @param asClass the class of the value.
     * @param value the value to store.
     * @throws PersistenceException if the value could not be stored.
     */
    public void setValue(ClcObject clcObject, String key, int index, Class asClass, Object value) throws PersistenceException;

    /**
     * Returns a File to an optional storage file.
     *
     * @return a File to an optional storage file.
     */
    public File getStorageFile();

}
