package com.zalvevio;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * Writes the table of a tabular object as comma separated values (RFC 4180, UTF-8): the column
 * names, then one line per row. Fields holding a comma, a quote or a line break are quoted,
 * quotes doubled. The stream is flushed, not closed.
 */
public class CsvTableWriter {

    public void write(ClcObject object, BufferedOutputStream bos) throws IOException {
        ClcTableModel model = TabularTools.getTableModel(object);
        // The writer is not closed, because closing it closes bos. The flush at the end pushes out
        // what the writer still buffers.
        Writer w = new OutputStreamWriter(bos, StandardCharsets.UTF_8);
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (c > 0) {
                w.write(',');
            }
            w.write(field(model.getColumnName(c)));
        }
        // Lines end in CRLF, as RFC 4180 asks.
        w.write("\r\n");
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (c > 0) {
                    w.write(',');
                }
                Object value = model.getValueAt(r, c);
                // A null cell becomes an empty field.
                w.write(field(value == null ? "" : value.toString()));
            }
            w.write("\r\n");
        }
        w.flush();
    }

    private static String field(String s) {
        // Only these four characters force quoting; spaces are kept as they are. For example,
        // a"b,c becomes "a""b,c".
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
            return s;
        }
        return '"' + s.replace("\"", "\"\"") + '"';
    }
}
