package com.zalvevio.api.free.datatypes;

/**
 * An object that is a table (shown in the table view, exported as CSV, Excel or HTML).
 */
public interface ClcTabular extends ClcObject {

    ClcTableModel getTableModel();

    /** Changes made until {@link #endUndoAndEventBlock()} are one undo step and one event. */
    void startUndoAndEventBlock(String description);

    /**
     * Closes the block opened by startUndoAndEventBlock.
     */
    void endUndoAndEventBlock();
}
