package com.zalvevio.api.base.persistence.accesscontrol;

/**
 * Raised when the user may not reach a stored object (login refused or access denied).
 */
public class AuthenticationFailureException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so code fetching stored objects must handle refused access.
     */
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
