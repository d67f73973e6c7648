/*
 * Exercises the local Lucene front directly on a temporary directory, without a workbench.
 * Documents are built the way a data location indexes an object. Queries go through ClcQueryParser
 * with the empty default field, and results are reduced to sorted ids. The tests cover field, text
 * and numeric queries; add, update, delete and clear; paging by offset and count; and the two ways
 * a query is rejected.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.util.Arrays;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.util.Version;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LuceneFrontLocalTest {

	@TempDir
	File dir;

	/** As a data location indexes an object: the id and the number both under the (emptied) field name "". */
	static Document doc(String id, String name, String text, int number) {
		Document d = new Document();
		d.add(new Field("", id, Field.Store.YES, Field.Index.NOT_ANALYZED));
		// The number goes under the same empty field as the id, which is also the parser's default
		// field, so a bare number or range in a query is matched against it.
		d.add(new Field("", NumberUtils.pad(number), Field.Store.NO, Field.Index.NOT_ANALYZED));
		d.add(new Field("name", name, Field.Store.NO, Field.Index.ANALYZED));
		d.add(new Field("text", text, Field.Store.NO, Field.Index.ANALYZED));
		return d;
	}

	static ClcQueryParser parser() {
		return new ClcQueryParser("", new StandardAnalyzer(Version.LUCENE_29));
	}

	static String[] ids(LuceneFront front, String query, int from, int to) throws Exception {
		// Ids are sorted because the tests compare sets of hits, not the order in which the front
		// returns them.
		return Arrays.stream(front.search(parser().parse(query), from, to)).map(IdScore::getId).sorted().toArray(String[]::new);
	}

	@Test
	void searchesByNameTextAndNumericRange() throws Exception {
		LuceneFrontLocal front = new LuceneFrontLocal(dir);
		front.add(doc("a", "Alpha kinase", "A protein kinase", 5));
		front.add(doc("b", "Beta", "Some DNA", 15));
		front.add(doc("c", "Gamma", "kinase domain", 25));
		// Each group of adds is followed by waitInQueue before any search.
		front.waitInQueue();
		assertArrayEquals(new String[] { "a" }, ids(front, "name:alpha", 0, 10));
		assertArrayEquals(new String[] { "a", "c" }, ids(front, "text:kinase", 0, 10));
		assertArrayEquals(new String[] { "b" }, ids(front, "[10 TO 20]", 0, 10));
		assertArrayEquals(new String[] { "b" }, ids(front, "15", 0, 10));
		// field names are lower-cased, in field and range queries
		assertArrayEquals(new String[] { "a" }, ids(front, "NAME:Alpha", 0, 10));
		// The range runs over analyzed name terms: beta and gamma fall inside it, while alpha and
		// kinase do not.
		assertArrayEquals(new String[] { "b", "c" }, ids(front, "Name:[beta TO gamma]", 0, 10));
	}

	@Test
	void indexFollowsAddUpdateDeleteAndClear() throws Exception {
		LuceneFrontLocal front = new LuceneFrontLocal(dir);
		front.add(doc("a", "alpha", "x", 1));
		front.add(doc("b", "beta", "x", 2));
		assertEquals(2, front.sizeOfIndex());
		// The update replaces the document with id a, so alpha no longer matches and the count
		// stays 2.
		front.update(doc("a", "delta", "x", 1));
		front.waitInQueue();
		assertArrayEquals(new String[0], ids(front, "name:alpha", 0, 10));
		assertArrayEquals(new String[] { "a" }, ids(front, "name:delta", 0, 10));
		assertEquals(2, front.sizeOfIndex());
		front.delete("b");
		assertEquals(1, front.sizeOfIndex());
		assertArrayEquals(new String[] { "a" }, ids(front, "text:x", 0, 10));
		front.clearIndex();
		assertEquals(0, front.sizeOfIndex());
		assertArrayEquals(new String[0], ids(front, "text:x", 0, 10));
	}

	@Test
	void pagesFromToAndRejectsBadQueries() throws Exception {
		LuceneFrontLocal front = new LuceneFrontLocal(dir);
		for (int i = 0; i < 1100; i++)
			front.add(doc("n" + i, "n", i < 3 ? "page" : "other", 1000 + i));
		front.waitInQueue();
		// The last two arguments are an offset and a count. Offset 0 with count 2 gives two hits,
		// offset 2 gives the one left over, offset 3 gives none, and the pages share no id.
		String[] first = ids(front, "text:page", 0, 2), rest = ids(front, "text:page", 2, 2);
		assertEquals(2, first.length);
		assertEquals(1, rest.length);
		assertArrayEquals(new String[0], ids(front, "text:page", 3, 2));
		String[] all = { first[0], first[1], rest[0] };
		Arrays.sort(all);
		assertArrayEquals(new String[] { "n0", "n1", "n2" }, all);
		// a numeric query must hold numbers; a range over more than 1024 numbers is refused
		assertThrows(ParseException.class, () -> parser().parse("[a TO b]"));
		// All 1100 indexed numbers fall inside this range. The query parses fine; only the search
		// throws.
		assertThrows(QueryException.class, () -> front.search(parser().parse("[1000 TO 9999]"), 0, 10));
	}

}
