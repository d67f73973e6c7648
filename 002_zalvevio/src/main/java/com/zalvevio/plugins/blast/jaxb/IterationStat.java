/*
 * Wraps the Statistics element of one iteration; JAXB fills it by name and leaves it null when the
 * iteration has no statistics.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Iteration_stat>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class IterationStat {
    @XmlElement(name = "Statistics")
    protected Statistics statistics;

    public Statistics getStatistics() {
        return statistics;
    }
}
