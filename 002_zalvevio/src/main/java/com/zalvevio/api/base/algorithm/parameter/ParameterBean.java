/*
 * Describes a typed parameter by its option string, two descriptions, a value definition, a
 * mandatory flag and a list of values, where getValue and setValue treat the first element as the
 * single value. The constructor and setValues copy incoming lists, while writeReplace and
 * restoreState pass all seven fields through a ParameterBeanValue as they stand. The no-argument
 * constructor leaves values null, which getValue and toString guard against.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.ParameterBeanValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class ParameterBean<T> implements Parameter<T>, com.zalvevio.data.Replaceable {
    private String option;
    private String shortDescription;
    private String longDescription;
    private ParameterValueDefinition valueDefinition;
    private boolean mandatory;
    /**
     * Can be null after the no-argument constructor or restoreState; the seven-argument
     * constructor and setValues always store a fresh ArrayList.
     */
    private java.util.List<T> values;
    private Class<T> type;
    /**
     * Returned by toString in place of a list when values is null.
     */
    private static final String nullText = unmask("");

    // Restores a masked string literal by XOR-ing each character with a repeating five-value key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ParameterBean() {
    }

    public ParameterBean(String option, String shortDescription, String longDescription, ParameterValueDefinition valueDefinition, boolean mandatory, List<T> values, Class<T> type) {
        this.option = option;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.valueDefinition = valueDefinition;
        this.mandatory = mandatory;
        // Copied so later changes to the caller's list do not reach this bean; a null list makes
        // the ArrayList constructor throw NullPointerException, unlike setValues.
        this.values = new ArrayList<T>(values);
        this.type = type;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public ParameterValueDefinition getValueDefinition() {
        return valueDefinition;
    }

    public void setValueDefinition(ParameterValueDefinition valueDefinition) {
        this.valueDefinition = valueDefinition;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    public java.util.List<T> getValues() {
        return this.values;
    }

    public void setValues(java.util.List<T> values) {
        // A null argument becomes an empty list, so getValues returns non-null afterwards;
        // otherwise the elements are copied into a fresh ArrayList.
        this.values = values != null ? new ArrayList<T>(values) : new ArrayList<T>(0);
    }

    public T getValue() {
        // Both checks are needed: values is null after the no-argument constructor, and an empty
        // list has no element 0. For values [x, y] the result is x.
        if (values == null) return null;
        if (values.isEmpty()) return null;
        return values.get(0);
    }

    public void setValue(T value) {
        // Replaces the whole list, dropping any other elements, rather than changing only element
        // 0.
        values = CreateList.of(value);
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        if (values == null) return nullText;
        return values.toString();
    }

    public Object writeReplace() throws ObjectStreamException {
        ParameterBeanValue result = new ParameterBeanValue();
        result.option = option;
        result.shortDescription = shortDescription;
        result.longDescription = longDescription;
        result.valueDefinition = valueDefinition;
        result.mandatory = mandatory;
        // The list reference is handed over as is, unlike the copying done by the constructor and
        // setValues.
        result.values = values;
        result.type = type;
        return result;
    }

    public void restoreState(Object arg) throws ObjectStreamException {
        ParameterBeanValue temp = (ParameterBeanValue)arg;
        option = temp.option;
        shortDescription = temp.shortDescription;
        longDescription = temp.longDescription;
        // The cast assumes the stored definition is a ParameterValueDefinition; anything else
        // throws ClassCastException here.
        valueDefinition = (ParameterValueDefinition)temp.valueDefinition;
        mandatory = temp.mandatory;
        values = temp.values;
        type = temp.type;
    }

}
