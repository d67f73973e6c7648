/*
 * Describes an enum-typed parameter by the names of its allowed constants, rendered by
 * getDefinition and carried through serialization in an EnumParameterValueDefinitionBeanValue.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.EnumParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

public class EnumParameterValueDefinition implements ParameterValueDefinition, ClcBean {

    private String[] values;

    public EnumParameterValueDefinition() {
    }

    public <E extends Enum<E>> EnumParameterValueDefinition(Class<E> enumClass) {
        // getEnumConstants returns constants in declaration order, so for an enum with constants A
        // and B, values becomes A then B.
        E enums[] = enumClass.getEnumConstants();
        values = new String[enums.length];
        for (int i = 0; i < enums.length; i++) {
            values[i] = enums[i].name();
        }
    }

    public String getDefinition() {
        // Formats as a bracketed, comma-separated list such as [A, B], or "null" when values is
        // unset after the no-argument constructor.
        return Arrays.toString(values);
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public Object writeReplace() throws ObjectStreamException {
        EnumParameterValueDefinitionBeanValue result = new EnumParameterValueDefinitionBeanValue();
        result.values = values;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        EnumParameterValueDefinitionBeanValue temp = (EnumParameterValueDefinitionBeanValue)arg;
        values = temp.values;
    }

}
