/*
 * Carries one high-scoring segment pair as the text of its elements. These are the scores, the
 * coordinates on query and hit, optional pattern and frame values, match counts, and the three
 * aligned lines. JAXB fills each field by its element name, and the getters return the fields
 * unchanged. Nothing is parsed, so a caller comparing e-values or computing spans must convert the
 * strings and cope with null where an element is missing.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Hsp>}: a high-scoring segment pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Hsp {
    @XmlElement(name = "Hsp_num")
    protected String num;
    @XmlElement(name = "Hsp_bit-score")
    protected String bitScore;
    @XmlElement(name = "Hsp_score")
    protected String score;
    /**
     * Comparing this as a string gives lexical order, not numeric order; parse it before sorting
     * or filtering.
     */
    @XmlElement(name = "Hsp_evalue")
    protected String evalue;
    /**
     * Query and hit coordinates come as from/to pairs; each value is read on its own, so nothing
     * here enforces any order between the two.
     */
    @XmlElement(name = "Hsp_query-from")
    protected String queryFrom;
    @XmlElement(name = "Hsp_query-to")
    protected String queryTo;
    @XmlElement(name = "Hsp_hit-from")
    protected String hitFrom;
    @XmlElement(name = "Hsp_hit-to")
    protected String hitTo;
    /**
     * Left null for results that carry no pattern values.
     */
    @XmlElement(name = "Hsp_pattern-from")
    protected String patternFrom;
    @XmlElement(name = "Hsp_pattern-to")
    protected String patternTo;
    @XmlElement(name = "Hsp_query-frame")
    protected String queryFrame;
    @XmlElement(name = "Hsp_hit-frame")
    protected String hitFrame;
    @XmlElement(name = "Hsp_identity")
    protected String identity;
    @XmlElement(name = "Hsp_positive")
    protected String positive;
    @XmlElement(name = "Hsp_gaps")
    protected String gaps;
    @XmlElement(name = "Hsp_align-len")
    protected String alignLen;
    @XmlElement(name = "Hsp_density")
    protected String density;
    /**
     * The query line, hit line and midline are read as three separate strings; nothing here checks
     * that their lengths agree.
     */
    @XmlElement(name = "Hsp_qseq")
    protected String qseq;
    @XmlElement(name = "Hsp_hseq")
    protected String hseq;
    @XmlElement(name = "Hsp_midline")
    protected String midline;

    public String getHspNum() {
        return num;
    }

    public String getHspBitScore() {
        return bitScore;
    }

    public String getHspScore() {
        return score;
    }

    public String getHspEvalue() {
        return evalue;
    }

    public String getHspQueryFrom() {
        return queryFrom;
    }

    public String getHspQueryTo() {
        return queryTo;
    }

    public String getHspHitFrom() {
        return hitFrom;
    }

    public String getHspHitTo() {
        return hitTo;
    }

    public String getHspPatternFrom() {
        return patternFrom;
    }

    public String getHspPatternTo() {
        return patternTo;
    }

    public String getHspQueryFrame() {
        return queryFrame;
    }

    public String getHspHitFrame() {
        return hitFrame;
    }

    public String getHspIdentity() {
        return identity;
    }

    public String getHspPositive() {
        return positive;
    }

    public String getHspGaps() {
        return gaps;
    }

    public String getHspAlignLen() {
        return alignLen;
    }

    public String getHspDensity() {
        return density;
    }

    public String getHspQseq() {
        return qseq;
    }

    public String getHspHseq() {
        return hseq;
    }

    public String getHspMidline() {
        return midline;
    }
}
