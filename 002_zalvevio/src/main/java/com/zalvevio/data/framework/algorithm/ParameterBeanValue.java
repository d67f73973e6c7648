/*
 * Holds one parameter in serializable form: its option, both descriptions, value definition,
 * mandatory flag, allowed values and type.
 */
package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;
import java.util.List;

/** Stored form of a parameter (ParameterBean). */
public class ParameterBeanValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String option;
    public String shortDescription;
    public String longDescription;
    public Object valueDefinition;
    public boolean mandatory;
    public List values;
    public Class type;
}
