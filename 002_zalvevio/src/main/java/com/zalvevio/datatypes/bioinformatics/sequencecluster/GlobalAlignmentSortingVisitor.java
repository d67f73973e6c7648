/*
 * Walks the cluster's matches twice, once unsorted and once in sorted order, to build the global
 * alignment's gap table, range lookup arrays, coverage and paired-end statistics, writing each
 * result straight into the owner's fields. The unsorted pass gathers gap runs into a sorted map.
 * visitMid turns them into gap positions, fixes the alignment length and creates the lookup
 * arrays. The sorted pass fills those arrays bin by bin and feeds the coverage and consensus
 * collectors, and visitEnd finishes the last bins and stores the statistics. Calls must come in
 * that order, since each step uses state the one before creates.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.SingleLong;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConsensusCollector;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation.MatchWeightAnnotation;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sorting visitor used to initialize a {@link LazySequenceClusterGlobalAlignment}. While the matches are
 * sorted it collects information about gaps, coverage, paired end distances etc.
 */
class GlobalAlignmentSortingVisitor implements IoList.SortingVisitor<ScatteredLocalAlignment> {
    private static final String DEBUG_PREFIX = decode("");

    /**
     * Gap column count and the gap-start-to-length map; both are created in visitStart and passed
     * to collectGaps for every unsorted match.
     */
    SingleInt gapCount;
    /**
     * Sum of every child's main-sequence span, divided by the main sequence length in visitEnd to
     * give average coverage.
     */
    SingleLong totalChildLength;
    Map<Integer, Integer> gapMap;
    /**
     * Furthest alignment position any sorted match reaches on the right; bins before its bin are
     * not scanned again for opening.
     */
    int firstFilledEnd;
    /**
     * First position whose bin may still need a closing index, and the previous sorted match's
     * index, MIN_VALUE until one has been seen.
     */
    int lastClosedStart;
    int lastMatchIndex;
    /**
     * Start at MAX_VALUE and MIN_VALUE so the first paired match sets both; visitEnd turns
     * untouched values into 0.
     */
    int minPairedDistance;
    int maxPairedDistance;
    long pairedDistanceSum;
    int pairedCount;
    final SequenceCluster cluster;
    final boolean debug;
    final LazySequenceClusterGlobalAlignment.CoverageCollector coverageCollector;
    final ConsensusCollector consensusCollector;
    final LazyReference lazyReferenceParent;
    final LazySequenceClusterGlobalAlignment owner;
    final boolean matchesHaveWeights;

    GlobalAlignmentSortingVisitor(LazySequenceClusterGlobalAlignment owner, SequenceCluster cluster,
                                  boolean debug, LazySequenceClusterGlobalAlignment.CoverageCollector coverageCollector,
                                  ConsensusCollector consensusCollector, LazyReference lazyReferenceParent) {
        this.owner = owner;
        this.cluster = cluster;
        this.debug = debug;
        this.coverageCollector = coverageCollector;
        this.consensusCollector = consensusCollector;
        this.lazyReferenceParent = lazyReferenceParent;
        matchesHaveWeights = MatchWeightAnnotation.getMatchesHaveWeights(cluster);
        totalChildLength = new SingleLong(0L);
        firstFilledEnd = 0;
        lastClosedStart = 0;
        lastMatchIndex = Integer.MIN_VALUE;
        minPairedDistance = Integer.MAX_VALUE;
        maxPairedDistance = Integer.MIN_VALUE;
        pairedCount = 0;
    }

