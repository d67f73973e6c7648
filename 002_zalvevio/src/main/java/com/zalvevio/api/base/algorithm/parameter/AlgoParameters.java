package com.zalvevio.api.base.algorithm.parameter;

import java.io.ObjectStreamException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.AlgoParametersValue;
import com.zalvevio.data.framework.algorithm.ParameterBeanValue;

/**
 * The parameters of one tool run, by option name.
 */
public class AlgoParameters implements Replaceable {

    /**
     * Insertion-ordered. Putting an option again replaces its parameter but keeps the option's
     * first position.
     */
    private final Map<String, Parameter<?>> parameters = new LinkedHashMap<String, Parameter<?>>();

    /** Adds the parameter, or replaces the one with the same option. */
    public void put(Parameter<?> parameter) {
        parameters.put(parameter.getOption(), parameter);
    }

    /** The parameter with that option, or null. */
    @SuppressWarnings("unchecked")
    public <T> Parameter<T> get(String option) {
        // The cast is not checked. Asking for the wrong T fails only where the caller uses the
        // value (ClassCastException).
        return (Parameter<T>) parameters.get(option);
    }

    /** The parameters in the order they were put. */
    public Collection<Parameter<?>> getAll() {
        // A live view: later puts show up in it.
        return parameters.values();
    }

    /** The (first) value of the parameter with that option, or null. */
    public <T> T getValue(String option) {
        Parameter<T> parameter = get(option);
        return parameter == null ? null : parameter.getValue();
    }

    public Object writeReplace() throws ObjectStreamException {
        AlgoParametersValue result = new AlgoParametersValue();
        result.parameters = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Parameter<?>> entry : parameters.entrySet()) {
            // Every parameter must also be Replaceable, or this cast throws ClassCastException.
            result.parameters.put(entry.getKey(), ((Replaceable) entry.getValue()).writeReplace());
        }
        return result;
    }

    /** Puts back the stored parameters, replacing those with the same options. */
    public void restoreState(Object arg) throws ObjectStreamException {
        // The stored keys are not read: each restored bean brings its own option. Parameters
        // absent from the stored state stay as they are.
        for (Object value : ((AlgoParametersValue) arg).parameters.values()) {
            ParameterBean<Object> parameter = new ParameterBean<Object>();
            parameter.restoreState((ParameterBeanValue) value);
            put(parameter);
        }
    }
}
