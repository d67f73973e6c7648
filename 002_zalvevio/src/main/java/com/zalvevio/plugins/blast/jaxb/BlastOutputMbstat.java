/*
 * Wraps the single Statistics element of the mbstat block, which JAXB fills by name and leaves
 * null when the element is absent.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <BlastOutput_mbstat>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BlastOutputMbstat {
    @XmlElement(name = "Statistics")
    protected Statistics statistics;

    public Statistics getStatistics() {
        return statistics;
    }
}
