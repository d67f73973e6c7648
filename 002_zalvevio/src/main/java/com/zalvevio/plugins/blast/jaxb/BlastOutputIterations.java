/*
 * Collects the repeated Iteration elements of the iterations block into one list, in the order
 * JAXB reads them from the document.
 */
package com.zalvevio.plugins.blast.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <BlastOutput_iterations>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BlastOutputIterations {
    @XmlElement(name = "Iteration")
    protected List<Iteration> iteration;

    public List<Iteration> getIteration() {
        return iteration;
    }
}
