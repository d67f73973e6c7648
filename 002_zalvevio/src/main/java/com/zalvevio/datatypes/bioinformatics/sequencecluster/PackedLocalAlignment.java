/*
 * Stores one read's match as an ordered array of packed stretches and answers every match query by
 * combining them. The span comes from the first and last stretch, the column flags from joining
 * the stretches end to end, and the flags from the first stretch. The read is kept as a basic
 * sequence and turned into a full sequence object only when asked, once for each sequence set.
 * asFirstSegment rebuilds the stretches with the first-read mark for use in a pair.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.Arrays;
import java.util.Set;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The stored match of one read: its aligned stretches (one, or several for a spliced read).
 */
class PackedLocalAlignment extends AbstractPackedMatch implements LocalAlignment {

    private static final long serialVersionUID = 1L;

    /**
     * Replaced by setSequence; sequenceObject caches the full form built from it and is dropped
     * whenever it changes.
     */
    private BasicSequence sequence;
    final PackedSegment[] segments;
    private transient Sequence sequenceObject;

    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, int referenceStart, boolean[] allMainResidues,
            int matchStart, boolean[] matchResidues) {
        this(sequence, multiMatchCount, new PackedSegment[] {new PackedSegment(referenceStart, allMainResidues, matchStart, matchResidues, false)});
    }

    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment alignment) {
        this(sequence, multiMatchCount, alignment.getMainStartPosition(), alignment.getMainResidues(0, alignment.getMatchLength()),
                alignment.getMatchStartPosition(), alignment.getMatchResidues(0, alignment.getMatchLength()));
    }

    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, PackedSegment[] segments) {
        super(multiMatchCount);
        this.sequence = sequence;
        this.segments = segments;
    }

    public BasicSequence getBasicSequence() {
        return sequence;
    }

    /**
     * A basic sequence that is already a full sequence is returned as it is; otherwise the factory
     * builds one on the first call and the result is reused. Synchronized together with
     * setSequence, so a cached object never outlives the sequence it was built from.
     */
    public synchronized Sequence getSequence() {
        if (sequence instanceof Sequence) {
            return (Sequence) sequence;
        }
        if (sequenceObject == null) {
            sequenceObject = FactoryManager.getInstance().getSequenceFactory().createSequence(sequence);
        }
        return sequenceObject;
    }

    public synchronized void setSequence(BasicSequence sequence) {
        this.sequence = sequence;
        sequenceObject = null;
    }

    public String getId() {
        return getSequence().getId();
    }

    /**
     * The stretches must be in reference order, because the start comes from the first stretch and
     * the end from the last.
     */
    public int getMainStartPosition() {
        return segments[0].getMainStartPosition();
    }

    public int getMainEndPosition() {
        return segments[segments.length - 1].getMainEndPosition();
    }

    public int getMatchStartPosition() {
        return segments[0].getMatchStartPosition();
    }

    public int getMatchEndPosition() {
        return segments[segments.length - 1].getMatchEndPosition();
    }

    public int getChildLocalAlignmentCount() {
        return segments.length;
    }

    public ChildLocalAlignmentBase getChildLocalAlignment(int n) {
        return segments[n];
    }

    public int getChildLocalAlignmentSeparator(int n) {
        // Index 0 gives 0, an index equal to the stretch count gives the read length, and any
        // other index gives the read start of that stretch. Example: stretches starting at read
        // positions 0 and 40 on a 100-base read give 0, 40 and 100.
        return n == 0 ? 0 : n == segments.length ? sequence.getLength() : segments[n].getMatchStartPosition();
    }

    /** The columns of all stretches, one after the other. */
    public int getMatchLength() {
        int n = 0;
        for (PackedSegment segment : segments) {
            n += segment.getMatchLength();
        }
        return n;
    }

    public boolean[] getMainResidues(int from, int to) {
        return columns(true, from, to);
    }

    public boolean[] getMatchResidues(int from, int to) {
        return columns(false, from, to);
    }

    /**
     * Builds the full joined array on each call, then cuts out from..to. Example: stretches of 3
     * and 4 columns make 7 columns; from 2 to 5 gives the last column of the first stretch and the
     * first two of the second.
     */
    private boolean[] columns(boolean main, int from, int to) {
        boolean[] all = new boolean[getMatchLength()];
        int at = 0;
        for (PackedSegment segment : segments) {
            int n = segment.getMatchLength();
            System.arraycopy(main ? segment.getMainResidues(0, n) : segment.getMatchResidues(0, n), 0, all, at, n);
            at += n;
        }
        return Arrays.copyOfRange(all, from, to);
    }

    public Set<AlignmentFlag> getFlags() {
        // asFirstSegment marks every stretch alike, so the first stretch speaks for all.
        return segments[0].getFlags();
    }

    /** The same match marked as the first read of its pair. */
    PackedLocalAlignment asFirstSegment() {
        PackedSegment[] marked = new PackedSegment[segments.length];
        for (int i = 0; i < segments.length; i++) {
            PackedSegment s = segments[i];
            int n = s.getMatchLength();
            // The residue getters return copies, so the marked match holds its own arrays.
            marked[i] = new PackedSegment(s.getMainStartPosition(), s.getMainResidues(0, n), s.getMatchStartPosition(), s.getMatchResidues(0, n), true);
        }
        return new PackedLocalAlignment(sequence, getMultiMatchCount(), marked);
    }

    public MutableScatteredLocalAlignment createObject() {
        // The new match is built on the same sequence and the same segment array, then passed
        // through copyCommon.
        return copyCommon(new PackedLocalAlignment(sequence, getMultiMatchCount(), segments));
    }

    public boolean sameContentsAs(ScatteredLocalAlignment other) {
        if (!(other instanceof PackedLocalAlignment) || !sameCommon((AbstractPackedMatch) other)) {
            return false;
        }
        PackedLocalAlignment that = (PackedLocalAlignment) other;
        // Reads are compared by name and symbols, not by identity, before the stretches are
        // compared one by one.
        if (segments.length != that.segments.length || !sequence.getName().equals(that.sequence.getName())
                || !Arrays.equals(sequence.getSymbols(), that.sequence.getSymbols())) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].sameAs(that.segments[i])) {
                return false;
            }
        }
        return true;
    }

    public int getEstimatedSizeInBytes() {
        // A fixed 64 plus two per column, one for each residue flag array: 50 columns give 164.
        return 64 + 2 * getMatchLength();
    }

    public String toString() {
        return sequence.getName() + " " + getMainStartPosition() + "-" + getMainEndPosition();
    }
}
