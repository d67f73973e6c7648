package com.zalvevio.api.base.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The import plugins the program's start registers, asked in registration order: a file goes
 * to the first whose filter accepts it, so catch-all formats are registered last.
 */
public final class ImportPlugins {

    private static final List<ImportPlugin> plugins = new ArrayList<ImportPlugin>();

    private ImportPlugins() {
    }

    /**
     * At most one plugin per class. A second instance of the same class is dropped and the first
     * keeps its place in the order.
     */
    public static synchronized void register(ImportPlugin plugin) {
        for (ImportPlugin p : plugins) {
            if (p.getClass() == plugin.getClass()) {
                return;
            }
        }
        plugins.add(plugin);
    }

    public static synchronized List<ImportPlugin> getPlugins() {
        // A copy, so callers may iterate while other threads register.
        return new ArrayList<ImportPlugin>(plugins);
    }

    /** The plugin for a file by its type, or null. */
    public static synchronized ImportPlugin getPluginFor(File file) {
        for (ImportPlugin p : plugins) {
            // The first match wins, so the order of registration decides between formats that both
            // accept a file.
            if (p.getFileFilter().accept(file)) {
                return p;
            }
        }
        return null;
    }

    /** Reads a file with the plugin for its type; none when no plugin takes it. */
    public static ClcObject[] importFile(File file, Activity activity)
            throws IOException, ParseException, PersistenceException {
        ImportPlugin plugin = getPluginFor(file);
        if (plugin == null) {
            // An empty array, never null, when no plugin takes the file.
            return new ClcObject[0];
        }
        // The plugin gets the stream. SequenceImportPlugin closes it when it is done.
        return plugin.doImport(new BufferedInputStream(new FileInputStream(file)), file.getName(), activity);
    }
}
