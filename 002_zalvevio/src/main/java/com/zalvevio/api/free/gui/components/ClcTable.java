package com.zalvevio.api.free.gui.components;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The workbench's table: a JTable that the Edit menu asks which clipboard operations it allows.
 */
public class ClcTable extends JTable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept for subclasses, which read it directly when they narrow the allowed operations.
     */
    protected final WorkbenchManager manager;

    public ClcTable(WorkbenchManager manager, TableModel model) {
        super(model);
        this.manager = manager;
    }

    /**
     * Whether the clipboard operation (see ClipBoardSupport) may be done on this table; subclasses
     * narrow it. A disabled table allows none.
     */
    public boolean canDoClipOperation(String operation) {
        // The operation name is not looked at: an enabled table allows every operation.
        return isEnabled();
    }
}
