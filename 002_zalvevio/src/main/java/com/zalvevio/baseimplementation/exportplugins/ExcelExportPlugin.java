/*
 * Turns each tabular object into one sheet of an Apache POI workbook and writes the workbook to
 * the stream. The subclass's createWorkbook picks the file format, so one write loop serves .xlsx
 * and, through the nested class, .xls. write builds every sheet in memory before serializing, and
 * it closes the workbook even when writing fails; TabularExportPlugin.doExport closes the stream.
 */
package com.zalvevio.baseimplementation.exportplugins;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * Excel workbooks (Apache POI): one sheet per table, named after the object, the column names
 * in the first row; numbers are written as numbers, other values as text.
 */
public abstract class ExcelExportPlugin extends TabularExportPlugin {

    /** An empty workbook of the format. */
    protected abstract Workbook createWorkbook();

    @Override
    protected void write(List<ClcObject> objects, OutputStream out) throws IOException {
        Workbook workbook = createWorkbook();
        try {
            for (ClcObject object : objects) {
                ClcTableModel model = getTableModel(object);
                Sheet sheet = workbook.createSheet(sheetName(workbook, object.getName()));
                // Row 0 holds the column names, so data row r goes to sheet row r + 1; a table
                // with 3 rows fills rows 0 to 3.
                Row header = sheet.createRow(0);
                for (int c = 0; c < model.getColumnCount(); c++) {
                    header.createCell(c).setCellValue(model.getColumnName(c));
                }
                for (int r = 0; r < model.getRowCount(); r++) {
                    Row row = sheet.createRow(r + 1);
                    for (int c = 0; c < model.getColumnCount(); c++) {
                        Object value = model.getValueAt(r, c);
                        // Numbers become numeric cells (as double) so spreadsheets can compute
                        // with them; a null value gets no cell and shows as blank.
                        if (value instanceof Number) {
                            row.createCell(c).setCellValue(((Number) value).doubleValue());
                        } else if (value != null) {
                            row.createCell(c).setCellValue(value.toString());
                        }
                    }
                }
            }
            workbook.write(out);
        } finally {
            workbook.close();
        }
    }

    /** A valid sheet name not yet in the workbook. */
    private static String sheetName(Workbook workbook, String name) {
        // createSafeSheetName replaces characters Excel forbids and cuts the name to 31
        // characters; a null or empty name becomes Table.
        String base = WorkbookUtil.createSafeSheetName(name == null || name.isEmpty() ? "Table" : name);
        String result = base;
        // Counts up from 2 until the name is free, trimming the base so base plus suffix still
        // fits 31 characters: a second Results becomes Results (2), and a 31-character base is cut
        // to 27 before the suffix.
        for (int i = 2; workbook.getSheet(result) != null; i++) {
            String suffix = " (" + i + ")";
            result = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
        }
        return result;
    }

    /** Excel 97-2003 (.xls, BIFF8). */
    public abstract static class ExcelXlsExportPlugin extends ExcelExportPlugin {

        @Override
        public String getName() {
            return "Excel 97-2003";
        }

        @Override
        public String getFileExtension() {
            return "xls";
        }

        @Override
        protected Workbook createWorkbook() {
            // HSSF writes the binary .xls format, whose sheets hold at most 65,536 rows and 256
            // columns.
            return new HSSFWorkbook();
        }
    }
}
