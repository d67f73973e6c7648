package com.zalvevio.api.free.datatypes.framework.history;

/**
 * One parameter recorded in a {@link HistoryEntry}: its name and value.
 */
public class ParameterEntry {

    private final String parameterName;
    private final String parameterValue;

    /**
     * Immutable once made, and both values are kept as given.
     */
    public ParameterEntry(String parameterName, String parameterValue) {
        this.parameterName = parameterName;
        this.parameterValue = parameterValue;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }
}
