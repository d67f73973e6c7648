/*
 * Checked exception that carries only a message about an index failure.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

public class IndexException extends Exception {

	private static final long serialVersionUID = 8008438722508385173L;

	public IndexException(String e) {
		super(e);
	}

}
