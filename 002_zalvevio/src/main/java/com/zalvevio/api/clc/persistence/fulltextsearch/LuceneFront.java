/*
 * Declares the operations on a document index, covering count and clear as well as waiting on
 * queued work. Search results come back as arrays of id and score pairs.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Query;

/**
 * The front class for Lucene, providing adding, deleting, updating and
 * searching functionality.
 */
public interface LuceneFront {

	public abstract void add(Document doc) throws LuceneFrontException;

	/**
	 * from is a zero-based offset into the ranked hits, and to is the most hits returned after it.
	 */
	public abstract IdScore[] search(Query query, int from, int to)
			throws IndexException, QueryException, LuceneFrontException;

	public abstract void update(Document newDoc) throws LuceneFrontException;

	public abstract void delete(String id) throws LuceneFrontException;

	public abstract int sizeOfIndex() throws LuceneFrontException;

	public abstract void clearIndex() throws LuceneFrontException;

	public abstract void waitInQueue() throws LuceneFrontException;

}
