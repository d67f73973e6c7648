/*
 * Builds read mappings and contigs against a 20-residue reference. It checks their sort order,
 * read and match counts, read groups, coverage, grouping of paired reads, mismatch and identity
 * counts, layout with insertion columns, separation of clusters from empty references, and a save
 * and reload through a DataFolder. Each read is placed at an explicit start on the reference. The
 * mapping and contig helpers are rebuilt in each test, so no test depends on another.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor.BasicSequenceGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactoryImpl;

class ReadMappingTest {

    /**
     * ACGT repeated five times, so the reference length is 20.
     */
    static final String REFERENCE = "ACGTACGTACGTACGTACGT";

    @TempDir
    Path dir;

    @BeforeAll
    static void register() {
        SequenceRegistration.register();
    }

    /**
     * Returns a mask with every flag set. The tests pass it for each per-column alignment flag; a
     * false entry marks the one gap or inserted column in the later tests.
     */
    static boolean[] all(int n) {
        boolean[] b = new boolean[n];
        Arrays.fill(b, true);
        return b;
    }

    /** r1 exact at 2, r2 at 5 with one mismatch, a pair (first read at 14, second at 0), and r3 at 10 of read group g1. */
    static MatchList mapping(ReadGroup group) throws InterruptedException {
        // The builder is sized to the reference length. Matches are added out of start order (r2
        // at 5 before r1 at 2), and the tests below show that finish sorts them.
        MatchListBuilder builder = FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(REFERENCE.length());
        builder.addMatch(sequence("r2", "CGAACG"), 1, 5, all(6), 0, all(6));
        builder.addMatch(sequence("r1", "GTACGT"), 1, 2, all(6), 0, all(6));
        builder.addPairedMatch(1, sequence("p/1", "GTAC"), 14, all(4), 0, all(4), sequence("p/2", "ACGT"), 0, all(4), 0, all(4));
        Sequence r3 = sequence("r3", "TTGTACGT");
        // The read group is attached to r3 under an empty annotation key, and getReadGroups on the
        // mapping later returns it.
        r3.addAnnotation("", group);
        // r3 has eight residues, but its masks cover six columns. The tests below expect two
        // mismatches for r3, coming from its clipped ends.
        builder.addMatch(r3, 1, 10, all(6), 2, all(6));
        return builder.finish(NullActivity.INSTANCE);
    }

    static ReadGroup group() {
        return new ReadGroupFactoryImpl().createReadGroupBuilder().setId("g1").setSample("s").finish();
    }

    @Test
    void aMappingIsBuiltSortedItsReadsIteratedCountedAndStoredAndReadBack() throws Exception {
        ReadGroup group = group();
        MatchList mapping = mapping(group);

        List<String> starts = new ArrayList<String>();
        // Iteration follows start position. The pair appears once, at its leftmost mate p/2 at 0,
        // and p/1 at 14 is not listed on its own.
        for (ScatteredLocalAlignment match : mapping) {
            starts.add(match.getBasicSequence().getName() + "@" + match.getMainStartPosition());
        }
        assertEquals(Arrays.asList("p/2@0", "r1@2", "r2@5", "r3@10"), starts);
        assertEquals(4, mapping.getMatchCount());
        // There are four matches but five reads, because the pair holds two reads.
        assertEquals(5, mapping.getReadCount());
        assertEquals(1, mapping.getStatistics().getPairedEndCount());
        assertEquals(Arrays.asList(group), mapping.getReadGroups());
        GlobalAlignment alignment = mapping.getGlobalAlignment();
        assertEquals(0, alignment.getMinCoverage());
        assertEquals(2, alignment.getMaxCoverage());
        // The coverage values below add up to 26 over 20 positions, which gives an average of 1.3.
        assertEquals(26 / 20.0, alignment.getAverageCoverage(), 1e-9);

        SequenceClusterGraph coverage = FactoryManager.getInstance().getSequenceClusterGraphFactory().createCounterGraph(Counter.COVERAGE);
        double[] values = new double[REFERENCE.length()];
        coverage.fillValues(0, mapping, alignment, sequence("ref", REFERENCE), values, 0, values.length);
        // p/2 covers 0-3, r1 2-7, r2 5-10, r3 10-15 and p/1 14-17. So position 2 has 2 (p/2 and
        // r1), position 10 has 2 (r2 and r3), and positions 18 and 19 have no read, which is the
        // minimum of 0.
        assertArrayEquals(new double[] {1, 1, 2, 2, 1, 2, 2, 2, 1, 1, 2, 1, 1, 1, 2, 2, 1, 1, 0, 0}, values);

        DataFolder folder = new DataFolder(dir.toFile());
        folder.save(mapping);
        // A second DataFolder reloads the mapping from disk. In sorted order, index 2 is r2, and
        // each reloaded match must point back to the reloaded list as its container.
        MatchList read = (MatchList) new DataFolder(dir.toFile()).getObjects().get(0);
        assertEquals(4, read.getMatchCount());
        assertEquals("r2", read.getMatch(2).getBasicSequence().getName());
        assertSame(read, read.getMatch(2).getContainerObject());
        assertEquals(1, read.getStatistics().getPairedEndCount());
        assertEquals("g1", read.getReadGroups().get(0).getId().asString());
        assertEquals(2, read.getGlobalAlignment().getMaxCoverage());
    }

    @Test
    void pairedReadsAreSeenAsTwoMatesInReadOrder() throws Exception {
        MatchList mapping = mapping(group());
        Iterator<BasicSequenceGroup> groups = mapping.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(SequenceType.ALL);
        // The first group is the pair, and its mates come in read order, p/1 then p/2, although
        // p/2 starts first on the reference.
        BasicSequenceGroup pair = groups.next();
        assertEquals(2, pair.sequenceCount);
        assertEquals("p/1", pair.elements[0].getName());
        assertEquals("p/2", pair.elements[1].getName());
        assertEquals(1, groups.next().sequenceCount);
        assertEquals(1, mapping.getBasicSequenceAccessor().getGroupedBasicSequenceCount(SequenceType.REGULAR, 2));
    }

    @Test
    void mismatchesCountGapsAndClippedEndsAndIdentitiesCountEqualResidues() throws Exception {
        MatchList mapping = mapping(group());
        Sequence reference = sequence("ref", REFERENCE);
        LocalAlignment r2 = (LocalAlignment) mapping.getMatch(2);
        LocalAlignment r3 = (LocalAlignment) mapping.getMatch(3);
        // r2 (CGAACG) against reference 5-10 (CGTACG) differs only at reference position 7, giving
        // 5 identities. countMismatches still returns 0 for r2, because that substitution is not
        // counted as a mismatch.
        assertEquals(5, LocalAlignmentUtils.countIdentities(r2, r2.getBasicSequence(), reference.getSymbolIterator()));
        // r3 aligns its last six residues, GTACGT, to reference 10-15 exactly, so it has six
        // identities, and its two mismatches come from the clipped ends.
        assertEquals(6, LocalAlignmentUtils.countIdentities(r3, r3.getBasicSequence(), reference.getSymbolIterator()));
        assertEquals(0, LocalAlignmentUtils.countMismatches(r2));
        assertEquals(2, LocalAlignmentUtils.countMismatches(r3));
        boolean[] gapInRead = all(6);
        // The read mask has six columns for a five-residue read; the false at column 3 marks the
        // gap in the read and is counted as one mismatch.
        gapInRead[3] = false;
        MatchListBuilder builder = FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(REFERENCE.length());
        builder.addMatch(sequence("d", "ACGCG"), 1, 0, all(6), 0, gapInRead);
        assertEquals(1, LocalAlignmentUtils.countMismatches((LocalAlignment) builder.finish(NullActivity.INSTANCE).getMatch(0)));
    }

    /** A contig on the reference: r1 at 2, a pair (first read at 14, second at 0), and at 8 a read with an inserted base. */
    static SequenceCluster contig() throws InterruptedException {
        // The contig builder takes the reference sequence itself rather than only its length.
        SequenceClusterBuilder builder = FactoryManager.getInstance().getSequenceClusterFactory()
                .createSequenceClusterBuilder(sequence("ref", REFERENCE));
        builder.addMatch(sequence("r1", "GTACGT"), 1, 2, all(6), 0, all(6));
        builder.addPairedMatch(1, sequence("p/1", "GTAC"), 14, all(4), 0, all(4), sequence("p/2", "ACGT"), 0, all(4), 0, all(4));
        // The false at mask index 2 marks an inserted column. The read starts at 8, so the layout
        // gets an extra column at 8 + 2 = 10 and grows to 21 columns.
        builder.addMatch(sequence("ins", "ACAGT"), 1, 8, new boolean[] {true, true, false, true, true}, 0, all(5));
        return builder.finish(NullActivity.INSTANCE);
    }

    @Test
    void aContigLaysItsReadsOutWithInsertionColumnsSeesPairsAsTwoMatesAndIsStoredAndReadBack() throws Exception {
        SequenceCluster contig = contig();
        // In start order the matches are the pair at 0, r1 at 2 and ins at 8, so ins is at index
        // 2.
        assertEquals("ins", contig.getMatch(2).getBasicSequence().getName());
        // Four reads: r1, both mates of the pair, and ins.
        assertEquals(4, contig.getReadCount());
        BasicSequenceGroup pair = contig.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(SequenceType.ALL).next();
        assertEquals(2, pair.sequenceCount);
        assertEquals("p/1", pair.elements[0].getName());
        LazySequenceClusterGlobalAlignment layout = (LazySequenceClusterGlobalAlignment) contig.getGlobalAlignment();
        assertArrayEquals(new int[] {10}, layout.getGaps());
        assertEquals(REFERENCE.length() + 1, layout.getLength(false));
        assertEquals(0, layout.getMinCoverage());
        assertEquals(2, layout.getMaxCoverage());
        // r1 covers 6 positions, the pair 8 and ins 4 (one of its five residues sits in the
        // insertion column), so the total of 18 over 20 positions gives 0.9.
        assertEquals(0.9, layout.getAverageCoverage(), 1e-9);
        // The pair spans from p/2's start at 0 to p/1's end at 14 + 4 = 18.
        assertEquals(18, layout.getMaxPairedEndDistance());

        new DataFolder(dir.toFile()).save(contig);
        SequenceCluster read = (SequenceCluster) new DataFolder(dir.toFile()).getObjects().get(0);
        // The reloaded main length excludes the insertion column, while the gap at 10 is kept in
        // the layout.
        assertEquals(REFERENCE.length(), read.getMainSequenceLength());
        assertEquals("r1", read.getMatch(1).getBasicSequence().getName());
        assertEquals(1, read.getStatistics().getPairedEndCount());
        assertArrayEquals(new int[] {10}, ((LazySequenceClusterGlobalAlignment) read.getGlobalAlignment()).getGaps());
    }

    @Test
    void aClusterListSeparatesClustersWithReadsFromEmptyReferencesAndIsStoredAndReadBack() throws Exception {
        // The bare sequence with no reads becomes an empty cluster, while the contig is listed
        // among the clusters. Both keep their order in the lengths array, 5 then 20.
        SequenceClusterList list = FactoryManager.getInstance().getSequenceClusterFactory()
                .createSequenceClusterList(false, Arrays.asList(sequence("empty", "ACGTA"), contig()));
        assertEquals(1, list.getClusters().size());
        assertEquals("empty", list.getEmptyClusters().get(0).getName());
        assertArrayEquals(new int[] {5, REFERENCE.length()}, list.getMainSequenceLengths());
        // The value 4 at row 1 matches the read count of the contig, which is the second entry.
        assertEquals(4L, list.getTableModel().getValueAt(1, 1));
        assertEquals(3, list.getBasicSequenceAccessor().getBasicSequenceCount(SequenceType.REGULAR));
        List<String> reads = new ArrayList<String>();
        list.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.REGULAR).forEachRemaining(b -> reads.add(b.getName()));
        // Regular sequences are listed in start order, with the pair appearing once, as p/2.
        assertEquals(Arrays.asList("p/2", "r1", "ins"), reads);

        new DataFolder(dir.toFile()).save(list);
        SequenceClusterList read = (SequenceClusterList) new DataFolder(dir.toFile()).getObjects().get(0);
        // After reloading, the size counts both the cluster and the empty reference.
        assertEquals(2, read.size());
        assertEquals(1, read.getClusters().get(0).getStatistics().getPairedEndCount());
    }

    @Test
    void aMatchPastTheReferenceEndIsRejected() {
        MatchListBuilder builder = FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(4);
        // Five residues starting at 0 pass the end of a four-residue reference; addMatch refuses
        // the match itself, before finish is called.
        assertThrows(IllegalArgumentException.class, () -> builder.addMatch(sequence("r", "ACGTA"), 1, 0, all(5), 0, all(5)));
    }
}
