package com.zalvevio.api.base.util.clcurl;

/**
 * The CLC URL of a data object, by the id of its persistence element.
 */
public class ClcObjectUrl extends ClcUrl {

    static final String LOCAL = "local";

    private final String id;

    ClcObjectUrl(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String asString() {
        return PREFIX + LOCAL + "/" + id;
    }
}
