package com.zalvevio.api.base.util.clcurl;

/**
 * Raised for a string that is not a CLC URL.
 */
public class InvalidClcUrlException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidClcUrlException(String url) {
        // The message shows the string given, or "null" for null.
        super("Not a CLC URL: " + url);
    }
}
