package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.FSDirectory;

public class LuceneFrontLocal implements LuceneFront {

	IndexDocumentQueue queue;
	File dir;

	public LuceneFrontLocal(File dir) throws IOException {
		FSDirectory directory = DirectoryTools.getDirectory(dir);
		queue = new IndexDocumentQueue(directory);
		this.dir = dir;
	}

	public void add(Document doc) {
		queue.add(doc);
	}

	public void delete(String id) {
		queue.delete(id);
	}

	/**
	 * This method searches for a Query <code>query</code> and returns the hits
	 * starting at position <code>from</code>, fetching at most
	 * <code>from + to</code> hits in total.
	 * 
	 * Note that your from should be 0 based
	 * 
	 * @param query
	 *            The Query to search for
	 * @param from
	 *            Starting point of search
	 * @param to
	 *            Number of hits to fetch after the starting point
	 * @return An array of IdScore for the search
	 * @throws IndexException
	 *             If an IndexException occurs.
	 */
	public IdScore[] search(Query query, int from, int to) throws IndexException, QueryException {
		try {
			FSDirectory directory = DirectoryTools.getDirectory(dir);
			if (!IndexReader.indexExists(directory))
				return new IdScore[0];
			return DirectorySearcher.search(directory, query, from, to);
		}
		catch (BooleanQuery.TooManyClauses tmc) {
			throw new QueryException("");
		}
		catch (ParseException e) {
			throw new QueryException(e.getMessage());
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new IndexException("");
		}
	}

	public int sizeOfIndex() {
		return queue.sizeOfIndex();
	}

	public void update(Document newDoc) {
		queue.update(newDoc);
	}

	public void waitInQueue() {
		queue.waitInQueue();
	}

	public void clearIndex() {
		queue.clear();
	}

}
