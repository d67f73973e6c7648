/*
 * Holds the search of one query: its number, identity and length as text, an optional message, and
 * wrappers for its hits and its statistics. JAXB fills the fields by element name, and any element
 * absent from the document leaves its field null. A query with no hits may therefore return a null
 * hits wrapper rather than an empty one.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Iteration>}: the search of one query.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Iteration {
    @XmlElement(name = "Iteration_iter-num")
    protected String iterNum;
    @XmlElement(name = "Iteration_query-ID")
    protected String queryID;
    @XmlElement(name = "Iteration_query-def")
    protected String queryDef;
    @XmlElement(name = "Iteration_query-len")
    protected String queryLen;
    /**
     * Null unless the document includes a message for this query.
     */
    @XmlElement(name = "Iteration_message")
    protected String message;
    @XmlElement(name = "Iteration_hits")
    protected IterationHits iterationHits;
    @XmlElement(name = "Iteration_stat")
    protected IterationStat iterationStat;

    public String getIterationIterNum() {
        return iterNum;
    }

    public String getIterationQueryID() {
        return queryID;
    }

    public String getIterationQueryDef() {
        return queryDef;
    }

    public String getIterationQueryLen() {
        return queryLen;
    }

    public String getIterationMessage() {
        return message;
    }

    public IterationHits getIterationHits() {
        return iterationHits;
    }

    public IterationStat getIterationStat() {
        return iterationStat;
    }
}
