package com.zalvevio.api.base.algorithm.parameter;

import java.util.List;

/**
 * A typed tool parameter: its command-line option, prompt and tooltip, what values it takes,
 * whether it must be given, and its value(s). Made by {@link ParameterFactory}.
 */
public interface Parameter<T> {

    String getOption();

    void setOption(String option);

    String getShortDescription();

    void setShortDescription(String shortDescription);

    String getLongDescription();

    void setLongDescription(String longDescription);

    ParameterValueDefinition getValueDefinition();

    void setValueDefinition(ParameterValueDefinition valueDefinition);

    boolean isMandatory();

    void setMandatory(boolean mandatory);

    /**
     * Can be empty, e.g. when the only value given at creation was null.
     */
    List<T> getValues();

    void setValues(List<T> values);

    /** The first value, or null when there is none. */
    T getValue();

    void setValue(T value);

    Class<T> getType();

    /**
     * Must match T. Nothing in this interface checks it.
     */
    void setType(Class<T> type);
}
