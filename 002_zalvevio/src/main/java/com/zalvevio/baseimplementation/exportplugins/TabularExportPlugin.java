package com.zalvevio.baseimplementation.exportplugins;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * A format that holds tables: the subclass says which objects are tables and gives their
 * models; the format writes the tables of all objects to one file.
 */
public abstract class TabularExportPlugin extends ExportPlugin {

    protected abstract ClcTableModel getTableModel(ClcObject object);

    protected abstract boolean isTabularObject(ClcObject object);

    protected abstract boolean isTabularClass(Class<?> targetClazz);

    /** Writes the tables, one per object, in order. */
    protected abstract void write(List<ClcObject> objects, OutputStream out) throws IOException;

    /** Any non-empty selection of tabular classes. */
    @Override
    public boolean canExport(Class<?>[] classes) {
        // A null or empty selection has nothing to export, so it is refused.
        if (classes == null || classes.length == 0) {
            return false;
        }
        for (Class<?> clazz : classes) {
            if (!isTabularClass(clazz)) {
                return false;
            }
        }
        return true;
    }

    /** Writes the tabular objects (others are left out) and closes the stream. */
    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream bos, Map parms) throws IOException {
        List<ClcObject> tables = new ArrayList<ClcObject>();
        // Objects that are not tabular are dropped without error; if none are tabular, write still
        // runs with an empty list.
        for (ClcObject object : objects) {
            if (isTabularObject(object)) {
                tables.add(object);
            }
        }
        try {
            write(tables, bos);
        } finally {
            bos.close();
        }
        // Always true; a failure comes back as an IOException instead.
        return true;
    }
}
