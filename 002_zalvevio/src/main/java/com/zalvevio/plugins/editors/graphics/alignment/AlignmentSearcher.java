package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.IndexedSearcher;

import java.nio.charset.StandardCharsets;

/**
 * Finds residue text in the sequences of an alignment, row after row; each call finds the next
 * hit, wrapping round after the last.
 */
public class AlignmentSearcher implements IndexedSearcher {
    private final Alignment alignment;
    /**
     * The row of the last hit; the next search starts in this row.
     */
    private int index;
    /**
     * Start of the last hit in row index; -1 means the next search starts at the row's beginning.
     */
    private int lastHit = -1;

    public AlignmentSearcher(Alignment alignment) {
        this.alignment = alignment;
    }

    /** The next hit, in the coordinates of its sequence (end exclusive), or null. */
    public Region findNext(String text) {
        // Both the query and the residues are upper-cased, so the search ignores case. A blank
        // query returns null and leaves the position unchanged.
        String query = text.trim().toUpperCase();
        if (query.isEmpty()) {
            return null;
        }
        int count = alignment.getSequenceCount();
        // Runs to count inclusive so that the starting row is searched a second time from 0 after
        // wrapping. This finds hits that lie before lastHit. With count 3 and index 1, the rows
        // searched are 1, 2, 0, 1.
        for (int step = 0; step <= count; step++) {
            int row = (index + step) % count;
            Sequence sequence = alignment.getSequence(row);
            byte[] residues = new byte[sequence.getLength()];
            sequence.getResidueIterator().fill(residues);
            // In the starting row the search resumes one past the last hit; every other row is
            // searched from its start.
            int hit = new String(residues, StandardCharsets.US_ASCII).toUpperCase().indexOf(query, step == 0 ? lastHit + 1 : 0);
            if (hit >= 0) {
                index = row;
                lastHit = hit;
                return new Region(hit, hit + query.length());
            }
        }
        return null;
    }

    public void clear() {
        index = 0;
        lastHit = -1;
    }

    public int getIndex() {
        return index;
    }
}
