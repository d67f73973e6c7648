/*
 * Holds one definition string, which getDefinition returns as it is, and copies it to and from a
 * SimpleParameterValueDefinitionBeanValue for storage.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.ObjectStreamException;

import com.zalvevio.data.framework.algorithm.SimpleParameterValueDefinitionBeanValue;

/**
 * A value definition given by name only (e.g. a file type or "text").
 */
public class SimpleParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean {

    private String definition;

    /**
     * The definition stays null until restoreState sets it.
     */
    public SimpleParameterValueDefinitionBean() {
    }

    public SimpleParameterValueDefinitionBean(String definition) {
        this.definition = definition;
    }

    public String getDefinition() {
        return definition;
    }

    public Object writeReplace() throws ObjectStreamException {
        SimpleParameterValueDefinitionBeanValue result = new SimpleParameterValueDefinitionBeanValue();
        result.definition = definition;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        // Any other argument type throws ClassCastException.
        definition = ((SimpleParameterValueDefinitionBeanValue) arg).definition;
    }
}
