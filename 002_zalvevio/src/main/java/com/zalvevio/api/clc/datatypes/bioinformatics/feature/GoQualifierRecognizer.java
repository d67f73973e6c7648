package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalvevio.api.free.datatypes.ClcKeyValue;

/**
 * Links Gene Ontology terms: the GO id in a GO qualifier (GO_process, GO_function,
 * GO_component; "" when that part has none) or a db_xref="GO:...".
 */
public class GoQualifierRecognizer extends QualifierRecognizer {

    private static final Pattern GO_ID = Pattern.compile("GO:\\d+");

    public String getReference(ClcKeyValue qualifierKeyValue) {
        String key = String.valueOf(qualifierKeyValue.getKey()).toLowerCase();
        String value = String.valueOf(qualifierKeyValue.getValue()).trim();
        Matcher m = GO_ID.matcher(value);
        // Every go_ key is recognized. The first GO id found anywhere in the value is the
        // reference, for example "x [GO:0001]" gives "GO:0001". A value without one gives "", not
        // null.
        if (key.startsWith("go_")) {
            return m.find() ? m.group() : "";
        }
        // The key is lower-cased first, so "DB_XREF" also matches. The value must itself start
        // with "GO:".
        return key.equals(DbXrefQualifierRecognizer.DB_XREF) && value.startsWith("GO:") && m.find() ? m.group() : null;
    }

    public String getUrl(String reference) {
        return "https://amigo.geneontology.org/amigo/term/" + reference;
    }

    public String getShortName() {
        return "GO";
    }
}
