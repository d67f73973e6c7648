/*
 * Extends the Lucene query parser so that field and range terms on numericField are parsed as
 * integers and rewritten through NumberUtils.pad, so query terms take the form pad produces. Any
 * other field is lowercased and handed on to the standard parser.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.RangeQuery;

public class ClcQueryParser extends QueryParser {
	
	private static final String numericField = "".intern();
	
	public ClcQueryParser(String field, Analyzer analyzer) {
		super(field, analyzer);
	}
	
	@Override
	protected Query getRangeQuery(String field, String part1, String part2, boolean inclusive) throws ParseException {
		
		// The field name is lowercased before the check, so the match ignores case; a bound that
		// is not an int, such as [1 TO abc], becomes a ParseException instead of a range.
		if (numericField.equals(field.toLowerCase())) {
			try {
				int fromNumber = Integer.parseInt(part1);
				int toNumber = Integer.parseInt(part2);
				// Both bounds go through pad, so the range compares formatted strings rather than
				// the raw digits typed in the query.
				return new RangeQuery(new Term(numericField, NumberUtils.pad(fromNumber)), new Term(numericField, NumberUtils.pad(toNumber)), inclusive);
			}
			catch (NumberFormatException e) {
				throw new ParseException(e.getMessage());
			}
		}
		else {
			// Only the field name is lowercased here; both bounds are passed on unchanged.
			return super.getRangeQuery(field.toLowerCase(), part1, part2, inclusive);
		}
	}
	
	@Override
	protected Query getFieldQuery(String field, String queryText) throws ParseException {
		String lowerField = field.toLowerCase();
		if (numericField.equals(lowerField)) {
			try {
				int number = Integer.parseInt(queryText);
				// A query text of 007 parses to 7 before formatting, so different spellings of one
				// number give the same term.
				return super.getFieldQuery(lowerField, NumberUtils.pad(number));
			}
			catch (NumberFormatException e) {
				throw new ParseException(e.getMessage());
			}
		}
		else {
			return super.getFieldQuery(lowerField, queryText);
		}
	}

}
