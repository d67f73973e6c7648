/*
 * Holds the search settings recorded in the result, each as the raw text of its element. JAXB
 * fills them through field access, and the getters return them unchanged. Settings that apply only
 * to some searches, such as the match and mismatch scores or the pattern, stay null when the
 * document leaves them out. Numeric settings must be parsed by the caller.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Parameters>}: the search parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Parameters {
    @XmlElement(name = "Parameters_matrix")
    protected String matrix;
    /**
     * Text, not a number; parse it before comparing it with an e-value.
     */
    @XmlElement(name = "Parameters_expect")
    protected String expect;
    @XmlElement(name = "Parameters_include")
    protected String include;
    @XmlElement(name = "Parameters_sc-match")
    protected String scMatch;
    @XmlElement(name = "Parameters_sc-mismatch")
    protected String scMismatch;
    /**
     * The gap open and gap extend costs are separate strings, and either may be null
     * independently.
     */
    @XmlElement(name = "Parameters_gap-open")
    protected String gapOpen;
    @XmlElement(name = "Parameters_gap-extend")
    protected String gapExtend;
    @XmlElement(name = "Parameters_filter")
    protected String filter;
    @XmlElement(name = "Parameters_pattern")
    protected String pattern;
    @XmlElement(name = "Parameters_entrez-query")
    protected String entrezQuery;

    public String getParametersMatrix() {
        return matrix;
    }

    public String getParametersExpect() {
        return expect;
    }

    public String getParametersInclude() {
        return include;
    }

    public String getParametersScMatch() {
        return scMatch;
    }

    public String getParametersScMismatch() {
        return scMismatch;
    }

    public String getParametersGapOpen() {
        return gapOpen;
    }

    public String getParametersGapExtend() {
        return gapExtend;
    }

    public String getParametersFilter() {
        return filter;
    }

    public String getParametersPattern() {
        return pattern;
    }

    public String getParametersEntrezQuery() {
        return entrezQuery;
    }
}
