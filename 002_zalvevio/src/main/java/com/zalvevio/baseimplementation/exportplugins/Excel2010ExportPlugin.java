/*
 * Supplies the .xlsx variant of the Excel export: ExcelExportPlugin's shared write loop fills the
 * XSSFWorkbook created here, and the menu labels it Excel 2010.
 */
package com.zalvevio.baseimplementation.exportplugins;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel 2010 (.xlsx, Office Open XML).
 */
public abstract class Excel2010ExportPlugin extends ExcelExportPlugin {

    @Override
    public String getName() {
        return "Excel 2010";
    }

    @Override
    public String getFileExtension() {
        return "xlsx";
    }

    @Override
    protected Workbook createWorkbook() {
        return new XSSFWorkbook();
    }
}