    // strings are stored XOR-encoded with a repeating five character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public void visitStart() {
        gapCount = new SingleInt(0);
        gapMap = new TreeMap<Integer, Integer>();
    }

    public void visitUnsorted(ScatteredLocalAlignment unsortedMatch) {
        LazySequenceClusterGlobalAlignment.collectGaps(unsortedMatch, gapMap, gapCount);
    }

    public void visitMid() {
        if (debug) {
            // Only reports the gap count when debugging and the count exceeds 10000.
            if (10000 < gapCount.n) System.out.println(DEBUG_PREFIX + gapCount.n);
        }
        owner.gaps = new int[gapCount.n];
        int gc = 0;
        // Each run's start is in main-sequence coordinates, so its columns are shifted by the gaps
        // already placed. Example: runs {3→2, 7→1} give 3 and 4, then 2+7 = 9, so gaps = [3, 4,
        // 9]. The array is sized by gapCount, so the run lengths must add up to it.
        for (Map.Entry<Integer, Integer> e : gapMap.entrySet()) {
            int start = e.getKey();
            int length = e.getValue();
            int gapsBefore = gc;
            for (int i = 0; i < length; i++) {
                owner.gaps[gc++] = gapsBefore + start + i;
            }
        }
        // Each gap adds one column: 1000 bases and 3 gaps give 1003. compactFactor then sets the
        // bin width, 2^compactFactor columns, shared by both lookup arrays.
        owner.alignmentLength = owner.mainSequenceLength + gapCount.n;
        owner.compactFactor = owner.compactFactor(owner.alignmentLength);
        coverageCollector.init(owner.alignmentLength);
        if (consensusCollector != null) consensusCollector.init(owner.mainSequence, owner);
        gapMap = null; // release
        // One entry per bin; MAX_VALUE marks a bin no match has opened yet, which the sorted pass
        // tests before writing.
        owner.firstMatchToConsiderOpening = IoArrayFactory.createFilled(owner.compactedLength(owner.compactFactor, owner.alignmentLength), Integer.MAX_VALUE);
        // The cast throws ClassCastException if the created array is not a LazyReferenceUser.
        LazyReferenceUser.class.cast(owner.firstMatchToConsiderOpening).setLazyReferenceParent(lazyReferenceParent);
        owner.firstMatchToConsiderOpeningSession = owner.firstMatchToConsiderOpening.createSession();
        owner.lastMatchToConsiderClosing = IoArrayFactory.createFilled(owner.compactedLength(owner.compactFactor, owner.alignmentLength), Integer.MIN_VALUE);
        LazyReferenceUser.class.cast(owner.lastMatchToConsiderClosing).setLazyReferenceParent(lazyReferenceParent);
        owner.lastMatchToConsiderClosingSession = owner.lastMatchToConsiderClosing.createSession();
    }

    public void visitSorted(int matchIndex, ScatteredLocalAlignment match) {
        int matchLength = match.getBasicSequence().getLength();
        int childCount = match.getChildLocalAlignmentCount();
        int matchStart = match.getMatchStartPosition();
        int matchEnd = match.getMatchEndPosition();
        int start = owner.mainSequenceStartIndex(match);
        int end = owner.mainSequenceEndIndex(match);
        // leftX is how far the match's unaligned head reaches left of start, cut at 0; rightX is
        // the same for its tail, cut at the alignment end. Example: start 100, end 150, matchStart
        // 30, matchEnd 180, matchLength 200, length 1000 give leftX 30, leftY 70, rightX min(850,
        // 20) = 20, rightY 70, right reach 170.
        int leftX = Math.min(start, matchStart);
        int leftY = start - leftX;
        int rightX = Math.min(owner.alignmentLength - end, matchLength - matchEnd);
        int rightY = (end - start) + rightX;
        int span = 1 << owner.compactFactor;
        // mark first match for this range:
        int i = (firstFilledEnd >>> owner.compactFactor);
        // Scanning resumes at the bin holding firstFilledEnd, and a bin keeps the first index
        // written to it. With span 16, reach 170 and a start of 0, bins 0 to 10 are written: bin
        // 10 starts at 160, bin 11 at 176.
        int iEnd = i << owner.compactFactor;
        while (iEnd < start + rightY) {
            if (owner.firstMatchToConsiderOpeningSession.get(i) == Integer.MAX_VALUE) {
                owner.firstMatchToConsiderOpeningSession.set(i, matchIndex);
            }
            i++;
            iEnd += span;
        }
        firstFilledEnd = Math.max(firstFilledEnd, start + rightY);
        // update last match to consider for closing this range:
        i = lastClosedStart >>> owner.compactFactor;
        iEnd = i << owner.compactFactor;
        // Bins starting at or before leftY get the previous match's index, MIN_VALUE before the
        // first match; for leftY 70 and span 16 that is bins 0 to 4. A later match may write the
        // bin holding lastClosedStart again, overwriting it with a later index.
        while (iEnd <= leftY) {
            owner.lastMatchToConsiderClosingSession.set(i, lastMatchIndex);
            i++;
            iEnd += span;
        }
        lastClosedStart = leftY + 1;
        lastMatchIndex = matchIndex;
        coverageCollector.advanceTo(start);
        if (match instanceof PairedEndLocalAlignment) {
            // Distance sums and extremes are kept only for paired-end matches; the mean is formed
            // in visitEnd.
            int pairedDistance = match.getMainSpanSize();
            minPairedDistance = Math.min(minPairedDistance, pairedDistance);
            maxPairedDistance = Math.max(maxPairedDistance, pairedDistance);
            pairedDistanceSum += pairedDistance;
            pairedCount++;
        }
        // Defaults when no consensus is collected: no quality scores, null symbols and weight 1.
        byte[] scores = ConsensusCollector.NO_QUALITY_SCORES;
        byte[] symbols = null;
        int matchWeight = 1;
        if (consensusCollector != null) {
            consensusCollector.startMatch(start);
            BasicSequence matchSequence = match.getBasicSequence();
            symbols = matchSequence.getSymbols();
            matchSequence.getAlphabet().resolveSynonyms(symbols);
            if (consensusCollector.usesQualityScores()) {
                // Real scores are fetched only when the collector uses them and the sequence
                // carries them.
                if (TraceDataTools.hasQualityScores(matchSequence)) {
                    scores = TraceDataTools.getAllQualityScores(matchSequence);
                }
            }
            if (matchesHaveWeights) matchWeight = MatchWeightAnnotation.getWeight(matchSequence);
        }
        for (int child = 0; child < childCount; child++) {
            collectChild(match, symbols, matchWeight, child, scores);
        }
    }

    private void collectChild(ScatteredLocalAlignment match, byte[] symbols, int matchWeight, int child,
                              byte[] scores) {
        BasicLocalAlignment ca = match.getChildLocalAlignment(child);
        // Length is measured on the main sequence, end minus start, not in alignment columns.
        int len = ca.getMainEndPosition() - ca.getMainStartPosition();
        totalChildLength.n += len;
        int alignmentStart = owner.mainSequenceStartIndex(ca);
        int alignmentEnd = owner.mainSequenceEndIndex(ca);
        coverageCollector.addCoverage(alignmentStart, alignmentEnd);
        if (consensusCollector != null) {
            int alignmentLength = alignmentEnd - alignmentStart;
            // One entry per alignment column the child spans, filled by fillInfix before the
            // consensus collector reads it.
            int[] contigPositions = new int[alignmentLength];
            int contigStart = alignmentStart;
            owner.fillInfix(ca, contigPositions, contigStart, 0, 0);
            consensusCollector.collectChildConsensus(symbols, contigStart, contigPositions, matchWeight, scores);
        }
    }

    public void visitEnd() {
        // finish up the remaining ranges:
        int span = 1 << owner.compactFactor;
        int i = lastClosedStart >>> owner.compactFactor;
        int iEnd = i << owner.compactFactor;
        // Uses <= so the bin holding alignmentLength itself also gets the last match index.
        while (iEnd <= owner.alignmentLength) {
            owner.lastMatchToConsiderClosingSession.set(i, lastMatchIndex);
            i++;
            iEnd += span;
        }
        // The mean is 0 when no paired match was seen.
        owner.averagePairedEndDistance = pairedCount == 0 ? 0 : pairedDistanceSum / (double) pairedCount;
        owner.minPairedEndDistance = minPairedDistance == Integer.MAX_VALUE ? 0 : minPairedDistance;
        owner.maxPairedEndDistance = maxPairedDistance == Integer.MIN_VALUE ? 0 : maxPairedDistance;
        owner.minCoverage = coverageCollector.getMinCoverage();
        owner.maxCoverage = coverageCollector.getMaxCoverage();
        // Example: 3000 summed child length over a 1000-long main sequence gives 3.0.
        owner.averageCoverage = totalChildLength.n / (double) owner.mainSequenceLength;
        owner.firstMatchToConsiderOpeningSession.close();
        owner.lastMatchToConsiderClosingSession.close();
    }
}
