package com.zalvevio.api.base.util.clcurl;

/**
 * The CLC URL of a file, on this computer or on the server.
 */
public class ClcFileUrl extends ClcUrl {

    static final String LOCAL = "localfile";
    static final String SERVER = "serverfile";

    private final boolean local;
    private final String path;

    /**
     * local is true for this computer and false for the server. Made through ClcUrlFactory.
     */
    ClcFileUrl(boolean local, String path) {
        this.local = local;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String asString() {
        return PREFIX + (local ? LOCAL : SERVER) + "/" + path;
    }
}
