/*
 * Stands in for a global alignment that holds no data: every alignment, coverage and paired-end
 * query throws UnsupportedOperationException, so callers must not query it. It only reports a
 * fixed size estimate and ignores restoreState. writeReplace returns a NullGlobalAlignmentValue,
 * which Java serialization writes in place of this object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.NullGlobalAlignmentValue;

import java.io.ObjectStreamException;

/**
 * Has no fields, so every instance behaves the same.
 */
final class NullGlobalAlignment implements GlobalAlignment, Replaceable, SizeEstimateable {
    public NullGlobalAlignment() {
    }

    public int getEstimatedSizeInBytes() {
        // Fixed estimate of 16 bytes, as there is no state to count.
        return 16;
    }

    /**
     * This and each query below through isIntersecting throws the unchecked
     * UnsupportedOperationException; none answers with a default value.
     */
    public int[] getGaps() {
        throw new UnsupportedOperationException();
    }

    public int findCoveringChild(boolean prog, int matchIndex, int start, int end, int minimumEndDistance) {
        throw new UnsupportedOperationException();
    }

    public int findIntersectingChild(boolean prog, int matchIndex, int start, int end, int minRange) {
        throw new UnsupportedOperationException();
    }

    public int getMinimumChildDistance(boolean prog, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int getMatchChildCount(int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int getAlignmentPositionMain(boolean prog, int matchIndex, boolean middle) {
        throw new UnsupportedOperationException();
    }

    public int getAlignmentPositionMatch(boolean prog, int matchIndex, int pos, boolean findEnd) {
        throw new UnsupportedOperationException();
    }

    /**
     * Also throws rather than returning an empty result.
     */
    public DoubleInt getIntersectingMatches(boolean prog, int start, int end) {
        throw new UnsupportedOperationException();
    }

    public int getLength(boolean prog) {
        throw new UnsupportedOperationException();
    }

    public int getMainEnd(boolean prog) {
        throw new UnsupportedOperationException();
    }

    public int getMainPosition(boolean prog, int pos) {
        throw new UnsupportedOperationException();
    }

    public int getMainStart(boolean prog) {
        throw new UnsupportedOperationException();
    }

    public int getMatchEnd(boolean prog, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int getMatchEnd(boolean prog, int matchIndex, int mainPosition) {
        throw new UnsupportedOperationException();
    }

    public int getMatchPosition(boolean prog, int pos, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int getMatchPosition(boolean prog, int mainPosition, int matchIndex, int startPos) {
        throw new UnsupportedOperationException();
    }

    public int[] getMatchPositions(boolean prog, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int[] getMatchPositions(boolean prog, int mainPosition, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int getMatchStart(boolean prog, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    public int getMatchStart(boolean prog, int mainPosition, int matchIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Coverage and paired-end statistics throw too, rather than reporting 0.
     */
    public int getMinCoverage() {
        throw new UnsupportedOperationException();
    }

    public int getMaxCoverage() {
        throw new UnsupportedOperationException();
    }

    public double getAverageCoverage() {
        throw new UnsupportedOperationException();
    }

    public int getMinPairedEndDistance() {
        throw new UnsupportedOperationException();
    }

    public int getMaxPairedEndDistance() {
        throw new UnsupportedOperationException();
    }

    public double getAveragePairedEndDistance() {
        throw new UnsupportedOperationException();
    }

    public boolean isBetweenPairedEnds(int start, int margin) {
        throw new UnsupportedOperationException();
    }

    public boolean isIntersecting(boolean prog, int matchIndex, int start, int end) {
        throw new UnsupportedOperationException();
    }

    /**
     * Nothing to restore; the state argument is ignored.
     */
    public void restoreState(Object state) throws ObjectStreamException {
    }

    /**
     * The returned NullGlobalAlignmentValue is the object written to the stream in place of this
     * one.
     */
    public Object writeReplace() throws ObjectStreamException {
        return new NullGlobalAlignmentValue();
    }
}
