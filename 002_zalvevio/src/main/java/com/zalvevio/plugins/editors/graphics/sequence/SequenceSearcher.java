/*
 * Reads the whole sequence as upper-case text and looks for the upper-cased, trimmed query in it,
 * starting just after the previous hit and wrapping to the start when no hit is left.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Finds residue text (either case) in a sequence, hit after hit, going round at the end.
 */
public class SequenceSearcher implements Searcher {

    private final Sequence sequence;
    private int lastHit = -1;

    public SequenceSearcher(Sequence sequence) {
        this.sequence = sequence;
    }

    public Region findNext(String text) {
        String query = text.trim().toUpperCase();
        if (query.isEmpty()) {
            return null;
        }
        byte[] residues = new byte[sequence.getLength()];
        sequence.getResidueIterator().fill(residues);
        String all = new String(residues, java.nio.charset.StandardCharsets.US_ASCII).toUpperCase();
        // The search resumes at lastHit + 1, so overlapping hits come one by one: in AAA the query
        // AA gives 0, then 1, then wraps back to 0; lastHit is kept across different queries until
        // clear().
        int hit = all.indexOf(query, lastHit + 1);
        if (hit < 0) {
            hit = all.indexOf(query);
        }
        if (hit < 0) {
            return null;
        }
        lastHit = hit;
        return new Region(hit, hit + query.length());
    }

    public void clear() {
        lastHit = -1;
    }
}
