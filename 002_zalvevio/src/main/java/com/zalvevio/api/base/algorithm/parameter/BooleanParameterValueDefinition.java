/*
 * Describes a boolean parameter's allowed values: getDefinition yields an empty string, and
 * serialization swaps the instance for a fieldless BooleanParameterValueDefinitionBeanValue, so
 * restoreState has nothing to copy back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.BooleanParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class BooleanParameterValueDefinition implements ParameterValueDefinition, ClcBean {

    public String getDefinition() {
        return "";
    }

    public Object writeReplace() throws ObjectStreamException {
        return new BooleanParameterValueDefinitionBeanValue();
    }

    public void restoreState(Object arg) throws ObjectStreamException {
    }

}
