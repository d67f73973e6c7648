package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Short list construction.
 */
public final class CreateList {

    private CreateList() {
    }

    /** A new modifiable list of the values. */
    @SafeVarargs
    public static <T> List<T> of(T... values) {
        return new ArrayList<T>(Arrays.asList(values));
    }
}
