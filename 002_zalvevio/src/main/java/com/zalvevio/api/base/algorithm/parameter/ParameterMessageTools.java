package com.zalvevio.api.base.algorithm.parameter;

/**
 * Texts of the errors raised by the parameter factory.
 */
public final class ParameterMessageTools {

    private ParameterMessageTools() {
    }

    /** The text for an object of type {@code type} that was not made by {@code factory}. */
    public static String getNotAuthenticString(Class<?> type, Class<?> factory) {
        // Uses simple names only, e.g. (SimpleMatrix.class, ParameterFactory.class) gives "The
        // SimpleMatrix must be created by the ParameterFactory".
        return "The " + type.getSimpleName() + " must be created by the " + factory.getSimpleName();
    }
}
