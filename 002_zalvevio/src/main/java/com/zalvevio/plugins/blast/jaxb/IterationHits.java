/*
 * Collects the Hit elements of one iteration into a list in document order; the getter returns the
 * field as JAXB left it, possibly null.
 */
package com.zalvevio.plugins.blast.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Iteration_hits>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class IterationHits {
    @XmlElement(name = "Hit")
    protected List<Hit> hit;

    public List<Hit> getHit() {
        return hit;
    }
}
