package com.zalvevio.api.base.algorithm;

/**
 * Raised when an {@link Algo} fails while calculating.
 */
public class AlgoException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is taken from the cause's toString.
     */
    public AlgoException(Throwable cause) {
        super(cause);
    }
}
