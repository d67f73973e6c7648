package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.Map;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;

/**
 * The layout of the reads of a cluster over its main sequence, laid out by
 * {@link GlobalAlignmentSortingVisitor} while the matches are sorted. Alignment columns are the
 * main sequence's residues plus the gap columns where reads have bases the main sequence lacks:
 * {@link #gaps} holds the gap columns in order; the gap columns before a main residue are those
 * of the insertions just before it.
 */
final class LazySequenceClusterGlobalAlignment implements GlobalAlignment, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gap columns in ascending order; gaps[j] - j is the main position that the j-th gap column
     * stands before. With {5, 6}, two gap columns stand before main residue 5, which then sits in
     * column 7.
     */
    int[] gaps = new int[0];
    int alignmentLength;
    int mainSequenceLength;
    int compactFactor;
    int minPairedEndDistance;
    int maxPairedEndDistance;
    int minCoverage;
    int maxCoverage;
    double averagePairedEndDistance;
    double averageCoverage;
    transient Sequence mainSequence;
    /** Per slot of 2^compactFactor columns, the first match that may open in it. */
    IoArray.Int firstMatchToConsiderOpening;
    /** Per slot, the last match that may still be open in it. */
    IoArray.Int lastMatchToConsiderClosing;
    transient IoArray.Session.Int firstMatchToConsiderOpeningSession;
    transient IoArray.Session.Int lastMatchToConsiderClosingSession;

    LazySequenceClusterGlobalAlignment(Sequence mainSequence) {
        this.mainSequence = mainSequence;
        mainSequenceLength = mainSequence.getLength();
        // With no gap columns yet, the alignment is exactly as long as the main sequence.
        alignmentLength = mainSequenceLength;
    }

    /** Slots of about a thousandth of the alignment, as a power of two. */
    int compactFactor(int length) {
        // Length 5000 has its top bit at 12, which gives factor 2: slots of 4 columns. Lengths up
        // to 2047, and 0, give factor 0.
        return Math.max(0, 31 - Integer.numberOfLeadingZeros(Math.max(1, length)) - 10);
    }

    /** The slots of the given factor over the alignment (the end column included). */
    int compactedLength(int factor, int length) {
        // The +1 gives a slot for the end column itself. Length 5000 with factor 2 gives 1250 + 1
        // = 1251 slots.
        return (length >>> factor) + 1;
    }

    /** The alignment column of the main residue. */
    private int column(int mainPosition) {
        int column = mainPosition;
        // Relies on gaps being ascending, because the loop stops at the first gap column after the
        // position.
        for (int j = 0; j < gaps.length && gaps[j] - j <= mainPosition; j++) {
            column++;
        }
        return column;
    }

    private int gapsBefore(int mainPosition) {
        int n = 0;
        for (int j = 0; j < gaps.length; j++) {
            // Scans the whole table, counting every gap column that stands before the position.
            if (gaps[j] - j == mainPosition) {
                n++;
            }
        }
        return n;
    }

    int mainSequenceStartIndex(ScatteredLocalAlignment match) {
        return column(match.getMainStartPosition());
    }

    int mainSequenceStartIndex(BasicLocalAlignment alignment) {
        return column(alignment.getMainStartPosition());
    }

    int mainSequenceEndIndex(ScatteredLocalAlignment match) {
        // Exclusive end: the column of the last residue plus 1, so gap columns after the last
        // residue are not counted.
        return column(match.getMainEndPosition() - 1) + 1;
    }

    int mainSequenceEndIndex(BasicLocalAlignment alignment) {
        return column(alignment.getMainEndPosition() - 1) + 1;
    }

    /**
     * Fills {@code readPositions[c - contigStart - columnOffset]} with the read position (plus
     * {@code readOffset}) at alignment column c of the child; -1 where the read has a gap.
     */
    void fillInfix(BasicLocalAlignment alignment, int[] readPositions, int contigStart, int readOffset, int columnOffset) {
        // -1 marks every column where the read has no base, including columns outside this child.
        java.util.Arrays.fill(readPositions, -1);
        int n = alignment.getMatchLength();
        boolean[] main = alignment.getMainResidues(0, n);
        boolean[] read = alignment.getMatchResidues(0, n);
        int mainPosition = alignment.getMainStartPosition();
        int readPosition = alignment.getMatchStartPosition();
        int inserted = 0;
        for (int k = 0; k < n; k++) {
            if (!main[k]) {
                if (read[k]) {
                    // The first gap column before the next main residue, plus how many bases this
                    // insertion has placed so far. With gaps {5, 6}, the bases inserted before
                    // residue 5 go to columns 5 and 6, and a shorter insertion leaves the rest at
                    // -1.
                    int c = column(mainPosition) - gapsBefore(mainPosition) + inserted++ - contigStart + columnOffset;
                    if (0 <= c && c < readPositions.length) {
                        readPositions[c] = readOffset + readPosition;
                    }
                    readPosition++;
                }
                // Columns with neither a main residue nor a read base advance nothing.
                continue;
            }
            int c = column(mainPosition) - contigStart + columnOffset;
            if (read[k] && 0 <= c && c < readPositions.length) {
                readPositions[c] = readOffset + readPosition;
            }
            if (read[k]) {
                readPosition++;
            }
            mainPosition++;
            // The next insertion starts again at the first gap column before the following main
            // residue.
            inserted = 0;
        }
    }

    /**
     * Adds the insertions of the match to the gap table: at each main position, the longest
     * insertion before it; {@code gapCount} follows the total.
     */
    static void collectGaps(ScatteredLocalAlignment match, Map<Integer, Integer> gapMap, SingleInt gapCount) {
        for (int child = 0; child < match.getChildLocalAlignmentCount(); child++) {
            BasicLocalAlignment alignment = match.getChildLocalAlignment(child);
            boolean[] main = alignment.getMainResidues(0, alignment.getMatchLength());
            int mainPosition = alignment.getMainStartPosition();
            int run = 0;
            // k runs one past the end, so an insertion at the end of the child is stored at the
            // position after the last main residue.
            for (int k = 0; k <= main.length; k++) {
                if (k < main.length && !main[k]) {
                    run++;
                    continue;
                }
                Integer old = gapMap.get(mainPosition);
                // Only the longest insertion at a position counts, and gapCount grows by the
                // excess only: runs of 2 and then 3 at one position add 2 and then 1.
                if (run > 0 && (old == null || old < run)) {
                    gapMap.put(mainPosition, run);
                    gapCount.n += run - (old == null ? 0 : old);
                }
                run = 0;
                mainPosition++;
            }
        }
    }

    public int[] getGaps() {
        return gaps;
    }

    public int getMainStart(boolean prog) {
        // Whatever prog is, the layout starts at column 0 and ends at the full alignment length.
        return 0;
    }

    public int getMainEnd(boolean prog) {
        return alignmentLength;
    }

    public int getLength(boolean prog) {
        return alignmentLength;
    }

    public int getMinCoverage() {
        return minCoverage;
    }

    public int getMaxCoverage() {
        return maxCoverage;
    }

    public double getAverageCoverage() {
        return averageCoverage;
    }

    public int getMinPairedEndDistance() {
        return minPairedEndDistance;
    }

    public int getMaxPairedEndDistance() {
        return maxPairedEndDistance;
    }

    public double getAveragePairedEndDistance() {
        return averagePairedEndDistance;
    }

    /** Counts the reads over each alignment column. */
    static final class CoverageCollector {

        private int[] change;

        void init(int length) {
            // One slot more than the length, so an end equal to the length can be recorded.
            change = new int[length + 1];
        }

        /** The matches come in order of start; nothing before the column changes any more. */
        void advanceTo(int column) {
        }

        void addCoverage(int start, int end) {
            // This is a difference array: running sums give the coverage. [2,5) and [3,4) over
            // length 6 give 0, 0, 1, 2, 1, 0.
            change[start]++;
            change[end]--;
        }

        int getMinCoverage() {
            // With no columns the minimum is 0, not MAX_VALUE.
            int min = change.length > 1 ? Integer.MAX_VALUE : 0;
            int coverage = 0;
            // The last slot is skipped because it holds only the decrements at the end column.
            for (int c = 0; c < change.length - 1; c++) {
                coverage += change[c];
                min = Math.min(min, coverage);
            }
            return min;
        }

        int getMaxCoverage() {
            int max = 0;
            int coverage = 0;
            for (int c = 0; c < change.length - 1; c++) {
                coverage += change[c];
                max = Math.max(max, coverage);
            }
            return max;
        }
    }
}
