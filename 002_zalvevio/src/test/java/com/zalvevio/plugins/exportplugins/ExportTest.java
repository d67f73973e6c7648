package com.zalvevio.plugins.exportplugins;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.plugins.editors.table.RowTable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class ExportTest {

    @TempDir
    File folder;

    /**
     * Disposes every window, main frame and dialogs alike, so showingChooser in the next test
     * cannot find a chooser left over from this one.
     */
    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * The file chooser of the first showing dialog that holds one, or null while no such dialog is
     * open.
     */
    static JFileChooser showingChooser() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && find(w, JFileChooser.class) != null) {
                return find(w, JFileChooser.class);
            }
        }
        return null;
    }

    /**
     * Row 0 is the header and row 2 the second data row, b with 2.25; the sheet is named after the
     * table.
     */
    static void assertSheet(File file, String name) throws Exception {
        try (Workbook workbook = WorkbookFactory.create(file)) {
            Sheet sheet = workbook.getSheet(name);
            assertEquals("Name", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Value", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals("b", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals(2.25, sheet.getRow(2).getCell(1).getNumericCellValue());
        }
    }

    @Test
    void fileExportWritesTheCurrentTableToThePickedFileInEachFormat() throws Exception {
        WorkbenchManager wm = WorkbenchTestSupport.start(new File(folder, "settings"));
        // The table stats has two rows, a with 1.5 and b with 2.25.
        onEdt(() -> wm.getEditorManager().showEditor(new RowTable("stats", "a", 1.5, "b", 2.25)));
        JMenu export = onEdt(() -> {
            for (java.awt.Component c : wm.getMainFrame().getMenu().getMenu(0).getMenuComponents()) {
                if ("export".equals(c.getName())) {
                    return (JMenu) c;
                }
            }
            return null;
        });
        // Must follow the order of the items in the export menu: item i is expected to write the
        // format of names[i].
        String[] names = {"t.csv", "t.xls", "t.xlsx", "t.html"};
        for (int i = 0; i < names.length; i++) {
            JMenuItem item = export.getItem(i);
            File file = new File(folder, names[i]);
            // invokeLater returns at once, so this thread can wait for the chooser and approve it
            // while the click is still being handled on the EDT.
            SwingUtilities.invokeLater(item::doClick);
            waitFor(() -> showingChooser() != null);
            onEdt(() -> {
                JFileChooser chooser = showingChooser();
                chooser.setSelectedFile(file);
                chooser.approveSelection();
                return null;
            });
            // Waits for the chooser to close and the file to be written before the next item is
            // clicked, so the next wait cannot see this chooser.
            waitFor(() -> showingChooser() == null && file.length() > 0);
        }
        // CSV lines end in CRLF.
        assertEquals("Name,Value\r\na,1.5\r\nb,2.25\r\n", Files.readString(new File(folder, "t.csv").toPath()));
        assertSheet(new File(folder, "t.xls"), "stats");
        assertSheet(new File(folder, "t.xlsx"), "stats");
        String html = Files.readString(new File(folder, "t.html").toPath());
        assertTrue(html.contains("<tr><th>Name</th><th>Value</th></tr>\n<tr><td>a</td><td>1.5</td></tr>"), html);
    }

    @Test
    void csvTakesOneTabularClassAndWritesTheTablesBackToBackThenCloses() throws Exception {
        CsvExportPlugin csv = new CsvExportPlugin();
        RowTable other = new RowTable("o") {
        };
        // Any number of tables pass as long as they share one class; the anonymous subclass counts
        // as a different class.
        assertTrue(csv.canExport(new Class<?>[] {RowTable.class, RowTable.class}));
        assertFalse(csv.canExport(new Class<?>[] {RowTable.class, other.getClass()}), "mixed classes");
        assertFalse(csv.canExport(new Class<?>[] {RowTable.Item.class}), "not a table");

        AtomicBoolean closed = new AtomicBoolean();
        // Records close without dropping the bytes. The stream is wrapped in a
        // BufferedOutputStream, so the bytes arrive only if doExport flushes or closes it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream() {
            public void close() {
                closed.set(true);
            }
        };
        ClcObject[] tables = {new RowTable("t", "a", 1), new RowTable("t", "x,\"y\"", 2)};
        csv.doExport(tables, new BufferedOutputStream(bytes), null);
        // Each table repeats the header; ints print as 1.0 and 2.0; x,"y" is quoted with its inner
        // quotes doubled.
        assertEquals("Name,Value\r\na,1.0\r\nName,Value\r\n\"x,\"\"y\"\"\",2.0\r\n", bytes.toString(StandardCharsets.UTF_8));
        assertTrue(closed.get());

        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        new ExcelXlsxExportPlugin().doExport(tables, new BufferedOutputStream(xlsx), null);
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xlsx.toByteArray()))) {
            // Both tables are named t, so the second sheet becomes t (2).
            assertEquals("t (2)", workbook.getSheetName(1), "one sheet per table, names kept apart");
        }
    }
}
