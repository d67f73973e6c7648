/*
 * Writes all tabular objects into one UTF-8 HTML page, each as an h2 heading and a bordered table
 * whose first row holds the column names. The page title is the first object's name, empty when no
 * object is tabular. Names and cell texts pass through escape so markup characters show as text.
 */
package com.zalvevio.baseimplementation.exportplugins;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * An HTML page (UTF-8) with one table per object, headed by the object's name; the column names
 * are the table's header cells.
 */
public abstract class HtmlExportPlugin extends TabularExportPlugin {

    @Override
    public String getName() {
        return "HTML";
    }

    @Override
    public String getFileExtension() {
        return "html";
    }

    @Override
    protected void write(List<ClcObject> objects, OutputStream out) throws IOException {
        // Encodes in UTF-8 to match the meta charset written below.
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        w.write("<!DOCTYPE html>\n<html>\n<head><meta charset=\"UTF-8\"><title>");
        w.write(objects.isEmpty() ? "" : escape(objects.get(0).getName()));
        w.write("</title></head>\n<body>\n");
        for (ClcObject object : objects) {
            ClcTableModel model = getTableModel(object);
            w.write("<h2>" + escape(object.getName()) + "</h2>\n<table border=\"1\">\n<tr>");
            for (int c = 0; c < model.getColumnCount(); c++) {
                w.write("<th>" + escape(model.getColumnName(c)) + "</th>");
            }
            w.write("</tr>\n");
            for (int r = 0; r < model.getRowCount(); r++) {
                w.write("<tr>");
                for (int c = 0; c < model.getColumnCount(); c++) {
                    Object value = model.getValueAt(r, c);
                    // A null value gives an empty cell, so every row keeps one td per column.
                    w.write("<td>" + (value == null ? "" : escape(value.toString())) + "</td>");
                }
                w.write("</tr>\n");
            }
            w.write("</table>\n");
        }
        w.write("</body>\n</html>\n");
        // Pushes the writer's buffered characters into out; doExport then closes the stream, and
        // without this flush the end of the page would be lost.
        w.flush();
    }

    private static String escape(String s) {
        // Replaces & first, so the entities added after it are not escaped again: a<b becomes
        // a&lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
