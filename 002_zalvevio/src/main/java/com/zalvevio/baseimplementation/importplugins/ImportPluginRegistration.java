package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ImportPlugins;

/**
 * Registers the sequence import plugins; the program's start calls it. The raw format takes any
 * file, so it comes last.
 */
public final class ImportPluginRegistration {

    private ImportPluginRegistration() {
    }

    public static void register() {
        ImportPlugins.register(new PirImportPlugin());
        ImportPlugins.register(new StadenImportPlugin());
        // Must stay after the specific formats; a format registered after this one would sit
        // behind the catch-all.
        ImportPlugins.register(new RawSequenceImportPlugin());
    }
}
