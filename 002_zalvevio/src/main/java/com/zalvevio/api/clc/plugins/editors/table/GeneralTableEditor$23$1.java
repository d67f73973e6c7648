package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;

/**
 * The selected rows as copies of their objects, taken when the copy, cut or drag starts. When the
 * data is taken after a cut was done, the cut rows are deleted then; when it is taken first (drag
 * and drop), the rows are deleted once the move is done (see exportDone).
 */
class GeneralTableEditor$23$1 extends GeneralTableEditor.DeleteAfterTransferTransferable {
    final GeneralTableEditor$23 handler;
    private final int[] rows;
    private final PersistenceStructure[] structures;

    GeneralTableEditor$23$1(GeneralTableEditor$23 this$1) {
        this.handler = this$1;
        // Rows and objects are taken when the transfer starts, so a later selection change does
        // not change what goes. The rows are model indices.
        this.rows = this$1.editor.getSelectedModelRows();
        this.structures = this$1.getPersistenceStructures();
    }

    public DataFlavor[] getTransferDataFlavors() {
        // Without objects no flavour is offered, so there is nothing to paste or drop.
        return structures == null ? new DataFlavor[0] : new DataFlavor[] {PersistenceStructureTransferHandler.PERSISTENCE_STRUCTURES_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return structures != null && PersistenceStructureTransferHandler.PERSISTENCE_STRUCTURES_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // A first take after a cut (flag set, nothing taken yet) deletes the rows at once and
        // clears the flag. Any other take marks the data taken and sets the flag, so the rows go
        // once the export is done.
        if (deleteAfterExport && !hasExportedData) {
            hasExportedData = true;
            deleteAfterExport = false;
            handler.editor.deleteModelRows(rows);
        } else {
            hasExportedData = true;
            deleteAfterExport = true;
        }
        return structures;
    }
}
