/*
 * One entry point for building tool parameters. Callers first get a value definition from one of
 * the create...ValueDefinition methods, then pass it to the matching typed create...Parameter
 * method, either with one value or with a list. It also converts between data objects, files and
 * ClcUrlBean references in both directions.
 */
package com.zalvevio.api.base.algorithm.parameter;

import java.io.File;
import java.util.List;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Makes the typed parameters of tools, their value definitions and CLC URLs. Value definitions
 * must come from the factory: a parameter with any other definition is refused
 * (IllegalArgumentException). Null values are left out of a parameter's values.
 */
public interface ParameterFactory {

    /**
     * A one-value form. Passing null yields a parameter with no value.
     */
    Parameter<Byte> createByteParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, Byte value) throws IllegalArgumentException;

    /**
     * A list form of the same parameter type. Each element becomes one value, in list order.
     */
    Parameter<Byte> createByteParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<Byte> values) throws IllegalArgumentException;

    Parameter<Integer> createIntegerParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<Integer> values) throws IllegalArgumentException;

    Parameter<Integer> createIntegerParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, Integer value) throws IllegalArgumentException;

    /**
     * Unlike the Byte and Integer forms, this one declares no IllegalArgumentException, though the
     * check on the value definition still applies.
     */
    Parameter<Long> createLongParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, Long value);

    Parameter<Long> createLongParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<Long> values);

    /**
     * A ClcUrlBean parameter made with no value at all; there is no value argument to pass.
     */
    Parameter<ClcUrlBean> createEmptyClcUrlParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory);

    Parameter<ClcUrlBean> createClcUrlParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<ClcUrlBean> values) throws IllegalArgumentException;

    Parameter<ClcUrlBean> createClcUrlParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, ClcUrlBean value) throws IllegalArgumentException;

    Parameter<String> createStringParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<String> values);

    Parameter<String> createStringParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, String value);

    Parameter<Boolean> createBooleanParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<Boolean> values);

    Parameter<Boolean> createBooleanParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, Boolean value);

    Parameter<Double> createDoubleParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<Double> values);

    Parameter<Double> createDoubleParameter(String name, String prompt, String tooltip, ParameterValueDefinition pvd, boolean mandatory, Double value);

    /**
     * A definition given by name only; SimpleParameterValueDefinitionBean takes the same single
     * argument.
     */
    ParameterValueDefinition createParameterValueDefinition(String name);

    <E extends Enum<E>> ParameterValueDefinition createEnumParameterValueDefinition(Class<E> enumClass);

    /**
     * Same arguments as IntegerParameterValueDefinitionBean: pass null for an unbounded end.
     */
    ParameterValueDefinition createIntegerParameterValueDefinition(Integer min, Integer max);

    ParameterValueDefinition createLongParameterValueDefinition(Long min, Long max);

    ParameterValueDefinition createBooleanParameterValueDefinition();

    ParameterValueDefinition createStringParameterValueDefinition();

    /**
     * Same four arguments as DoubleParameterValueDefinitionBean, where each bound has its own
     * exclusive flag.
     */
    ParameterValueDefinition createDoubleParameterValueDefinition(Double min, boolean minExclusive, Double max, boolean maxExclusive);

    /**
     * The definition for ClcUrlBean parameters, known by a name.
     */
    ParameterValueDefinition createUrlValueDefinition(String name);

    /**
     * Throws IllegalArgumentException when the object cannot be referred to by a URL.
     */
    ClcUrlBean createClcUrl(ClcObject object) throws IllegalArgumentException;

    /**
     * A reference built from a path and a name. isLocal picks between a local location and a
     * non-local one.
     */
    ClcUrlBean createClcUrl(String path, String name, boolean isLocal);

    ClcUrlBean createClcUrl(File file, boolean isLocal);

    /**
     * The reverse of createClcUrl(File, boolean). It throws InvalidClcUrlException when the URL is
     * not usable as a file.
     */
    File getFileFromUrl(ClcUrlBean urlBean) throws InvalidClcUrlException;

    /**
     * Wraps a name and a URL string that are already known.
     */
    ClcUrlBean createClcUrl(String name, String url);

    /**
     * Loads the referenced object through the context. It can fail on storage access, a bad URL or
     * failed authentication.
     */
    ClcObject getClcObjectFromUrl(ClcUrlBean urlBean, ApplicationContext context) throws PersistenceException, InvalidClcUrlException, AuthenticationFailureException;
}
