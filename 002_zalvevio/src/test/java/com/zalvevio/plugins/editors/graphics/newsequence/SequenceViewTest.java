package com.zalvevio.plugins.editors.graphics.newsequence;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.ToolboxTree;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class SequenceViewTest {

    @TempDir
    File settings;

    /**
     * Kept in a field so the AfterEach method can close the window each test opened.
     */
    WorkbenchManager wm;

    @AfterEach
    void close() throws Exception {
        WorkbenchTestSupport.closeMainWindow(wm);
    }

    private WorkbenchManager start(String name, String text) throws Exception {
        File file = new File(settings, name);
        Files.writeString(file.toPath(), text);
        // Settings go to a subfolder, apart from the file being opened.
        wm = WorkbenchTestSupport.start(new File(settings, "s"), file.getPath());
        waitFor(() -> wm.getEditorManager().getCurrentEditor() != null);
        return wm;
    }

    private static void mouse(SequenceEditorPanel panel, int id, int position) {
        Point2D p = panel.toViewLocation(SequenceIndexer.LOCATOR, position);
        panel.dispatchEvent(new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, (int) p.getX(),
                (int) p.getY() + 30, 1, false, MouseEvent.BUTTON1));
    }

    private static void key(SequenceEditorPanel panel, int modifiers, int code) {
        panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    void anImportedSequenceOpensInTheLinearViewWithSelectionFindAndSidePanel() throws Exception {
        // 24 + 176 = 200 residues.
        start("read.sdn", "<read---->\nACGTGATTACAGGCTTACGGATCC" + "A".repeat(176) + "\n");
        onEdt(() -> {
            LinearSequenceEditor editor = (LinearSequenceEditor) wm.getEditorManager().getCurrentEditor();
            Sequence seq = editor.getSequence();
            assertEquals("read", seq.getName());
            SequenceEditorPanel panel = editor.getPanel();
            // A paint lays the panel out so that its width in lanes and its rows are known.
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(image.getGraphics());
            int width = panel.getWidthInLanes();
            assertTrue(width % 10 == 0 && width < 200);
            // Rows hold whole tens, and 200 residues fill that many rows rounded up: a width of 60
            // gives (200 + 59) / 60 = 4.
            assertEquals((200 + width - 1) / width, panel.getSegments().size(), "rows of whole tens");

            mouse(panel, MouseEvent.MOUSE_PRESSED, 2);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 6);
            mouse(panel, MouseEvent.MOUSE_RELEASED, 6);
            // Pressing at 2 and dragging to 6 selects the region from 2 to 6.
            assertEquals(new Region(2, 6), seq.getSelection().getRegion());
            key(panel, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT);
            // Shift+Right moves the end of the selection one position, to 7.
            assertEquals(new Region(2, 7), seq.getSelection().getRegion());
            key(panel, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A);
            // Ctrl+A selects all 200 residues.
            assertEquals(new Region(0, 200), seq.getSelection().getRegion());
            mouse(panel, MouseEvent.MOUSE_PRESSED, 5);
            mouse(panel, MouseEvent.MOUSE_RELEASED, 5);
            assertNull(seq.getSelection().getRegion(), "a click clears the selection");

            // The search ignores case: GATTA starts at 4 and ends before 9.
            editor.getSearchModel().setSearchText("gatta");
            editor.getSearchModel().search();
            assertEquals(new Region(4, 9), seq.getSelection().getRegion());
            // TTTT does not occur in the sequence, so the status reports it.
            editor.getSearchModel().setSearchText("TTTT");
            editor.getSearchModel().search();
            assertEquals("Not found", editor.getSearchModel().getStatus());

            assertEquals(5, editor.getSidePanelViews().size());
            editor.getTextLayoutModel().setFontSize(20);
            editor.getLayoutModel().setExpanded(false);
            // Resetting the side panel restores font size 14 and expanded lanes, and clears the
            // search status.
            editor.getGuiProvider().setToFactory();
            assertEquals(14, editor.getTextLayoutModel().getFontSize());
            assertTrue(editor.getLayoutModel().isExpanded());
            assertEquals("", editor.getSearchModel().getStatus());
            return null;
        });
    }

    @Test
    void aMultiRecordFileDroppedOnTheToolboxOpensAsASequenceListInTheTableView() throws Exception {
        File file = new File(settings, "two.pir");
        // Two PIR records in one file open as one list named after the file, two.
        Files.writeString(file.toPath(), ">P1;CRAB\ncrystallin\nMDITIH*\n>P1;CRAC\nother\nMKV*\n");
        wm = WorkbenchTestSupport.start(new File(settings, "s"));
        onEdt(() -> {
            ToolboxTree toolbox = WorkbenchTestSupport.find(wm.getMainFrame(), ToolboxTree.class);
            Transferable files = new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.javaFileListFlavor.equals(flavor);
                }

                // Only the file list flavour is offered, so the flavour asked for is not checked.
                public Object getTransferData(DataFlavor flavor) {
                    return Collections.singletonList(file);
                }
            };
            assertTrue(toolbox.getTransferHandler().importData(new TransferHandler.TransferSupport(toolbox, files)));

            GeneralTableEditor editor = (GeneralTableEditor) wm.getEditorManager().getCurrentEditor();
            assertEquals("two", editor.getObject().getName());
            assertEquals(2, ((JTable) editor.getModelView()).getRowCount());
            // Row 1 is the second record, and column 0 holds its name.
            assertEquals("CRAC", ((JTable) editor.getModelView()).getValueAt(1, 0));
            return null;
        });
    }
}
