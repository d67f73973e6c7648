package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Applies the changes of a LuceneFrontLocal to its index, in the order given, on one background thread that owns the
 * IndexWriter. The writer is closed (committed) whenever the queue runs empty, so searches see the changes.
 * <p>
 * Documents carry the object's id, stored and not analyzed, in the id field that DirectorySearcher reads.
 * <p>
 * Written without anonymous classes: IndexDocumentQueue$1 is a separate first-commit file.
 */
class IndexDocumentQueue {

	/** The id field; the same (emptied) name as DirectorySearcher's. */
	private static final String idField = "";

	/**
	 * Documents are analyzed with this StandardAnalyzer version, and SearchDialog parses queries
	 * with the same one.
	 */
	private static final Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_29);

	private interface Change {
		void apply() throws IOException;
	}

	private final FSDirectory directory;
	/**
	 * Counts changes that have been submitted and not yet finished. When it falls to 0, the writer
	 * is closed.
	 */
	private final AtomicInteger pending = new AtomicInteger();
	/**
	 * A single thread applies changes in submission order and is the only one to touch the writer.
	 * It is a daemon, so it never keeps the JVM alive.
	 */
	private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "IndexDocumentQueue");
		t.setDaemon(true);
		return t;
	});
	/** Used only on the queue's thread. */
	private IndexWriter writer;

	IndexDocumentQueue(FSDirectory directory) {
		this.directory = directory;
	}

	public void add(Document doc) {
		enqueue(() -> writer().addDocument(doc));
	}

	public void update(Document doc) {
		// Replaces every document whose id field equals this document's stored id.
		enqueue(() -> writer().updateDocument(new Term(idField, doc.get(idField)), doc));
	}

	public void delete(String id) {
		enqueue(() -> writer().deleteDocuments(new Term(idField, id)));
	}

	public void clear() {
		enqueue(() -> writer().deleteAll());
	}

	/**
	 * Returns the number of documents in the index once the queued changes are done.
	 */
	public int sizeOfIndex() {
		// Drains the queue first, so the count includes every change queued before this call.
		waitInQueue();
		try {
			// A directory with no index yet counts as 0 documents.
			if (!IndexReader.indexExists(directory))
				return 0;
			IndexReader reader = IndexReader.open(directory, true);
			try {
				return reader.numDocs();
			} finally {
				reader.close();
			}
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits until the changes queued so far are in the index.
	 */
	public void waitInQueue() {
		try {
			// This empty change runs after all earlier ones on the single thread, so its future
			// completes only once they are applied.
			enqueue(() -> {}).get();
		}
		catch (InterruptedException e) {
			// When interrupted, the flag is restored and the method returns without waiting any
			// longer.
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	private Future<?> enqueue(Change change) {
		// The count goes up before submitting. A change that is still running then sees this one
		// pending and leaves the writer open for it.
		pending.incrementAndGet();
		return thread.submit(() -> {
			try {
				change.apply();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// The last pending change closes the writer, committing the batch for searchers.
				// The next change opens a new writer.
				if (pending.decrementAndGet() == 0)
					closeWriter();
			}
		});
	}

	private IndexWriter writer() throws IOException {
		if (writer == null)
			writer = new IndexWriter(directory, analyzer, IndexWriter.MaxFieldLength.UNLIMITED);
		return writer;
	}

	private void closeWriter() {
		if (writer == null)
			return;
		try {
			writer.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared even when close threw, so the next change opens a fresh writer.
		writer = null;
	}

}
