package com.zalvevio.api.free.datatypes;

import java.util.List;

import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

/**
 * A table whose rows are objects: rows can be taken out as objects (copy, drag) and objects can
 * be added as rows (paste, drop).
 */
public interface ClcImportExportTabular extends ClcTabular {

    /** The object of the row, or null. */
    Object getElmAt(int row);

    /** What the user must be allowed to do to this object to add rows to it. */
    Permissions getNecessaryPermissionsToAdd();

    /** Whether the object may become a row. */
    boolean canImport(ClcObject object);

    /**
     * Adds the objects as rows, as on paste or drop.
     */
    void addClcObjects(List<? extends ClcObject> objects);

    /** Removes the rows (model indices). */
    void removeRows(int[] rows);
}
