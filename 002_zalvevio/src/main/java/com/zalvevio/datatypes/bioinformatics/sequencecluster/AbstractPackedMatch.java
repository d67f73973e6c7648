package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;

/**
 * The part of a stored match common to single reads and pairs: multi-match count, read group
 * index, the index in its mapping and the mapping holding it.
 */
abstract class AbstractPackedMatch implements MutableScatteredLocalAlignment, Serializable {

    private static final long serialVersionUID = 1L;

    private int multiMatchCount;
    private int readGroupIndex;
    /**
     * Transient: these are zero and null after deserialization until they are set again.
     */
    private transient int index;
    private transient ClcObject container;

    AbstractPackedMatch(int multiMatchCount) {
        this.multiMatchCount = multiMatchCount;
    }

    public int getMultiMatchCount() {
        return multiMatchCount;
    }

    public void setMultiMatchCount(int multiMatchCount) {
        this.multiMatchCount = multiMatchCount;
    }

    public int getReadGroupIndex() {
        return readGroupIndex;
    }

    public void setReadGroupIndex(int value) {
        readGroupIndex = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ClcObject getContainerObject() {
        return container;
    }

    public void setContainerObject(ClcObject container) {
        this.container = container;
    }

    /**
     * The contig flag has no effect here.
     */
    public void setContainerObject(ClcObject container, boolean isContigAlignment) {
        this.container = container;
    }

    public int getMainSpanSize() {
        // The end is exclusive: a match covering positions 10 to 14 gives 15 - 10 = 5.
        return getMainEndPosition() - getMainStartPosition();
    }

    /** Copies the common fields to a copy being made. */
    <M extends AbstractPackedMatch> M copyCommon(M copy) {
        // Only the read group is copied. The multi-match count stays as the copy's constructor set
        // it, and index and container are not copied.
        copy.setReadGroupIndex(readGroupIndex);
        return copy;
    }

    boolean sameCommon(AbstractPackedMatch that) {
        // Index and container are left out, so the same match at another place still compares
        // equal.
        return multiMatchCount == that.multiMatchCount && readGroupIndex == that.readGroupIndex;
    }

    /** No caller in the program realigns or reverses stored matches. */
    public MutableScatteredLocalAlignment realign(BasicLocalAlignment[] childLocalAlignments, int[] readIndexes) {
        throw new UnsupportedOperationException("realign");
    }

    public void reverse(int i, int maxLength, int[] readGaps) {
        throw new UnsupportedOperationException("reverse");
    }
}
