package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * Exception thrown when something goes wrong in a generic way inside LuceneFront.
 */
public class LuceneFrontException extends Exception {

	private static final long serialVersionUID = 5401422721294119788L;

	/**
	 * Constructs a new LuceneFrontException with no details as to what went wrong
	 */
	public LuceneFrontException() {
		super();
	}
	
	/**
	 * Constructs a new LuceneFrontException with a detail message and another exception as the cause
	 * @param msg Detail message
	 * @param throwable Cause
	 */
	public LuceneFrontException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
	
	/**
	 * Constructs a new LuceneFrontException with a detail message
	 * @param msg Detail message
	 */
	public LuceneFrontException(String msg) {
		super(msg);
	}
	
	/**
	 * Constructs a new LuceneFrontException with a cause
	 * @param throwable Cause
	 */
	public LuceneFrontException(Throwable throwable) {
		super(throwable);
	}

}
