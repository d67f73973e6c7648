/*
 * Holds an optional lower and upper decimal bound, each with its own exclusive flag, and prints
 * them as an interval string. Its four fields are moved unchanged to and from a
 * DoubleParameterValueDefinitionBeanValue for storage.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.ObjectStreamException;

import com.zalvevio.data.framework.algorithm.DoubleParameterValueDefinitionBeanValue;

/**
 * The decimal values between min and max, each bound included unless marked exclusive; a null
 * bound is open.
 */
public class DoubleParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private Double min;
    private boolean minExclusive;
    private Double max;
    private boolean maxExclusive;

    /**
     * Both bounds stay null and both flags false until restoreState fills them.
     */
    public DoubleParameterValueDefinitionBean() {
    }

    public DoubleParameterValueDefinitionBean(Double min, boolean minExclusive, Double max, boolean maxExclusive) {
        this.min = min;
        this.minExclusive = minExclusive;
        this.max = max;
        this.maxExclusive = maxExclusive;
    }

    public String getDefinition() {
        // A null bound prints as a bare parenthesis and its flag is ignored. For example, min 0.0
        // exclusive with max 1.0 inclusive gives "(0.0;1.0]", and null with 5.0 exclusive gives
        // "(;5.0)".
        return (min == null ? "(" : (minExclusive ? "(" : "[") + min) + ";"
                + (max == null ? ")" : max + (maxExclusive ? ")" : "]"));
    }

    public Object writeReplace() throws ObjectStreamException {
        DoubleParameterValueDefinitionBeanValue result = new DoubleParameterValueDefinitionBeanValue();
        result.min = min;
        result.minExclusive = minExclusive;
        result.max = max;
        result.maxExclusive = maxExclusive;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        // Any other argument type makes this cast throw ClassCastException.
        DoubleParameterValueDefinitionBeanValue temp = (DoubleParameterValueDefinitionBeanValue) arg;
        min = temp.min;
        minExclusive = temp.minExclusive;
        max = temp.max;
        maxExclusive = temp.maxExclusive;
    }
}
