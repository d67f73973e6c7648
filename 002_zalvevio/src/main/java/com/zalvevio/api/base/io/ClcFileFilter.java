/*
 * A Swing file filter that matches names ending in a dot plus any listed extension, ignoring case,
 * and always lets folders through.
 */
package com.zalvevio.api.base.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts files by extension (any case); also accepts folders, so a file chooser can browse.
 */
public class ClcFileFilter extends FileFilter {

    private final String[] extensions;
    private final String description;

    public ClcFileFilter(String[] extensions, String description) {
        // The extensions are given without a dot, and the array is kept as passed.
        this.extensions = extensions;
        this.description = description;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            // The dot is added here, so "fa" matches "Seq.FA" but not "seqfa".
            if (name.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
