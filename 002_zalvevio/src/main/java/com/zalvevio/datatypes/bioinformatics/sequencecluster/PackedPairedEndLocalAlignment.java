/*
 * Joins two single-read matches into one pair match. The constructor marks the first mate with the
 * first-read flag and then orders the mates by reference start, so the mark and the left or right
 * position are independent of each other. Span and child queries cover both mates, with the left
 * mate's children first. Sequence, id, flags, column count and residue flags come from the left
 * mate alone.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The stored match of a read pair: the two mates, the left one being the one that starts first
 * on the reference; the first read of the pair is marked {@link AlignmentFlag#FIRST_SEGMENT}. The
 * children are the stretches of the left mate, then those of the right one.
 */
class PackedPairedEndLocalAlignment extends AbstractPackedMatch implements PairedEndLocalAlignment {

    private static final long serialVersionUID = 1L;

    private final PackedLocalAlignment left;
    private final PackedLocalAlignment right;

    PackedPairedEndLocalAlignment(int multiMatchCount, BasicSequence sequence1, int referenceStart1, boolean[] allMainResidues1,
            int matchStart1, boolean[] matchResidues1, BasicSequence sequence2, int referenceStart2, boolean[] allMainResidues2,
            int matchStart2, boolean[] matchResidues2) {
        this(multiMatchCount, new PackedLocalAlignment(sequence1, multiMatchCount, referenceStart1, allMainResidues1, matchStart1, matchResidues1),
                new PackedLocalAlignment(sequence2, multiMatchCount, referenceStart2, allMainResidues2, matchStart2, matchResidues2));
    }

    PackedPairedEndLocalAlignment(int multiMatchCount, PackedLocalAlignment mate1, PackedLocalAlignment mate2) {
        super(multiMatchCount);
        // Marked before ordering, so the flag stays with mate1 whichever side it lands on.
        PackedLocalAlignment first = mate1.asFirstSegment();
        // On equal starts the first mate goes left. Example: mate1 at 500 and mate2 at 200 put
        // mate2 on the left and the marked mate1 on the right.
        boolean firstIsLeft = first.getMainStartPosition() <= mate2.getMainStartPosition();
        left = firstIsLeft ? first : mate2;
        right = firstIsLeft ? mate2 : first;
    }

    public BasicLocalAlignment getLeftLocalAlignment() {
        return left;
    }

    public BasicSequence getLeftSequence() {
        return left.getBasicSequence();
    }

    public BasicSequence getRightSequence() {
        return right.getBasicSequence();
    }

    public BasicSequence getBasicSequence() {
        return left.getBasicSequence();
    }

    public Sequence getSequence() {
        return left.getSequence();
    }

    public void setSequence(BasicSequence sequence) {
        left.setSequence(sequence);
    }

    public String getId() {
        return left.getId();
    }

    public int getMainStartPosition() {
        return left.getMainStartPosition();
    }

    public int getMainEndPosition() {
        // The right mate starts no earlier than the left, but the left may reach further: left
        // 100-400 and right 150-250 give an end of 400.
        return Math.max(left.getMainEndPosition(), right.getMainEndPosition());
    }

    public int getMatchStartPosition() {
        return left.getMatchStartPosition();
    }

    public int getMatchEndPosition() {
        return left.getMatchEndPosition();
    }

    public int getChildLocalAlignmentCount() {
        return left.getChildLocalAlignmentCount() + right.getChildLocalAlignmentCount();
    }

    public ChildLocalAlignmentBase getChildLocalAlignment(int n) {
        int leftCount = left.getChildLocalAlignmentCount();
        // Left stretches take indices 0 to leftCount-1 and right ones follow. Example: two left
        // stretches and one right stretch make index 2 the right mate's stretch 0.
        return n < leftCount ? left.getChildLocalAlignment(n) : right.getChildLocalAlignment(n - leftCount);
    }

    /** The children lie on two reads, so there are no separators on one read: count per mate. */
    public int getChildLocalAlignmentSeparator(int n) {
        throw new UnsupportedOperationException("the mates of a pair are separate reads");
    }

    /** The columns of the left mate. */
    public int getMatchLength() {
        return left.getMatchLength();
    }

    public boolean[] getMainResidues(int from, int to) {
        return left.getMainResidues(from, to);
    }

    public boolean[] getMatchResidues(int from, int to) {
        return left.getMatchResidues(from, to);
    }

    public Set<AlignmentFlag> getFlags() {
        // FIRST_SEGMENT is present only when the left mate is the first read.
        return left.getFlags();
    }

    public MutableScatteredLocalAlignment createObject() {
        // Uses the private constructor so the mates keep their current marks and sides instead of
        // being re-marked and reordered.
        return copyCommon(new PackedPairedEndLocalAlignment(getMultiMatchCount(), left, right, true));
    }

    /**
     * The boolean only sets this signature apart from the ordering constructor.
     */
    private PackedPairedEndLocalAlignment(int multiMatchCount, PackedLocalAlignment left, PackedLocalAlignment right, boolean copy) {
        super(multiMatchCount);
        this.left = left;
        this.right = right;
    }

    public boolean sameContentsAs(ScatteredLocalAlignment other) {
        if (!(other instanceof PackedPairedEndLocalAlignment) || !sameCommon((AbstractPackedMatch) other)) {
            return false;
        }
        PackedPairedEndLocalAlignment that = (PackedPairedEndLocalAlignment) other;
        // Mates are compared side by side, and each mate comparison also checks that mate's own
        // common state.
        return left.sameContentsAs(that.left) && right.sameContentsAs(that.right);
    }

    public int getEstimatedSizeInBytes() {
        // 16 for the pair itself plus the two mates' estimates.
        return 16 + left.getEstimatedSizeInBytes() + right.getEstimatedSizeInBytes();
    }

    public String toString() {
        return left + " / " + right;
    }
}
