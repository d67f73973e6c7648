package com.zalvevio.api.base.plugin;

/**
 * Thrown when a feature needs a plug-in that is not installed.
 */
public class NotInstalledException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it can pass through code that declares no exceptions.
     */
    public NotInstalledException(String message) {
        super(message);
    }
}
