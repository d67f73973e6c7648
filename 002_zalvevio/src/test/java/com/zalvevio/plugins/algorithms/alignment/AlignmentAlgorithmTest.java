/*
 * Checks the alignment code without the workbench: pairwise and progressive multiple alignment
 * with affine gaps, free end gaps limited by a band, fixpoint features that anchor a pairwise
 * alignment, and the packed gap data with its undoable edits. Alignments are compared as rows of
 * text with '-' for gaps.
 */
package com.zalvevio.plugins.algorithms.alignment;

import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentRegistration;
import com.zalvevio.datatypes.bioinformatics.alignment.FixpointFinder;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

import java.util.Arrays;

import javax.swing.undo.UndoableEdit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlignmentAlgorithmTest {

    @BeforeAll
    static void register() {
        // Both alignment and sequence factories are needed, since sequence() builds its sequences
        // through the registered factory.
        AlignmentRegistration.register();
        SequenceRegistration.register();
    }

    /** The rows of the alignment, gaps as '-'. */
    static String[] rows(Alignment alignment) {
        String[] rows = new String[alignment.getSequenceCount()];
        for (int i = 0; i < rows.length; i++) {
            StringBuilder row = new StringBuilder();
            MovableByteIterator it = alignment.getResidueIterator(i);
            for (int c = 0; c < alignment.getLength(); c++) {
                byte symbol = it.next();
                // A negative symbol is a gap; any other indexes into ACGT, so only DNA rows
                // render.
                row.append(symbol < 0 ? '-' : "ACGT".charAt(symbol));
            }
            rows[i] = row.toString();
        }
        return rows;
    }

    static String[] align(int gapOpen, int bandWidth, boolean freeEndGaps, String... residues) {
        Sequence[] sequences = new Sequence[residues.length];
        for (int i = 0; i < residues.length; i++) {
            sequences[i] = sequence("s" + i, residues[i]);
        }
        // The other arguments stay fixed, so each test varies only gap opening, band width and
        // free end gaps.
        return rows(AlignmentAlgorithmImpl.align(sequences, gapOpen, 1, freeEndGaps, bandWidth, false));
    }

    @Test
    void pairwiseAlignmentOpensOneAffineGap() {
        // The four missing residues ACGT become one gap run rather than scattered gaps.
        assertArrayEquals(new String[] {"ACGTACGTTTGACCA", "ACGT----TTGACCA"}, align(10, 0, false, "ACGTACGTTTGACCA", "ACGTTTGACCA"));
    }

    @Test
    void progressiveMultipleAlignment() {
        String[] rows = align(10, 0, false, "ACGTTGCAACGTAGGT", "ACGTTGCACGTAGGT", "TTACGTTGCAACGAGGT", "ACGATGCAACGTAGG");
        // Rows are sorted because the test does not fix the order in which the alignment returns
        // them.
        Arrays.sort(rows);
        assertArrayEquals(new String[] {"--ACGATGCAACGTAGG-", "--ACGTTGC-ACGTAGGT", "--ACGTTGCAACGTAGGT", "TTACGTTGCAACG-AGGT"}, rows);
    }

    @Test
    void fiveSequencesDifferingBySubstitutionsAlignWithoutGaps() {
        String[] residues = {"ATTCCACATGCAATTCAAACCGATGTCCGTAATGTAGGCGAAATAGTAAACCATTTTACG",
            "ATTTCTGATGCAATTCAAAACCATGTCCGTAATGTAGGCGAAATACTAAACCATTTTACG", "TTTCCTCATGCATTTCAAAACCATGTCCATAACGTCGGCGAAATAGTAAACCATTTTACG",
            "TTTCCTCCTGCAATTCAAAACCATACCCGTAATGTAGGCGAGATAGTAAACCATTTTACG", "TTTCCTCATGCAATTCAAAGCCATGTCCGTAATGTAGACGAAATAGTAAACAATTATACG"};
        String[] rows = align(10, 0, false, residues);
        Arrays.sort(rows);
        Arrays.sort(residues);
        // Sorted rows equal to the sorted inputs means each row came back unchanged, with no gaps.
        assertArrayEquals(residues, rows);
    }

    @Test
    void endGapsAreFreeOutsideTheBand() {
        // free at both ends, also when the second sequence is the longer one
        assertArrayEquals(new String[] {"----ACGTACGTAAAA", "CCCCACGTACGTG---"}, align(45, 0, true, "ACGTACGTAAAA", "CCCCACGTACGTG"));
        // end positions within the band width pay for their gaps
        assertArrayEquals(new String[] {"ACGTACGTAAAA", "CCCCACGTACGT"}, align(45, 2, true, "ACGTACGTAAAA", "CCCCACGTACGT"));
    }

    @Test
    void fixpointFeaturesAnchorThePairwiseAlignment() {
        Sequence a = sequence("a", "ACGTTTTTACGT");
        Sequence b = sequence("b", "ACGT");
        // Without fixpoints the short b aligns at the start of a.
        assertEquals("ACGT--------", rows(AlignmentAlgorithmImpl.align(new Sequence[] {a, b}, 10, 1, false, 0, true))[1]);
        FixpointFinder.addNamedFixpoint(a, "anchor", 8, 12);
        FixpointFinder.addNamedFixpoint(b, "anchor", 0, 4);
        // The matching anchor names tie a's last four residues, 8 to 12, to all of b, 0 to 4, so b
        // moves to the end.
        assertEquals("--------ACGT", rows(AlignmentAlgorithmImpl.align(new Sequence[] {a, b}, 10, 1, false, 0, true))[1]);
    }

    @Test
    void gapEditsAreUndone() {
        // true marks a residue column and false a gap: 300 residues, 200 gap columns, then 100
        // residues.
        boolean[] residues = new boolean[600];
        Arrays.fill(residues, 0, 300, true);
        Arrays.fill(residues, 500, 600, true);
        PackedAlignedSequenceData data = new PackedAlignedSequenceData(residues);
        // A gap column gives minus one minus the number of residues before it: 300 residues
        // precede column 450, so -301.
        assertEquals(-301, data.getSequencePosition(450));
        // Column 500 holds the 301st residue, index 300.
        assertEquals(300, data.getSequencePosition(500));

        // Replacing the empty range 10..10 with two gap columns inserts them: the length goes from
        // 600 to 602, column 11 is a gap with 10 residues before it, so -11, and residue 10 moves
        // to column 12.
        UndoableEdit insert = data.replacePositions(10, 10, new boolean[] {false, false});
        assertEquals(602, data.getLength());
        assertEquals(-11, data.getSequencePosition(11));
        assertEquals(10, data.getSequencePosition(12));
        // Removes the 100 columns 400 to 499, all gaps after the shift, so the length drops to
        // 502.
        UndoableEdit delete = data.replacePositions(400, 500, new boolean[0]);
        assertEquals(502, data.getLength());

        // Undone newest first, so each edit sees the data as it left it; the residues then match
        // the starting array.
        delete.undo();
        insert.undo();
        assertArrayEquals(residues, data.getResidues(0, data.getLength()));
        // Redo puts the insertion back, moving residue 10 to column 12 again.
        insert.redo();
        assertEquals(10, data.getSequencePosition(12));
    }
}
