/*
 * Runs a query against an index directory and turns the ranked hits into IdScore pairs of a stored
 * id value and score, skipping the first from hits. Each call opens its own read-only searcher and
 * closes it in finally.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;

public class DirectorySearcher {
	
	private static final String idField = "".intern();
	
	public static IdScore[] search(Directory directory, Query query, int from, int to) throws CorruptIndexException, IOException, ParseException {
		IndexSearcher searcher = new IndexSearcher(directory, true);
		try {
			List<IdScore> res = new ArrayList<IdScore>();

			// Asks for from + to top hits so that at most to remain after skipping; for example,
			// from 10 and to 5 fetches 15 and returns hits 10 to 14.
			TopDocs td = searcher.search(query, null, to + from);

			ScoreDoc[] scoreDocs = td.scoreDocs;
			// Fewer hits than from means the requested page lies past the results, so an empty
			// array is returned.
			if (scoreDocs == null || scoreDocs.length <= from) {
				return new IdScore[0];
			}
			for (int i = from; i < scoreDocs.length; i++) {
				ScoreDoc sd = td.scoreDocs[i];
				int docId = sd.doc;
				Document d = searcher.doc(docId);
				// Reads the stored idField value, which is null for a document that lacks that
				// stored field.
				String id = d.get(idField);
				res.add(new IdScore(id, sd.score));
			}

			return res.toArray(new IdScore[res.size()]);

		} finally {
			if (searcher != null) {
				searcher.close();
			}
		}
	}

}
