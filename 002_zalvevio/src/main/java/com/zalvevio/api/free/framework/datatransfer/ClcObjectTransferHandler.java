package com.zalvevio.api.free.framework.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Drag and drop and copy/paste of objects within the workbench, and of files dropped from
 * outside. Subclasses say which objects a component gives and what it does with those it gets.
 */
public abstract class ClcObjectTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    /** Objects moved within this program. */
    public static final DataFlavor CLC_OBJECTS_FLAVOR = new DataFlavor(ClcObject[].class, "Objects");

    /** The objects to drag or copy from the component (may be empty). */
    protected abstract ClcObject[] exportCLCObjects(JComponent component);

    /** Takes objects dropped or pasted on the component. */
    protected abstract void importCLCObjects(JComponent component, ClcObject[] objects, boolean dropped);

    /** Takes files dropped on the component. */
    protected abstract void importFileList(JComponent component, List<File> files);

    /** Called after the objects were exported; {@code moved} if they were moved, not copied. */
    public abstract void cleanup(JComponent component, boolean moved);

    @Override
    public int getSourceActions(JComponent c) {
        // Every component may be dragged or copied from, whether the objects are moved or copied.
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Null or empty means nothing to transfer; returning null then means no transfer starts.
        final ClcObject[] objects = exportCLCObjects(c);
        if (objects == null || objects.length == 0) {
            return null;
        }
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {CLC_OBJECTS_FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return CLC_OBJECTS_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) {
                    throw new UnsupportedFlavorException(flavor);
                }
                // Hands out the exported array itself, so the receiver sees the same objects.
                return objects;
            }
        };
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // No cleanup when no transfer was created, as with nothing to export.
        if (data != null) {
            // Any action other than MOVE, copy included, counts as not moved.
            cleanup(source, action == MOVE);
        }
    }

    @Override
    public boolean canImport(TransferSupport support) {
        // Accepts any offer with either flavor; the subclass is not asked first.
        return support.isDataFlavorSupported(CLC_OBJECTS_FLAVOR) || support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean importData(TransferSupport support) {
        JComponent target = (JComponent) support.getComponent();
        try {
            // Objects are checked before files, so an offer carrying both is taken as objects.
            if (support.isDataFlavorSupported(CLC_OBJECTS_FLAVOR)) {
                importCLCObjects(target, (ClcObject[]) support.getTransferable().getTransferData(CLC_OBJECTS_FLAVOR), support.isDrop());
                return true;
            }
            if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                importFileList(target, (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
                return true;
            }
        } catch (Exception e) {
            // Failures are printed only; the method then returns false.
            e.printStackTrace();
        }
        return false;
    }
}
