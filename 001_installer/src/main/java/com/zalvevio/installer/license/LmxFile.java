package com.zalvevio.installer.license;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A licence file: text in the style of LM-X licence files, one or more FEATURE blocks of
 * KEY = VALUE lines. Blank lines and lines starting with '#' are skipped.
 * <pre>
 * FEATURE zalvevio
 * {
 *   START = 2010-01-01
 *   END = 2011-12-31
 *   ORDER_ID = ...
 * }
 * </pre>
 * START and END (yyyy-MM-dd, both days included) and ORDER_ID may each be left out. Feature names
 * are matched ignoring case. A directory, or a file that is not of this form, makes the
 * constructor throw.
 */
public class LmxFile {

    /**
     * Keyed by the lower-cased feature name. A later block with the same name replaces an earlier
     * one.
     */
    private final Map<String, LmxFileFeature> features = new HashMap<String, LmxFileFeature>();

    public LmxFile(File file) throws IOException {
        String name = null;
        Map<String, String> fields = null;
        for (String line : Files.readAllLines(file.toPath())) {
            line = line.trim();
            // Only the KEY = VALUE branch uses eq.
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (name == null && line.startsWith("FEATURE ")) {
                // 8 is the length of "FEATURE ". A bare FEATURE line without a name is refused.
                name = line.substring(8).trim().toLowerCase(Locale.ROOT);
            } else if (name != null && fields == null && line.equals("{")) {
                fields = new HashMap<String, String>();
            } else if (fields != null && line.equals("}")) {
                features.put(name, new LmxFileFeature(fields));
                name = null;
                fields = null;
            } else if (fields != null && eq > 0) {
                fields.put(line.substring(0, eq).trim().toUpperCase(Locale.ROOT), line.substring(eq + 1).trim());
            } else {
                throw new IOException("Not a licence file: " + file);
            }
        }
        // An unclosed block is refused, and so is a file with no block at all, empty files
        // included.
        if (name != null || features.isEmpty()) {
            throw new IOException("Not a licence file: " + file);
        }
    }

    public boolean containsFeature(String featureId) {
        return features.containsKey(featureId.toLowerCase(Locale.ROOT));
    }

    public LmxFileFeature getFeature(String featureId) {
        return features.get(featureId.toLowerCase(Locale.ROOT));
    }
}
