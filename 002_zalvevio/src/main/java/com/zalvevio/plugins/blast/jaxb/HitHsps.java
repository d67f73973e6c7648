/*
 * Collects the repeated Hsp elements of one hit into a list in document order; the field stays as
 * JAXB set it, which can be null.
 */
package com.zalvevio.plugins.blast.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * {@code <Hit_hsps>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class HitHsps {
    @XmlElement(name = "Hsp")
    protected List<Hsp> hsp;

    public List<Hsp> getHsp() {
        return hsp;
    }
}
