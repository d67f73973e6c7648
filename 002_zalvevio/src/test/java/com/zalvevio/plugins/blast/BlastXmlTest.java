/*
 * Reads a small BLAST XML document from memory and converts it into a BlastOutput, checking that
 * numeric fields that cannot be parsed become zero while every other field is still read. Two
 * values are malformed on purpose: the query length 12x and the e-value 1e-x.
 */
package com.zalvevio.plugins.blast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.plugins.blast.jaxb.BlastXmlConverter;
import com.zalvevio.plugins.blast.jaxb.BlastXmlReader;

class BlastXmlTest {

    /** The DTD the document names is on a web site: it must not be fetched. */
    private static final String XML = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE BlastOutput PUBLIC \"-//NCBI//NCBI BlastOutput/EN\" \"http://www.ncbi.nlm.nih.gov/dtd/NCBI_BlastOutput.dtd\">\n"
            + "<BlastOutput><BlastOutput_program>blastn</BlastOutput_program><BlastOutput_query-len>12x</BlastOutput_query-len>"
            + "<BlastOutput_param><Parameters><Parameters_expect>10</Parameters_expect><Parameters_gap-open>5</Parameters_gap-open>"
            + "</Parameters></BlastOutput_param><BlastOutput_iterations><Iteration><Iteration_iter-num>1</Iteration_iter-num>"
            + "<Iteration_hits><Hit><Hit_def>gene0</Hit_def><Hit_len>300</Hit_len><Hit_hsps><Hsp><Hsp_bit-score>55.5</Hsp_bit-score>"
            + "<Hsp_evalue>1e-x</Hsp_evalue><Hsp_identity>28</Hsp_identity></Hsp></Hit_hsps></Hit></Iteration_hits>"
            + "</Iteration></BlastOutput_iterations></BlastOutput>";

    @Test
    void badNumbersBecomeZeroAndTheRestIsRead() throws Exception {
        // Reading and converting are separate steps: read builds the parsed XML model, and
        // convertOutput maps it onto the BlastOutput type, here with the arguments id and null.
        BlastOutput output = BlastXmlConverter.convertOutput(
                BlastXmlReader.read(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))), "id", null);
        // 12x is not an integer, so the query length falls back to 0, while the well-formed expect
        // 10 and gap-open 5 of the parameters block are kept.
        assertEquals(0, output.getQueryLen());
        assertEquals(10.0, output.getParam().getExpect());
        assertEquals(5, output.getParam().getGapOpen());
        BlastHit hit = output.getIterations()[0].getHits()[0];
        BlastHsp hsp = hit.getHsps()[0];
        assertEquals("gene0", hit.getDef());
        assertEquals(300, hit.getLen());
        // 1e-x does not parse as a double and becomes 0.0; the bit score and identity of the same
        // Hsp element still come through.
        assertEquals(0.0, hsp.getEvalue());
        assertEquals(55.5, hsp.getBitScore());
        assertEquals(28, hsp.getIdentity());
    }
}
