package com.zalvevio.api.base.util.clcurl;

/**
 * A CLC URL: where a data object or a file is, as a string of the form
 * {@code clc://<kind>/<rest>} (see {@link ClcUrlFactory}).
 */
public abstract class ClcUrl {

    static final String PREFIX = "clc://";

    public abstract String asString();

    @Override
    public String toString() {
        // Gives the URL string itself, so a URL can be joined into text directly.
        return asString();
    }
}
