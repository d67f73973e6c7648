package com.zalvevio.api.base.exception;

/**
 * Deals with an exception of the kind it is registered for.
 */
public interface ExceptionHandler {

    /**
     * Also called for subclasses of the registered class that have no handler of their own.
     */
    void handleException(Exception exception);
}
