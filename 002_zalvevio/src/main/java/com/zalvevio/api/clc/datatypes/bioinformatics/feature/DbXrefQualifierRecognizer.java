package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

/**
 * Recognizes qualifiers of one key whose values start with a database prefix (e.g.
 * {@code db_xref="GeneID:672"}); the reference is the value after the prefix, put into the
 * database's URL.
 */
abstract class DbXrefQualifierRecognizer extends QualifierRecognizer {

    /**
     * Shared with GoQualifierRecognizer, which also checks this key.
     */
    static final String DB_XREF = "db_xref";

    private final String key;
    private final String prefix;
    private final String url;
    private final String shortName;

    DbXrefQualifierRecognizer(String key, String prefix, String url, String shortName) {
        this.key = key;
        this.prefix = prefix;
        this.url = url;
        this.shortName = shortName;
    }

    public String getReference(ClcKeyValue qualifierKeyValue) {
        // The key is compared ignoring case; a qualifier with a null key is never recognized.
        if (qualifierKeyValue.getKey() == null || !qualifierKeyValue.getKey().equalsIgnoreCase(key)) {
            return null;
        }
        // Quotes are removed after trimming, so a quoted value with spaces around it still
        // matches.
        String value = StringTools.removeQuotes(String.valueOf(qualifierKeyValue.getValue()).trim());
        // The prefix is matched ignoring case. A value that is only the prefix has no reference.
        // For example, "GeneID: 672" gives "672".
        if (!value.regionMatches(true, 0, prefix, 0, prefix.length()) || value.length() == prefix.length()) {
            return null;
        }
        return value.substring(prefix.length()).trim();
    }

    public String getUrl(String reference) {
        // The reference is appended to the base URL as it is.
        return url + reference;
    }

    public String getShortName() {
        return shortName;
    }
}
