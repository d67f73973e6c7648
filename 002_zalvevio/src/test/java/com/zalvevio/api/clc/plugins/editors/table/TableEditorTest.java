/*
 * Tests GeneralTableEditor both inside a started workbench and as a bare editor built by open.
 * Widgets are reached through the editor's fields and through recursive component searches. The
 * filter links are clicked with mouse-release events, and copy, cut and paste run the table's
 * action-map entries. The tests cover a statistics table built from three sequences, sequence
 * lists, a RowTable under a German locale, the side panel's column and filter controls, and
 * transfers between two RowTable editors. Every window is disposed after each test.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.EditorAreaImpl;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.plugins.algorithms.SequenceStatisticsTable;

class TableEditorTest {

    @TempDir
    File settings;

    @AfterEach
    void closeWindows() throws Exception {
        // Disposes, on the event thread, every window a test left behind, so the next test starts
        // with none.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    static GeneralTableEditor open(ClcObject object) throws Exception {
        // Builds the editor without a workbench, with the object as its only input; the other two
        // arguments are null.
        GeneralTableEditor editor = new GeneralTableEditor();
        editor.init(null, new ClcObject[] {object}, null);
        return editor;
    }

    /**
     * Searches depth first, listing each component before its children. The tests rely on this
     * order when they take the first checkbox or the second button.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static void release(JLabel label) {
        // Sends a left-button release at (1, 1) inside the label; the tests use this to click the
        // filter links.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    /** Does what Ctrl+C, Ctrl+X or Ctrl+V does on the table ("copy", "cut", "paste"). */
    static void key(JTable table, String action) {
        // Calls the action-map entry named by the string directly, so no key binding or keyboard
        // focus is needed.
        table.getActionMap().get(action).actionPerformed(new ActionEvent(table, 0, action));
    }

    @Test
    void statisticsOfThreeSequencesFilterAsNumbersAndCopyAsTextFromOneTableView() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        ClcAction statistics = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep().stream()
                .filter(a -> "Sequence statistics".equals(a.getName())).findFirst().get();
        onEdt(() -> {
            wm.getEditorManager().showEditor(sequence("seqA", "ACGTACGTAC"));
            wm.getEditorManager().showEditor(sequence("seqB", "AAAACCCCGGGGTTTTAAAACCCCGG"));
            wm.getEditorManager().showEditor(sequence("seqC", "AAAAAAAAAAACCCCCCCCCCGGGGGGGGTTTTTTTT"));
            wm.getEditorManager().setCurrentEditor(null);
            statistics.actionPerformed(new ActionEvent(wm.getMainFrame(), 0, ""));
            return null;
        });
        // Runs outside onEdt and waits until the tool's table has become the current editor.
        waitFor(() -> wm.getEditorManager().getCurrentEditor() instanceof GeneralTableEditor);
        onEdt(() -> {
            GeneralTableEditor editor = (GeneralTableEditor) wm.getEditorManager().getCurrentEditor();
            Container panel = SwingUtilities.getAncestorOfClass(EditorAreaImpl.SubEditorPanel.class, editor.getComponent());
            // The panel's row of editor buttons holds a single button, the table's.
            assertEquals(1, find(panel, EditorAreaImpl.SubEditorPanel.EditorButton.class).getParent().getComponentCount(), "one Table button");
            release(all(editor.getComponent(), JLabel.class).stream().filter(l -> "Advanced filter".equals(l.getText())).findFirst().get());
            // seqC has 11 A, 10 C, 8 G and 8 T, with length 37. The filter seqC < 9 therefore
            // keeps only the G count and T count rows.
            editor.advColumn.setSelectedItem("seqC");
            editor.advOperator.setSelectedItem("<");
            editor.advValue.setText("9");
            assertEquals(2, editor.table.getRowCount(), "G and T counts (8) are below 9; 10, 11, 37 are not");
            assertEquals("G count", editor.table.getValueAt(0, 0));
            // Once the value is emptied, indices 1 and 6 again point at the full table's Length
            // and GC content rows.
            editor.advValue.setText("");
            editor.table.setRowSelectionInterval(1, 1);
            editor.table.addRowSelectionInterval(6, 6);
            key(editor.table, "copy");
            // GC values worked out: seqA has 5 of 10 bases as G or C, giving 50.00; seqB 14 of 26,
            // giving 53.85; seqC 18 of 37, giving 48.65. Selected rows copy as tab-separated
            // cells, one line per row, with no header line.
            assertEquals("Length\t10\t26\t37\nGC content (%)\t50.00\t53.85\t48.65",
                    Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            return null;
        });
    }

    @Test
    void sequenceListsOpenInTheTableViewAndTakeCopiedAndCutRowsOfTheirKind() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(settings);
        onEdt(() -> {
            SequenceListFactory lists = FactoryManager.getInstance().getSequenceListFactory();
            // The list holds a, b and c, with lengths 4, 3 and 2.
            SequenceList from = lists.createEmptyNucleotideSequenceList();
            from.addClcObjects(Arrays.asList(sequence("a", "ACGT"), sequence("b", "ACG"), sequence("c", "AC")));
            SequenceList to = lists.createEmptyNucleotideSequenceList();
            SequenceList proteins = lists.createEmptyProteinSequenceList();
            JTable source = ((GeneralTableEditor) wm.getEditorManager().showEditor(from)).table;
            JTable target = ((GeneralTableEditor) wm.getEditorManager().showEditor(to)).table;
            JTable other = ((GeneralTableEditor) wm.getEditorManager().showEditor(proteins)).table;
            source.setRowSelectionInterval(0, 0);
            key(source, "copy");
            key(target, "paste");
            // Pasting the nucleotide row into the protein list must leave that list empty.
            key(other, "paste");
            assertEquals(0, proteins.size(), "a protein list takes no nucleotide sequence");
            source.setRowSelectionInterval(1, 2);
            // Cut rows b and c stay in the source until the paste below.
            key(source, "cut");
            key(target, "paste");
            assertEquals(1, from.size(), "cut rows leave the list once pasted");
            assertEquals(3, target.getRowCount());
            assertEquals("c", target.getValueAt(2, 0));
            // The value 2 matches the length of c's residues, AC.
            assertEquals(2, target.getValueAt(2, 1));
            return null;
        });
    }

    @Test
    void tableOpensInTheEditorAreaWithTipsColoursAndLocaleNumbers() throws Exception {
        Locale old = Locale.getDefault();
        // The default locale is switched so that numbers render in German style; the finally block
        // restores it for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            WorkbenchManager wm = WorkbenchTestSupport.start(settings);
            RowTable t = new RowTable("t", "a", 1.5, "b", 2.25);
            onEdt(() -> {
                // A statistics table with one row, Length, and one sequence column, s1, holding 5.
                wm.getEditorManager().showEditor(new SequenceStatisticsTable(new String[] {"Statistic", "s1"}, new String[][] {{"Length", "5"}}));
                assertTrue(wm.getEditorManager().getCurrentEditor() instanceof GeneralTableEditor, "a statistics table opens in the table view");
                JTable statistics = find(wm.getEditorManager().getCurrentEditor().getComponent(), ClcTable.class);
                assertEquals("s1", statistics.getColumnName(1));
                assertEquals("5", statistics.getValueAt(0, 1));

                GeneralTableEditor editor = (GeneralTableEditor) wm.getEditorManager().showEditor(t);
                assertTrue(SwingUtilities.isDescendingFrom(editor.getComponent(), wm.getMainFrame()));
                JTable table = find(editor.getComponent(), ClcTable.class);
                Rectangle name = table.getCellRect(0, 0, true);
                Rectangle value = table.getCellRect(1, 1, true);
                // The name cell's tip is the model's description. The value cell has no
                // description, so its tip is 2.25, not in the German 2,25 form.
                assertEquals("about a", table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, name.x + 1, name.y + 1, 0, false)));
                assertEquals("2.25", table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, value.x + 1, value.y + 1, 0, false)));
                Component red = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
                assertEquals(Color.RED, red.getBackground());
                // Row 0's value 1.5 renders as 1,5 under the German locale, on red.
                assertEquals("1,5", ((JLabel) red).getText());
                // DARKER_1 in row 1 comes out as the darker shade of the table's own background.
                assertEquals(ColorTools.getDarker(table.getBackground()), table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getBackground());
                table.setRowSelectionInterval(0, 0);
                // Selecting row 0 turns its red into a darker red.
                assertEquals(ColorTools.getDarker(Color.RED), table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground());
                return null;
            });
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    void sidePanelHidesColumnsAndFiltersSelectRows() throws Exception {
        RowTable t = new RowTable("t", "a", 1.5, "b", 2.25);
        onEdt(() -> {
            GeneralTableEditor editor = open(t);
            JTable table = editor.table;
            // Clicking the first checkbox hides the Name column and leaves only Value.
            List<JCheckBox> boxes = all(editor.getPreferencePanel(), JCheckBox.class);
            boxes.get(0).doClick();
            assertEquals(1, table.getColumnCount());
            assertEquals("Value", table.getColumnName(0));
            editor.tableModel.fireTableStructureChanged();
            assertEquals(1, table.getColumnCount(), "hidden columns stay hidden when the model's columns are rebuilt");
            List<JButton> buttons = all(editor.getPreferencePanel(), JButton.class);
            // The second button hides every column and unticks the boxes; the first button brings
            // both columns back.
            buttons.get(1).doClick();
            assertEquals(0, table.getColumnCount());
            assertFalse(boxes.get(1).isSelected());
            buttons.get(0).doClick();
            assertEquals(2, table.getColumnCount());

            // The simple filter B matches the name b, so this filter ignores case.
            editor.filterField.setText("B");
            assertEquals(1, table.getRowCount());
            assertEquals("b", table.getValueAt(0, 0));
            List<JLabel> labels = all(editor.getComponent(), JLabel.class);
            release(labels.stream().filter(l -> "Advanced filter".equals(l.getText())).findFirst().get());
            assertEquals(2, table.getRowCount(), "the simple filter is not used while the advanced one shows");
            // Column 1 is Value: 1.5 is below 2, so only a stays.
            editor.advColumn.setSelectedIndex(1);
            editor.advOperator.setSelectedItem("<");
            editor.advValue.setText("2");
            assertEquals(1, table.getRowCount());
            assertEquals("a", table.getValueAt(0, 0));
            // contains compares the text of the value: 2.25 contains 2 and 1.5 does not, so only b
            // stays.
            editor.advOperator.setSelectedItem("contains");
            assertEquals("b", table.getValueAt(0, 0), "2.25 contains 2 though it is not 2");
            editor.advColumn.setSelectedIndex(0);
            editor.advOperator.setSelectedItem("contains");
            editor.advValue.setText("B");
            assertEquals("b", table.getValueAt(0, 0));
            // Switching back to the simple filter restores its B condition, leaving one row.
            release(all(editor.advScrollPane, JLabel.class).stream().filter(l -> "Simple filter".equals(l.getText())).findFirst().get());
            assertEquals(1, table.getRowCount());
            return null;
        });
    }

    @Test
    void rowsAreCopiedCutPastedAndMovedAsObjectCopiesWhenAllowed() throws Exception {
        RowTable from = new RowTable("from", "a", 1, "b", 2, "c", 3);
        RowTable to = new RowTable("to");
        onEdt(() -> {
            GeneralTableEditor source = open(from);
            GeneralTableEditor target = open(to);
            // Cast to the handler's concrete type so that its protected createTransferable and
            // exportDone can be called from this package.
            GeneralTableEditor$23 out = (GeneralTableEditor$23) source.table.getTransferHandler();
            TransferHandler in = target.table.getTransferHandler();
            // A private clipboard keeps the system clipboard out of this test.
            Clipboard clipboard = new Clipboard("test");
            ClcTable sourceTable = (ClcTable) source.table;
            assertFalse(sourceTable.canDoClipOperation(ClipBoardSupport.CUT), "nothing selected");
            assertTrue(sourceTable.canDoClipOperation(ClipBoardSupport.PASTE));

            source.table.setRowSelectionInterval(0, 0);
            out.exportToClipboard(source.table, clipboard, TransferHandler.COPY);
            // The pasted row is a new object with the same name, and copying leaves the source
            // with 3 rows.
            assertTrue(in.importData(new TransferHandler.TransferSupport(target.table, clipboard.getContents(null))));
            assertEquals(1, to.rows.size());
            assertEquals("a", to.rows.get(0).getName());
            assertNotSame(from.rows.get(0), to.rows.get(0));
            assertEquals(3, from.rows.size());

            source.table.setRowSelectionInterval(1, 1);
            out.exportToClipboard(source.table, clipboard, TransferHandler.MOVE);
            assertEquals(3, from.rows.size(), "cut rows go once pasted");
            // With the source selection cleared, the paste still removes the cut row, so removal
            // does not depend on what is selected at paste time.
            source.table.clearSelection();
            in.importData(new TransferHandler.TransferSupport(target.table, clipboard.getContents(null)));
            assertEquals(2, from.rows.size());
            assertEquals("b", to.rows.get(1).getName());

            source.table.setRowSelectionInterval(1, 1);
            // A drag goes through the transferable, then the import, then exportDone with MOVE,
            // which removes the dragged row c from the source.
            Transferable drag = out.createTransferable(source.table);
            in.importData(new TransferHandler.TransferSupport(target.table, drag));
            out.exportDone(source.table, drag, TransferHandler.MOVE);
            assertEquals(1, from.rows.size(), "a drag that moves removes the row");
            assertEquals("c", to.rows.get(2).getName());

            // Denies exactly the permission RowTable names for adding, so the paste below must add
            // no row.
            to.addPermissionController(new PermissionController() {
                public Permissions getDeniedPermissions(ClcObject object, Object mutator) {
                    return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
                }

                public Permissions getNotifyPermissions(ClcObject object, Object mutator) {
                    return Permissions.NO_PERMISSIONS;
                }

                public Permissions getWarnPermissions(ClcObject object, Object mutator) {
                    return Permissions.NO_PERMISSIONS;
                }

                public Permissions getReservedPermissions(ClcObject object, Object mutator) {
                    return Permissions.NO_PERMISSIONS;
                }

                public String getReason() {
                    return "locked";
                }
            });
            source.table.setRowSelectionInterval(0, 0);
            out.exportToClipboard(source.table, clipboard, TransferHandler.COPY);
            in.importData(new TransferHandler.TransferSupport(target.table, clipboard.getContents(null)));
            assertEquals(3, to.rows.size(), "no rows are added where adding is denied");
            return null;
        });
    }
}
