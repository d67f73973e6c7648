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
        // Copied into an ArrayList, so the result can grow, and changes never write to values.
        return new ArrayList<T>(Arrays.asList(values));
    }

    /** Starts a list of the values; {@link Builder#done()} gives it. */
    @SafeVarargs
    public static <T> Builder<T> with(T... values) {
        // done() returns this same list, not a copy.
        return new Builder<T>(of(values));
    }

    /** A list being made. */
    public static final class Builder<T> {
        private final List<T> list;

        Builder(List<T> list) {
            this.list = list;
        }

        public List<T> done() {
            return list;
        }
    }
}
