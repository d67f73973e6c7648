/*
 * Holds an optional inclusive long minimum and maximum, shows them as an interval string, and
 * moves both to and from a LongParameterValueDefinitionBeanValue for storage.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.ObjectStreamException;

import com.zalvevio.data.framework.algorithm.LongParameterValueDefinitionBeanValue;

/**
 * The long values from min to max, both included; a null bound is open.
 */
public class LongParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private Long min;
    private Long max;

    public LongParameterValueDefinitionBean() {
    }

    public LongParameterValueDefinitionBean(Long min, Long max) {
        this.min = min;
        this.max = max;
    }

    public String getDefinition() {
        // min 0 with max null gives "[0;)". There is no exclusive form, unlike the decimal
        // definition.
        return (min == null ? "(" : "[" + min) + ";" + (max == null ? ")" : max + "]");
    }

    public Object writeReplace() throws ObjectStreamException {
        LongParameterValueDefinitionBeanValue result = new LongParameterValueDefinitionBeanValue();
        result.min = min;
        result.max = max;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        // The argument must be a LongParameterValueDefinitionBeanValue, else ClassCastException.
        LongParameterValueDefinitionBeanValue temp = (LongParameterValueDefinitionBeanValue) arg;
        min = temp.min;
        max = temp.max;
    }
}
