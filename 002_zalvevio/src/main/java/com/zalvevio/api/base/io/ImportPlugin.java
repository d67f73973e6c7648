package com.zalvevio.api.base.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Reads one file format into data objects.
 */
public abstract class ImportPlugin {

    private ClcFileFilter fileFilter;

    /** Reads the objects of a file; {@code name} is the file's name. */
    public abstract ClcObject[] doImport(BufferedInputStream inputStream, String name, Activity activity)
            throws IOException, ParseException, PersistenceException;

    /** The filter of the files the format is read from. */
    protected abstract ClcFileFilter createFileFilter();

    public ClcFileFilter getFileFilter() {
        // Built once, on first use. getPluginFor calls this while holding the ImportPlugins lock.
        if (fileFilter == null) {
            fileFilter = createFileFilter();
        }
        return fileFilter;
    }

    public abstract String getClassKey();

    public abstract String getName();

    public abstract double getVersion();
}
