package com.zalvevio.api.base.persistence;

/**
 * Raised when an object cannot be stored, read or found in its persistence location.
 */
public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the I/O or class error behind a failed read or save stays in the trace.
	 */
	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
