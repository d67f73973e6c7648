/*
 * Persistence-layer exception for search failures that keeps both a message and the underlying
 * cause.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import com.zalvevio.api.base.persistence.PersistenceException;

public class SearchException extends PersistenceException {

	private static final long serialVersionUID = -3841115075781436313L;

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}

}
