/*
 * Holds the statistics of one search and serves both per iteration and in the mbstat block. It
 * covers database counts and lengths, the effective search space, and the kappa, lambda and
 * entropy values. JAXB fills each field from its element's text. Nothing is parsed, so callers
 * choose the numeric type for each value themselves.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Statistics>}: the statistics of a search.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Statistics {
    @XmlElement(name = "Statistics_db-num")
    protected String dbNum;
    @XmlElement(name = "Statistics_db-len")
    protected String dbLen;
    @XmlElement(name = "Statistics_hsp-len")
    protected String hspLen;
    @XmlElement(name = "Statistics_eff-space")
    protected String effSpace;
    @XmlElement(name = "Statistics_kappa")
    protected String kappa;
    @XmlElement(name = "Statistics_lambda")
    protected String lambda;
    @XmlElement(name = "Statistics_entropy")
    protected String entropy;

    public String getStatisticsDbNum() {
        return dbNum;
    }

    public String getStatisticsDbLen() {
        return dbLen;
    }

    public String getStatisticsHspLen() {
        return hspLen;
    }

    public String getStatisticsEffSpace() {
        return effSpace;
    }

    public String getStatisticsKappa() {
        return kappa;
    }

    public String getStatisticsLambda() {
        return lambda;
    }

    public String getStatisticsEntropy() {
        return entropy;
    }
}
