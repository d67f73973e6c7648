package com.zalvevio.api.base.persistence;

/**
 * Carries a {@link PersistenceException} through code that cannot declare it.
 */
public class PersistenceExceptionUnchecked extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the checked exception; catch this and rethrow its cause.
	 */
	public PersistenceExceptionUnchecked(Throwable cause) {
		super(cause);
	}
}
