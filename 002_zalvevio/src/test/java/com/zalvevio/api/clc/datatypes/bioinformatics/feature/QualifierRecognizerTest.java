/*
 * Checks how QualifierRecognizer turns feature qualifier values into HTML links. Commas and
 * slashes split a value into items. Each recognised item becomes its own anchor, and unrecognised
 * text and separators are left out of the output.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.free.datatypes.ClcKeyValue;

class QualifierRecognizerTest {

    @Test
    void aListIsLinkedItemByItemAndAnUnknownItemGetsNoLink() {
        // "foo" gets no anchor, and the two GeneID items become adjacent links with nothing
        // between them.
        assertEquals("<a href=\"https://www.ncbi.nlm.nih.gov/gene/1\">1</a><a href=\"https://www.ncbi.nlm.nih.gov/gene/2\">2</a>",
                QualifierRecognizer.asHtmlStringWithOutReferenceInKey(new ClcKeyValue("db_xref", "GeneID:1, foo, GeneID:2")).toString());
        // The slash splits the two GO terms, and the free text "DNA repair" after the comma
        // produces nothing.
        assertEquals("<a href=\"https://amigo.geneontology.org/amigo/term/GO:0006281\">GO:0006281</a>"
                + "<a href=\"https://amigo.geneontology.org/amigo/term/GO:0006974\">GO:0006974</a>",
                QualifierRecognizer.asHtmlStringWithOutReferenceInKey(new ClcKeyValue("GO_process", "GO:0006281/GO:0006974, DNA repair")).toString());
        // The surrounding quotes are stripped. The link text keeps the whole item, while the URL
        // uses only the part after the colon.
        assertEquals("<a href=\"https://www.uniprot.org/uniprot/P0A7G6\">UniProtKB/Swiss-Prot:P0A7G6</a>",
                QualifierRecognizer.asHtmlString(new ClcKeyValue("db_xref", "\"UniProtKB/Swiss-Prot:P0A7G6\"")).toString());
        // The same GeneID text under the key "note" gives null, so whether an item is recognised
        // depends on the key.
        assertNull(QualifierRecognizer.asHtmlString(new ClcKeyValue("note", "GeneID:1")));
    }
}
