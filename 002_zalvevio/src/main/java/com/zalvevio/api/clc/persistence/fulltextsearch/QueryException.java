package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * Exception thrown when there is a query exception (usually thrown from LuceneFront)
 */
public class QueryException extends Exception {

	private static final long serialVersionUID = 8992793730027590321L;

	public QueryException(String s) {
		super(s);
	}

}
