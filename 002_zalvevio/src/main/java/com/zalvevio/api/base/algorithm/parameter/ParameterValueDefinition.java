package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.Replaceable;

/**
 * Which values a {@link Parameter} takes (a name, enum constants, a numeric range, ...).
 */
public interface ParameterValueDefinition extends Replaceable {

    /** The definition in words, e.g. the allowed range. */
    String getDefinition();
}
