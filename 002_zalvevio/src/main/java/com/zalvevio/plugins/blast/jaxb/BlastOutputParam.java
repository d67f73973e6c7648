/*
 * Wraps the single Parameters element that holds the search settings; JAXB fills it by name and
 * leaves it null if the document omits it.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <BlastOutput_param>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BlastOutputParam {
    @XmlElement(name = "Parameters")
    protected Parameters parameters;

    public Parameters getParameters() {
        return parameters;
    }
}
