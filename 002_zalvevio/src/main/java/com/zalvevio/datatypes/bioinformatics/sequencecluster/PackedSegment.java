/*
 * Holds one aligned stretch as a reference start, a read start and two equal-length column flag
 * arrays. The flags tell whether each column has a reference base and a read base. End positions
 * are derived by counting true flags, and the arrays are handed out only as copies.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.io.Serializable;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;

/**
 * One stretch of a read aligned to the reference, packed as the residue flags of its columns.
 */
final class PackedSegment implements ChildLocalAlignmentBase, Serializable {

    private static final long serialVersionUID = 1L;

    private final int mainStart;
    private final boolean[] mainResidues;
    private final int matchStart;
    private final boolean[] matchResidues;
    private final boolean firstSegment;

    PackedSegment(int mainStart, boolean[] mainResidues, int matchStart, boolean[] matchResidues, boolean firstSegment) {
        // Every column needs one flag on each side, so arrays of unequal length are rejected.
        if (mainResidues.length != matchResidues.length) {
            throw new IllegalArgumentException(mainResidues.length + " reference columns, " + matchResidues.length + " read columns");
        }
        this.mainStart = mainStart;
        this.mainResidues = mainResidues;
        this.matchStart = matchStart;
        this.matchResidues = matchResidues;
        this.firstSegment = firstSegment;
    }

    static int count(boolean[] residues) {
        int n = 0;
        for (boolean r : residues) {
            if (r) {
                n++;
            }
        }
        return n;
    }

    public int getMainStartPosition() {
        return mainStart;
    }

    public int getMainEndPosition() {
        // Columns without a reference base do not advance the position. Example: start 100 with
        // flags true, false, true, true ends at 103.
        return mainStart + count(mainResidues);
    }

    public int getMatchStartPosition() {
        return matchStart;
    }

    public int getMatchEndPosition() {
        return matchStart + count(matchResidues);
    }

    public int getMatchLength() {
        // The column count, which is at least the number of bases on either side.
        return mainResidues.length;
    }

    public boolean[] getMainResidues(int from, int to) {
        // Copies, so callers cannot change the stored flags.
        return Arrays.copyOfRange(mainResidues, from, to);
    }

    public boolean[] getMatchResidues(int from, int to) {
        return Arrays.copyOfRange(matchResidues, from, to);
    }

    public Set<AlignmentFlag> getFlags() {
        return firstSegment ? EnumSet.of(AlignmentFlag.FIRST_SEGMENT) : EnumSet.noneOf(AlignmentFlag.class);
    }

    boolean sameAs(PackedSegment that) {
        // Every field must agree, the first-read mark included.
        return mainStart == that.mainStart && matchStart == that.matchStart && firstSegment == that.firstSegment
                && Arrays.equals(mainResidues, that.mainResidues) && Arrays.equals(matchResidues, that.matchResidues);
    }
}
