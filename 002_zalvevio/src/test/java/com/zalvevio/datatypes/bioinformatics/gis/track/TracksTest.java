/*
 * Tests genome tracks built through the track factory on one 2500-base chromosome. Graph tracklets
 * give per-base values and, per bucket, min, mean and max statistics at several granularities;
 * feature and match tracklets give items and counts. Other tests cover the track list's adding,
 * moving, undo and selection sync, drag transfer between equal genomes, and saving tracks to a
 * data folder and reading them back. The data helper runs a track session on the calling thread
 * through NOW and returns the last result part, so every check reads a finished result.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.framework.datatransfer.TrackDataFlavor;
import com.zalvevio.api.clc.framework.datatransfer.TrackTransferable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;
import com.zalvevio.framework.general.WorkbenchTestSupport;

class TracksTest {

    /**
     * Runs each task at once on the calling thread; data relies on results having arrived by the
     * time getData returns.
     */
    static final Executor NOW = Runnable::run;
    static final Chromosome CHR = new Chromosome("chr1", 2500);
    static final Genome GENOME = new Genome(Collections.singletonList(CHR));

    @TempDir
    Path dir;

    /**
     * Runs once before any test creates sequences.
     */
    @BeforeAll
    static void register() {
        SequenceRegistration.register();
    }

    static TrackFactory factory() {
        return FactoryManager.getInstance().getTrackFactory();
    }

    /**
     * The session is cast to an Object session so one handler fits any result type, and the
     * caller's target type picks T. Only the last result part is kept, a data access exception is
     * rethrown to fail the test, and null comes back if no part arrives.
     */
    @SuppressWarnings("unchecked")
    static <T> T data(TrackSession<?> session, int start, int end) {
        AtomicReference<Object> result = new AtomicReference<Object>();
        ((TrackSession<Object>) session).getData(start, end, NullActivity.INSTANCE, new TrackSessionDataHandler<Object>() {
            public void handleResult(ResultPart<Object> part) {
                result.set(part.getResult());
            }

            public void handleException(TrackDataAccessException exception) {
                throw exception;
            }
        });
        return (T) result.get();
    }

    /** Value i / 10 at base i, with statistics per thousand bases. */
    static GraphTracklet graphTracklet() {
        // The tracklet stores statistics per thousand bases, which the zoom tests compare against
        // finer and coarser buckets.
        DoubleGraphTrackletBuilder builder = factory().createDoubleGraphTrackletBuilder(CHR, Granularity.THOUSAND);
        for (int i = 0; i < 2000; i++) {
            // i / 10 is integer division, so each value covers ten bases: bases 990 to 999 all
            // hold 99.
            builder.add(i / 10);
        }
        // The last 500 bases go through the array overload, so both ways of adding are used and
        // the total is 2500, the chromosome length.
        double[] rest = new double[500];
        for (int i = 0; i < 500; i++) {
            rest[i] = (2000 + i) / 10;
        }
        builder.add(rest, 0, 500);
        return builder.finish();
    }

    static Sequence sequence(String name, int length) {
        return WorkbenchTestSupport.sequence(name, "A".repeat(length));
    }

    @Test
    void tracksAreReadAtEachZoomLevelListedDraggedAndStoredAndReadBack() throws Exception {
        GraphTrack graph = factory().createGraphTrack(GENOME, Collections.singletonList(graphTracklet()));
        GraphTracklet tracklet = (GraphTracklet) graph.getTracklet(CHR);
        // The range 995 to 1005 gives ten values, five on each side of base 1000, where the value
        // steps from 99 to 100.
        double[] bases = data(tracklet.createTrackSession(NOW, Granularity.ONE), 995, 1005);
        assertArrayEquals(new double[] {99, 99, 99, 99, 99, 100, 100, 100, 100, 100}, bases);
        // 2500 bases make three thousand-base buckets, the last holding only 500. Bucket 0 holds 0
        // to 99 ten times each, so its mean is 49.5; the last holds 200 to 249, so its mean is
        // 224.5 and its max 249.
        Map<Stats, double[]> thousands = data(tracklet.createTrackSession(NOW, Granularity.THOUSAND), 0, 2500);
        assertArrayEquals(new double[] {0, 100, 200}, thousands.get(Stats.MIN));
        assertArrayEquals(new double[] {49.5, 149.5, 224.5}, thousands.get(Stats.MEAN));
        assertArrayEquals(new double[] {99, 199, 249}, thousands.get(Stats.MAX));

        // A match track whose only tracklet holds no reads, over a 2500-base sequence.
        MatchTrack reads = factory().createMatchTrack(GENOME,
                Collections.singletonList(factory().createEmptyMatchTracklet(CHR, sequence("chr1", 2500))));
        TrackList list = factory().createTrackList(GENOME);
        // add reports whether the track went in: reads is inserted at the front, and adding graph
        // a second time is refused.
        assertTrue(list.add(graph));
        assertTrue(list.add(reads, 0));
        assertFalse(list.add(graph));

        TrackTransferable transferable = new TrackTransferable(graph);
        // A separate genome with the same chromosome name and length is accepted, so the flavor
        // compares genomes by contents; a genome with another chromosome is not.
        Genome same = new Genome(Collections.singletonList(new Chromosome("chr1", 2500)));
        assertTrue(transferable.isDataFlavorSupported(new TrackDataFlavor(same)));
        assertFalse(transferable.isDataFlavorSupported(new TrackDataFlavor(new Genome(Collections.singletonList(new Chromosome("chr2", 10))))));
        assertEquals(Arrays.asList(graph), Arrays.asList((Track<?>[]) transferable.getTransferData(new TrackDataFlavor(same))));

        DataFolder folder = new DataFolder(dir.toFile());
        folder.save(graph);
        folder.save(reads);
        folder.save(list);
        TrackList readList = null;
        // The track list is picked out by type from a new DataFolder over the same directory; if
        // none is found, readList stays null and the next line fails.
        for (ClcObject object : new DataFolder(dir.toFile()).getObjects()) {
            if (object instanceof TrackList) {
                readList = (TrackList) object;
            }
        }
        List<Track<?>> tracks = readList.getTracks();
        // The stored list keeps its order, with the reads track first, as it was inserted at index
        // 0.
        assertEquals(reads.getId(), tracks.get(0).getId());
        GraphTracklet readBack = (GraphTracklet) ((GraphTrack) tracks.get(1)).getTracklet(CHR);
        // The graph read back gives the same per-base values and thousand-base means as before
        // saving.
        assertArrayEquals(bases, (double[]) data(readBack.createTrackSession(NOW, Granularity.ONE), 995, 1005));
        assertArrayEquals(thousands.get(Stats.MEAN), TracksTest.<Map<Stats, double[]>>data(readBack.createTrackSession(NOW, Granularity.THOUSAND), 0, 2500).get(Stats.MEAN));
        assertEquals(0, ((List<?>) data(((MatchTrack) tracks.get(0)).getTracklet(CHR).createTrackSession(NOW, Granularity.ONE), 0, 2500)).size());
    }

    @Test
    void zoomStatisticsAgreeWhetherTakenFromTheStoredBucketsOrFromTheBases() {
        GraphTracklet tracklet = graphTracklet();
        // Hundred-base buckets are finer than the stored thousand-base statistics. 1000 to 1199
        // splits into two buckets holding 100 to 109 and 110 to 119, with means 104.5 and 114.5.
        Map<Stats, double[]> hundreds = data(tracklet.createTrackSession(NOW, Granularity.HUNDRED), 1000, 1200);
        assertArrayEquals(new double[] {100, 110}, hundreds.get(Stats.MIN));
        assertArrayEquals(new double[] {104.5, 114.5}, hundreds.get(Stats.MEAN));
        // A ten-thousand-base bucket is coarser than what is stored and covers the whole
        // chromosome: values 0 to 249, ten of each, give mean 124.5.
        Map<Stats, double[]> all = data(tracklet.createTrackSession(NOW, Granularity.TEN_THOUSAND), 0, 2500);
        assertArrayEquals(new double[] {0}, all.get(Stats.MIN));
        assertArrayEquals(new double[] {124.5}, all.get(Stats.MEAN));
        assertArrayEquals(new double[] {249}, all.get(Stats.MAX));
    }

    @Test
    void aGraphTrackletOverAContigGivesTheGraphPerBaseAndPerBucket() throws Exception {
        Chromosome chromosome = new Chromosome("ref", 150);
        SequenceClusterBuilder builder = FactoryManager.getInstance().getSequenceClusterFactory()
                .createSequenceClusterBuilder(sequence("ref", 150));
        boolean[] all = new boolean[60];
        Arrays.fill(all, true);
        builder.addMatch(sequence("a", 60), 1, 0, all, 0, all);
        builder.addMatch(sequence("b", 60), 1, 50, all, 0, all);
        SequenceClusterGraph coverage = FactoryManager.getInstance().getSequenceClusterGraphFactory().createCounterGraph(Counter.COVERAGE);
        GraphTracklet tracklet = factory().createGraphTracklet(chromosome, builder.finish(NullActivity.INSTANCE), coverage);
        // The expected coverage fits read a spanning bases 0 to 59 and b spanning 50 to 109: base
        // 49 is covered once, and 50 to 52 twice.
        assertArrayEquals(new double[] {1, 2, 2, 2}, (double[]) data(tracklet.createTrackSession(NOW, Granularity.ONE), 49, 53));
        Map<Stats, double[]> hundreds = data(tracklet.createTrackSession(NOW, Granularity.HUNDRED), 0, 150);
        assertArrayEquals(new double[] {2, 1}, hundreds.get(Stats.MAX));
        // Bucket 0 sums 50 bases at 1, 10 at 2 and 40 at 1, which is 110 over 100 bases, or 1.1.
        // Bucket 1 has 10 bases at 1 over 50, or 0.2.
        assertArrayEquals(new double[] {1.1, 0.2}, hundreds.get(Stats.MEAN), 1e-9);
    }

    @Test
    void aFeatureTrackShowsItsTypesPerBaseCountsThemPerBucketAndIsStoredAndReadBack() throws Exception {
        // Only gene and CDS features are accepted, which is why the exon below throws.
        FeatureTrackletBuilder builder = factory().createFeatureTrackletBuilder(CHR, new HashSet<String>(Arrays.asList("gene", "CDS")));
        builder.add(new Feature("gene", new Region(10, 200)));
        builder.add(new Feature("CDS", new Region(50, 150)));
        builder.add(new Feature("gene", new Region(1200, 1300)));
        assertThrows(IllegalArgumentException.class, () -> builder.add(new Feature("exon", new Region(1, 2))));
        // The track shows the gene type only, so the CDS is not counted and the tracklet reports
        // the two genes.
        FeatureTrack track = factory().createFeatureTrack(GENOME, Collections.singletonList(builder.finish()), Collections.singleton("gene"));
        FeatureTracklet tracklet = (FeatureTracklet) track.getTracklet(CHR);
        assertEquals(2, tracklet.getFeatureCountIfKnown());
        assertEquals(1, ((List<?>) data(tracklet.createTrackSession(NOW, Granularity.ONE), 0, 100)).size());
        // The first gene reaches into the first two hundred-base buckets and nothing into the
        // third; with thousand-base buckets, the second gene at 1200 fills bucket 1, which gives
        // the same array.
        assertArrayEquals(new int[] {1, 1, 0}, (int[]) data(tracklet.createTrackSession(NOW, Granularity.HUNDRED), 0, 300));
        assertArrayEquals(new int[] {1, 1, 0}, (int[]) data(tracklet.createTrackSession(NOW, Granularity.THOUSAND), 0, 2500));
        // Skipping one item lands on the second gene; the CDS is not among the cursor's items
        // here.
        assertEquals(1200, skip(tracklet.getCursor(), 1).getStart());

        new DataFolder(dir.toFile()).save(track);
        // The temporary directory is new for each test, so the track is the only object in it.
        FeatureTrack read = (FeatureTrack) new DataFolder(dir.toFile()).getObjects().get(0);
        assertEquals(Collections.singleton("gene"), read.getFeatureTypes());
        assertEquals(2, ((FeatureTracklet) read.getTracklet(CHR)).getFeatureCountIfKnown());
    }

    /**
     * Advances past n items and returns the next one, the item at zero-based index n.
     */
    static <T> TrackItem<T> skip(TrackCursor<T> cursor, int n) {
        for (int i = 0; i < n; i++) {
            cursor.next();
        }
        return cursor.next();
    }

    @Test
    void anEmptyChromosomeHasNoReadsAndZeroCoverageAtEveryZoom() {
        MatchTracklet tracklet = factory().createEmptyMatchTracklet(CHR, sequence("chr1", 2500));
        assertEquals(0, tracklet.asMatchList().getMatchCount());
        assertFalse(tracklet.getCursor().hasNext());
        for (Granularity granularity : new Granularity[] {Granularity.HUNDRED, Granularity.TEN_THOUSAND}) {
            Map<Stats, double[]> stats = data(tracklet.createTrackSession(NOW, granularity), 0, 2500);
            // The statistics arrays have one entry per bucket, as getBucketCount gives for the
            // 2500 bases, and the empty tracklet's maximum is 0.
            assertEquals(granularity.getBucketCount(2500), stats.get(Stats.MAX).length);
            assertEquals(0, stats.get(Stats.MAX)[0]);
        }
    }

    @Test
    void theTrackListRejectsOtherGenomesUndoesMovesAndKeepsUnfoundTracksAsUnresolved() {
        GraphTrack a = factory().createGraphTrack(GENOME, Collections.singletonList(graphTracklet()));
        GraphTrack b = factory().createGraphTrack(GENOME, Collections.singletonList(graphTracklet()));
        TrackList list = factory().createTrackList(GENOME);
        // Only a has its usage raised before it is added; b is added without it.
        a.increaseUsage();
        list.add(a);
        list.add(b);
        // A track over another genome is refused.
        assertThrows(IllegalArgumentException.class,
                () -> list.add(factory().createGraphTrack(new Genome(Collections.singletonList(new Chromosome("x", 5))), Collections.emptyList())));
        // After the move and its undo, a is back at index 0.
        list.move(0, 1);
        assertEquals(1, list.indexOf(a));
        list.getUndoManager().undo();
        assertEquals(0, list.indexOf(a));
        List<Track<?>> tracks = list.getTracks();
        assertEquals(a, tracks.get(0));
        // b comes back from getTracks as an UnresolvedTrack, while a is returned as itself.
        assertTrue(tracks.get(1) instanceof UnresolvedTrack);

        // A selection made on a shows up in the copy while track synchronization is raised.
        TrackListImpl copy = (TrackListImpl) list.createObject();
        copy.increaseTrackSynchronization();
        ((AbstractTrack<?>) a).select(CHR, new Region(10, 20));
        assertEquals(new Region(10, 20), copy.getSelection().getRegion());
        // Lowers the synchronization and the usage raised earlier in this test.
        copy.decreaseTrackSynchronization();
        a.decreaseUsage();
    }
}
