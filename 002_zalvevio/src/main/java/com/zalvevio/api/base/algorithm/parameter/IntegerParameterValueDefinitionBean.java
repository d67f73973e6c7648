/*
 * Holds an optional inclusive integer minimum and maximum, shows them as an interval string, and
 * copies them to and from an IntegerParameterValueDefinitionBeanValue for storage.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.ObjectStreamException;

import com.zalvevio.data.framework.algorithm.IntegerParameterValueDefinitionBeanValue;

/**
 * The integer values from min to max, both included; a null bound is open.
 */
public class IntegerParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private Integer min;
    private Integer max;

    public IntegerParameterValueDefinitionBean() {
    }

    public IntegerParameterValueDefinitionBean(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Null means there is no lower bound.
     */
    public Integer getMin() {
        return min;
    }

    /**
     * Null means there is no upper bound.
     */
    public Integer getMax() {
        return max;
    }

    public String getDefinition() {
        // min 1 with max 10 gives "[1;10]", and null with 10 gives "(;10]". Both ends are always
        // inclusive.
        return (min == null ? "(" : "[" + min) + ";" + (max == null ? ")" : max + "]");
    }

    public Object writeReplace() throws ObjectStreamException {
        IntegerParameterValueDefinitionBeanValue result = new IntegerParameterValueDefinitionBeanValue();
        result.min = min;
        result.max = max;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        // The argument must be an IntegerParameterValueDefinitionBeanValue, else
        // ClassCastException.
        IntegerParameterValueDefinitionBeanValue temp = (IntegerParameterValueDefinitionBeanValue) arg;
        min = temp.min;
        max = temp.max;
    }
}
