package com.zalvevio.api.free.framework.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * Copy/paste and drag and drop of stored elements (objects) between views. Subclasses say which
 * elements a view gives and what it does with those it gets.
 */
public abstract class PersistenceStructureTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    /** The flavor of a {@code PersistenceStructure[]}. */
    public static final DataFlavor PERSISTENCE_STRUCTURES_FLAVOR = new DataFlavor(PersistenceStructure[].class, "Elements");

    /** The elements to copy or drag out of the view. */
    protected abstract PersistenceStructure[] getPersistenceStructures();

    /** Takes elements pasted or dropped on the view. */
    protected abstract void doImport(PersistenceStructure[] structures);

    @Override
    public int getSourceActions(JComponent c) {
        // Every view may be copied or dragged from, whether the elements are moved or copied.
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        final PersistenceStructure[] structures = getPersistenceStructures();
        // The elements are taken once, at the start of the transfer, not when they are dropped.
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { PERSISTENCE_STRUCTURES_FLAVOR };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return PERSISTENCE_STRUCTURES_FLAVOR.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                return structures;
            }
        };
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            // Accepted only if the exact elements flavor is among those offered.
            if (PERSISTENCE_STRUCTURES_FLAVOR.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        // Checked again here, as importData can be called without canImport.
        if (!canImport(c, t.getTransferDataFlavors())) {
            return false;
        }
        try {
            doImport((PersistenceStructure[]) t.getTransferData(PERSISTENCE_STRUCTURES_FLAVOR));
            return true;
        } catch (Exception e) {
            // Failures are printed only and reported as false.
            e.printStackTrace();
            return false;
        }
    }
}
