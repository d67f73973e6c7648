/*
 * Maps the root element of a BLAST XML result onto fields that JAXB fills directly by element
 * name, so the class does nothing beyond returning what was read. The top-level run details stay
 * plain text, while the parameters, the per-query iterations and the mbstat statistics each become
 * a wrapper object. An element missing from the document leaves its field null. Numeric values
 * such as the query length arrive as unparsed strings that callers must convert and check
 * themselves.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The {@code <BlastOutput>} document of BLAST XML output (NCBI_BlastOutput.dtd, {@code -outfmt 5}).
 */
@XmlRootElement(name = "BlastOutput")
@XmlAccessorType(XmlAccessType.FIELD)
public class BlastOutput {
    @XmlElement(name = "BlastOutput_program")
    protected String program;
    @XmlElement(name = "BlastOutput_version")
    protected String version;
    @XmlElement(name = "BlastOutput_reference")
    protected String reference;
    @XmlElement(name = "BlastOutput_db")
    protected String db;
    @XmlElement(name = "BlastOutput_query-ID")
    protected String queryID;
    @XmlElement(name = "BlastOutput_query-def")
    protected String queryDef;
    /**
     * Kept as the element's text, so a caller doing arithmetic must parse it and handle a null or
     * malformed value.
     */
    @XmlElement(name = "BlastOutput_query-len")
    protected String queryLen;
    @XmlElement(name = "BlastOutput_query-seq")
    protected String querySeq;
    @XmlElement(name = "BlastOutput_param")
    protected BlastOutputParam blastOutputParam;
    @XmlElement(name = "BlastOutput_iterations")
    protected BlastOutputIterations blastOutputIterations;
    @XmlElement(name = "BlastOutput_mbstat")
    protected BlastOutputMbstat blastOutputMbstat;

    public String getBlastOutputProgram() {
        return program;
    }

    public String getBlastOutputVersion() {
        return version;
    }

    public String getBlastOutputReference() {
        return reference;
    }

    public String getBlastOutputDb() {
        return db;
    }

    public String getBlastOutputQueryID() {
        return queryID;
    }

    public String getBlastOutputQueryDef() {
        return queryDef;
    }

    public String getBlastOutputQueryLen() {
        return queryLen;
    }

    public String getBlastOutputQuerySeq() {
        return querySeq;
    }

    public BlastOutputParam getBlastOutputParam() {
        return blastOutputParam;
    }

    public BlastOutputIterations getBlastOutputIterations() {
        return blastOutputIterations;
    }
}
