/*
 * Reports the reference span and per-position coverage of a list of read matches over a reference
 * of known length. Each constructor hands every match to a done target, either at once or in
 * sorted order through a sort visitor. The coverage array, start and end are worked out together
 * when a figure is first asked for. They stay cached until setTransientData gets a different list
 * or createSession clears them. Only the reference length is serialized, so a restored or
 * createObject instance needs setTransientData before any coverage figure.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

/**
 * The layout of the matches of a read mapping over its reference. The coverage figures are
 * worked out from the matches when first asked for.
 */
final class MatchListGlobalAlignment implements GlobalAlignment, Serializable {

    private static final long serialVersionUID = 1L;

    private int mainSequenceLength;
    /**
     * Transient, so it is not restored by deserialization; coverage() iterates it, so it must be
     * set before any figure other than getLength.
     */
    private transient List<MutableScatteredLocalAlignment> matches;
    /**
     * Per-position read count, null until computed; mainStart and mainEnd are filled in the same
     * pass and hold only while this is non-null.
     */
    private transient int[] coverage;
    private transient int mainStart;
    private transient int mainEnd;

    MatchListGlobalAlignment() {
    }

    /** The layout of matches already in order; each is given to {@code doneDetector}. */
    MatchListGlobalAlignment(int mainSequenceLength, ClcObjectIoList<MutableScatteredLocalAlignment> matches,
            Target<ScatteredLocalAlignment> doneDetector) {
        this.mainSequenceLength = mainSequenceLength;
        this.matches = matches;
        for (MutableScatteredLocalAlignment match : matches) {
            doneDetector.put(match);
        }
    }

    /**
     * The layout of matches about to be sorted: {@code sortVisitorHolder} is given the visitor to
     * sort them with, which gives each match in its sorted place to {@code doneDetector}.
     */
    MatchListGlobalAlignment(int mainSequenceLength, ClcObjectIoList<MutableScatteredLocalAlignment> matches,
            final Target<ScatteredLocalAlignment> doneDetector,
            AtomicReference<IoList.SortingVisitor<MutableScatteredLocalAlignment>> sortVisitorHolder) {
        this.mainSequenceLength = mainSequenceLength;
        this.matches = matches;
        // Only visitSorted acts, so the target sees each match once, in its sorted position, and
        // only when the caller runs the sort with this visitor.
        sortVisitorHolder.set(new IoList.SortingVisitor<MutableScatteredLocalAlignment>() {
            public void visitStart() {
            }

            public void visitUnsorted(MutableScatteredLocalAlignment entry) {
            }

            public void visitMid() {
            }

            public void visitSorted(int index, MutableScatteredLocalAlignment entry) {
                doneDetector.put(entry);
            }

            public void visitEnd() {
            }
        });
    }

    synchronized void setTransientData(int mainSequenceLength, ClcObjectIoList<MutableScatteredLocalAlignment> matches) {
        // Compared by reference: passing the same list again keeps the cached figures even if its
        // contents changed.
        if (this.matches != matches) {
            coverage = null;
        }
        this.mainSequenceLength = mainSequenceLength;
        this.matches = matches;
    }

    /** The alignment to hand out (the matches are read as they are now). */
    synchronized GlobalAlignment createSession() {
        // Returns this same instance; clearing the cache makes the next figure re-read the matches
        // as they are at that moment.
        coverage = null;
        return this;
    }

    MatchListGlobalAlignment createObject() {
        // Carries only the reference length; the new instance has no matches until
        // setTransientData is called.
        MatchListGlobalAlignment copy = new MatchListGlobalAlignment();
        copy.mainSequenceLength = mainSequenceLength;
        return copy;
    }

    private synchronized int[] coverage() {
        if (coverage == null) {
            int[] c = new int[mainSequenceLength];
            int start = mainSequenceLength;
            int end = 0;
            for (ScatteredLocalAlignment match : matches) {
                start = Math.min(start, match.getMainStartPosition());
                end = Math.max(end, match.getMainEndPosition());
                for (int n = 0; n < match.getChildLocalAlignmentCount(); n++) {
                    BasicLocalAlignment child = match.getChildLocalAlignment(n);
                    // Counts each child stretch, not the whole match, so reference bases skipped
                    // between stretches get no coverage, and positions are clipped to the
                    // reference. Example: children [10,20) and [40,50) add one to 20 positions,
                    // not 40.
                    for (int p = Math.max(0, child.getMainStartPosition()); p < Math.min(mainSequenceLength, child.getMainEndPosition()); p++) {
                        c[p]++;
                    }
                }
            }
            // With no matches, start stays at the reference length and end at 0, so taking the
            // minimum gives a span of 0 to 0 instead of an inverted one.
            mainStart = Math.min(start, end);
            mainEnd = end;
            coverage = c;
        }
        return coverage;
    }

    public int getMainStart(boolean prog) {
        coverage();
        return mainStart;
    }

    public int getMainEnd(boolean prog) {
        coverage();
        return mainEnd;
    }

    public int getLength(boolean prog) {
        return mainSequenceLength;
    }

    public int getMinCoverage() {
        int min = Integer.MAX_VALUE;
        for (int c : coverage()) {
            min = Math.min(min, c);
        }
        // An empty reference has no positions, so min would stay Integer.MAX_VALUE; it is reported
        // as 0 instead.
        return mainSequenceLength == 0 ? 0 : min;
    }

    public int getMaxCoverage() {
        int max = 0;
        for (int c : coverage()) {
            max = Math.max(max, c);
        }
        return max;
    }

    public double getAverageCoverage() {
        // Summed as a long so deep coverage over a long reference cannot overflow. The average is
        // taken over the whole reference, not the covered span: one 50-base stretch on a 100-base
        // reference gives 0.5.
        long sum = 0;
        for (int c : coverage()) {
            sum += c;
        }
        return mainSequenceLength == 0 ? 0 : (double) sum / mainSequenceLength;
    }
}
