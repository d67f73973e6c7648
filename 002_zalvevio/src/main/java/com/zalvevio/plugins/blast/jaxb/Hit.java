/*
 * Holds one matched database sequence as JAXB reads it: identifying text values plus the wrapper
 * of its segment pairs. Every value, the hit number and length included, is the raw element text,
 * or null when the element is absent.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Hit>}: a database sequence the query matched.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Hit {
    @XmlElement(name = "Hit_num")
    protected String num;
    @XmlElement(name = "Hit_id")
    protected String id;
    @XmlElement(name = "Hit_def")
    protected String def;
    @XmlElement(name = "Hit_accession")
    protected String accession;
    @XmlElement(name = "Hit_len")
    protected String len;
    /**
     * Null when the hit has no Hit_hsps element; otherwise it holds the list of its segment pairs.
     */
    @XmlElement(name = "Hit_hsps")
    protected HitHsps hitHsps;

    public String getHitNum() {
        return num;
    }

    public String getHitId() {
        return id;
    }

    public String getHitDef() {
        return def;
    }

    public String getHitAccession() {
        return accession;
    }

    public String getHitLen() {
        return len;
    }

    public HitHsps getHitHsps() {
        return hitHsps;
    }
}
