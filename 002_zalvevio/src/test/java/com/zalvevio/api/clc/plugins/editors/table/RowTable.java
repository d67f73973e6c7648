/*
 * Provides a small in-memory table object for the table editor tests. Its rows list holds Items,
 * each a name and a double. An inner model reads that list live, so changes show once a
 * data-changed event is fired. Pasting goes through canImport and addClcObjects, and cutting goes
 * through removeRows. getNecessaryPermissionsToAdd names the permission a controller can deny to
 * block adding.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/** A table whose rows are {@link Item}s: name and value; row 0's value cell is red, others darker. */
public class RowTable extends AbstractClcObject implements ClcImportExportTabular {
    /**
     * Public so tests can read and check rows directly. The model casts every entry to Item when
     * it reads column 1.
     */
    public final List<ClcObject> rows = new ArrayList<ClcObject>();
    private final Model model = new Model();

    /** A named value. */
    public static class Item extends AbstractClcObject {
        public final double value;

        public Item(String name, double value) {
            this.value = value;
            setName(name);
        }

        /**
         * Returns a fresh Item with the same name and value.
         */
        protected ClcObject createObjectInner() {
            return new Item(getName(), value);
        }

        protected boolean sameContentsAsInner(AbstractClcObject other) {
            return false;
        }

        public String getClassKey() {
            return "item";
        }

        public Object writeReplace() {
            return this;
        }

        public void restoreState(Object value) {
        }
    }

    /**
     * Reads rows on every call. Column 1 works only for Item rows, and canImport lets in only
     * Items.
     */
    final class Model extends RepaintableTableModel {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int c) {
            return c == 0 ? "Name" : "Value";
        }

        public Class<?> getColumnClass(int c) {
            return c == 0 ? String.class : Double.class;
        }

        public Object getValueAt(int r, int c) {
            // Column 1 boxes the double; a row that is not an Item throws ClassCastException here.
            return c == 0 ? rows.get(r).getName() : (Object) ((Item) rows.get(r)).value;
        }

        public String getDescription(int r, int c) {
            // Only name cells have a description; value cells return null.
            return c == 0 ? "about " + rows.get(r).getName() : null;
        }

        public Color getBackgroundColor(int r, int c) {
            // Name cells keep the default background. Value cells are red in row 0 and DARKER_1 in
            // every other row.
            return c == 0 ? null : r == 0 ? Color.RED : DARKER_1;
        }
    }

    public RowTable(String name, Object... namesAndValues) {
        setName(name);
        // Arguments come in name, value pairs: ("a", 1.5, "b", 2) makes two rows, and any Number
        // is taken as a double. An odd count throws ArrayIndexOutOfBoundsException after the last
        // name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            rows.add(new Item((String) namesAndValues[i], ((Number) namesAndValues[i + 1]).doubleValue()));
        }
    }

    public ClcTableModel getTableModel() {
        return model;
    }

    public void startUndoAndEventBlock(String description) {
    }

    /**
     * Fires one data change at the end of a block, so views pick up all of the block's row
     * changes.
     */
    public void endUndoAndEventBlock() {
        model.fireTableDataChanged();
    }

    public Object getElmAt(int row) {
        return rows.get(row);
    }

    public Permissions getNecessaryPermissionsToAdd() {
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }

    public boolean canImport(ClcObject object) {
        return object instanceof Item;
    }

    public void addClcObjects(List<? extends ClcObject> objects) {
        rows.addAll(objects);
    }

    public void removeRows(int[] r) {
        // Cloned so that sorting leaves the caller's array untouched.
        r = r.clone();
        Arrays.sort(r);
        // Removing from the highest index down keeps the lower indices valid: for {2, 0}, index 2
        // goes first, then 0. These are removals by position, and a repeated index removes two
        // different rows.
        for (int i = r.length - 1; i >= 0; i--) {
            rows.remove(r[i]);
        }
        model.fireTableDataChanged();
    }

    protected ClcObject createObjectInner() {
        // The new table has the name only and no rows.
        return new RowTable(getName());
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        return false;
    }

    public String getClassKey() {
        return "row_table";
    }

    public Object writeReplace() {
        return this;
    }

    public void restoreState(Object value) {
    }
}
