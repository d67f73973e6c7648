package com.zalvevio.baseimplementation.exportplugins;

/**
 * Comma separated values (.csv). The subclass says which objects it takes and writes them.
 */
public abstract class CsvExportPlugin extends ExportPlugin {

    @Override
    public String getName() {
        return "CSV";
    }

    @Override
    public String getFileExtension() {
        // Without the dot; ExportAction adds it when proposing a file name.
        return "csv";
    }
}
