package com.zalvevio.baseimplementation.importplugins;

/**
 * Holds the flow flag the import plugins of this package test; it stays false.
 */
public class FastaImportPlugin {

    /**
     * Static and never assigned in this class, so it starts as Java's default, false.
     */
    public static boolean flowFlag;
}
