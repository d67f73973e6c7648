package com.zalvevio.baseimplementation.exportplugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The export plugins registered at the program's start, in menu order.
 */
public class ExportPlugins {

    private static final List<ExportPlugin> plugins = new CopyOnWriteArrayList<ExportPlugin>();

    /** Adds the plugin unless one of its class is registered already. */
    public static synchronized void addPlugin(ExportPlugin plugin) {
        // Synchronized, so two threads cannot both pass this check and add the same class.
        for (ExportPlugin registered : plugins) {
            // Judged by class alone: a second instance of a registered class is dropped, and the
            // first stays.
            if (registered.getClass() == plugin.getClass()) {
                return;
            }
        }
        plugins.add(plugin);
    }

    public static List<ExportPlugin> getPlugins() {
        // A copy, so callers may change it without touching the register.
        return new ArrayList<ExportPlugin>(plugins);
    }
}
