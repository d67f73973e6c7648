package com.zalvevio.api.clc.persistence.fulltextsearch;

public interface LuceneEnabled {
	
	/**
	 * Returns the LuceneFront
	 */
	public LuceneFront getLuceneFront();
	
	/**
	 * Sets the LuceneFront
	 */
	public void setLuceneFront(LuceneFront front);

	/**
	 * Waits for any active indexing threads to finish. Should not be used unless there is a good reason not to use the
	 * LuceneFront methods.
	 * 
	 * @throws InterruptedException
	 */
	public abstract void waitForIndexThreadsToFinish() throws InterruptedException;
}
