/*
 * Runs from a reference file through to a saved and reloaded data folder. main imports the
 * reference and builds a match list of two single reads and one pair cut from its residues. It
 * then derives per-base coverage twice, as ints through Counter and as doubles through a coverage
 * graph, and turns each into a graph track added to a track list. printTracks queries every
 * track's tracklet at two granularities through the synchronous data helper. After saving, the
 * folder is reopened, and the reloaded mapping and track list, found by id, are printed again.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.base.io.ImportPlugins;
import com.zalvevio.api.base.persistence.DataFolder;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.IntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.baseimplementation.importplugins.ImportPluginRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceRegistration;

/**
 * Maps a few reads taken from an imported reference (one with a changed base, one pair), makes its
 * coverage track and coverage-graph track, shows them at base level and per ten bases, prints the
 * mapping's statistics, saves all to a data folder and reads it back.
 * <p>
 * Arguments: a reference file the importers read (PIR, raw sequence or Staden; at least 40
 * residues) and a data folder.
 */
public final class ReadMappingExample {

    private ReadMappingExample() {
    }

    public static void main(String[] args) throws Exception {
        SequenceRegistration.register();
        ImportPluginRegistration.register();
        // Only the first object the importer returns is used, and the cast throws if it is not a
        // Sequence.
        Sequence reference = (Sequence) ImportPlugins.importFile(new File(args[0]), null)[0];
        String residues = residues(reference);
        int n = residues.length();
        // The reads are cut from residues below 20 and from the last ten residues, so a reference
        // that is too short cannot supply them.
        if (n < 40) {
            throw new IllegalArgumentException("The reference has " + n + " residues; at least 40 are needed");
        }
        MatchListBuilder builder = FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(n);
        // read1 is the first 12 residues unchanged, so it matches the reference exactly.
        builder.addMatch(read("read1", residues.substring(0, 12)), 1, 0, all(12), 0, all(12));
        String changed = residues.substring(8, 20);
        // Replaces the sixth base of read2, which is reference residue 13, with C if it was A and
        // with A otherwise. The read therefore always differs from the reference at one base.
        changed = changed.substring(0, 5) + (changed.charAt(5) == 'A' ? 'C' : 'A') + changed.substring(6);
        builder.addMatch(read("read2", changed), 1, 8, all(12), 0, all(12));
        // The mates come from residues 4 to 13 and from the last ten residues, so they lie at
        // opposite ends of the reference.
        builder.addPairedMatch(1, read("pair/1", residues.substring(4, 14)), 4, all(10), 0, all(10),
                read("pair/2", residues.substring(n - 10)), n - 10, all(10), 0, all(10));
        MatchList mapping = builder.finish(NullActivity.INSTANCE);
        ((com.zalvevio.api.free.datatypes.AbstractClcObject) mapping).setName(reference.getName() + " mapping");
        printStatistics(mapping);

        // A genome of one chromosome, named and sized after the reference, so the tracks span
        // exactly the reference positions.
        Chromosome chromosome = new Chromosome(reference.getName(), n);
        Genome genome = new Genome(Collections.singletonList(chromosome));
        TrackFactory tracks = FactoryManager.getInstance().getTrackFactory();
        int[] coverage = new int[n];
        // Fills coverage for all n positions; the outer arrays pair the single COVERAGE counter
        // with its output array.
        Counter.fillValues(mapping, mapping.getGlobalAlignment(), reference, 0, n, new Counter[] {Counter.COVERAGE}, new int[][] {coverage});
        IntegerGraphTrackletBuilder coverageBuilder = tracks.createIntegerGraphTrackletBuilder(chromosome, Granularity.TEN);
        // The whole array is added in one call from offset 0, and the builder is finished right
        // after.
        coverageBuilder.add(coverage, 0, n);
        GraphTrack coverageTrack = tracks.createGraphTrack(genome, Collections.singletonList(coverageBuilder.finish()));
        SequenceClusterGraph graph = FactoryManager.getInstance().getSequenceClusterGraphFactory().createCounterGraph(Counter.COVERAGE);
        double[] values = new double[n];
        // The same coverage is computed again as doubles through a counter graph, giving a second
        // track to compare with the int one.
        graph.fillValues(0, mapping, mapping.getGlobalAlignment(), reference, values, 0, n);
        DoubleGraphTrackletBuilder graphBuilder = tracks.createDoubleGraphTrackletBuilder(chromosome, Granularity.TEN);
        graphBuilder.add(values, 0, n);
        GraphTrack graphTrack = tracks.createGraphTrack(genome, Collections.singletonList(graphBuilder.finish()));
        TrackList trackList = tracks.createTrackList(genome);
        trackList.add(coverageTrack);
        trackList.add(graphTrack);
        // in use while shown, so the list finds them; after that it finds them in the data folder
        coverageTrack.increaseUsage();
        graphTrack.increaseUsage();
        printTracks(trackList, chromosome);
        coverageTrack.decreaseUsage();
        graphTrack.decreaseUsage();

        DataFolder folder = new DataFolder(new File(args[1]));
        // Each object is saved on its own, and the track list is saved after the tracks it holds.
        for (ClcObject object : Arrays.<ClcObject>asList(reference, mapping, coverageTrack, graphTrack, trackList)) {
            folder.save(object);
        }
        System.out.println("Saved to " + folder.getFolder() + "; read back:");
        // A second DataFolder is opened on the same directory. Objects are matched to the
        // originals by id, and any object other than the mapping and the track list is skipped.
        for (ClcObject object : new DataFolder(folder.getFolder()).getObjects()) {
            if (object.getId().equals(mapping.getId())) {
                printStatistics((MatchList) object);
            } else if (object.getId().equals(trackList.getId())) {
                printTracks((TrackList) object, chromosome);
            }
        }
    }

    private static void printStatistics(MatchList mapping) {
        GlobalAlignment alignment = mapping.getGlobalAlignment();
        // Counts come from the match list and its statistics; coverage figures come from its
        // global alignment.
        System.out.printf("%s: %d matches, %d reads, %d pairs; coverage min %d, max %d, mean %.2f%n", mapping.getName(),
                mapping.getMatchCount(), mapping.getReadCount(), mapping.getStatistics().getPairedEndCount(),
                alignment.getMinCoverage(), alignment.getMaxCoverage(), alignment.getAverageCoverage());
    }

    private static void printTracks(TrackList trackList, Chromosome chromosome) {
        List<Track<?>> list = trackList.getTracks();
        for (int i = 0; i < list.size(); i++) {
            // The cast requires each track to hold a graph tracklet for this chromosome.
            GraphTracklet tracklet = (GraphTracklet) list.get(i).getTracklet(chromosome);
            // The helper returns whatever the session delivered. At ONE that is used as a double
            // array, and at TEN as a map from Stats to per-bucket arrays.
            double[] bases = data(tracklet, Granularity.ONE);
            Map<Stats, double[]> tens = data(tracklet, Granularity.TEN);
            System.out.println("track " + (i + 1) + " per base:       " + Arrays.toString(bases));
            System.out.println("track " + (i + 1) + " max per 10 bases: " + Arrays.toString(tens.get(Stats.MAX)));
            System.out.println("track " + (i + 1) + " mean per 10 bases: " + Arrays.toString(tens.get(Stats.MEAN)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T data(GraphTracklet tracklet, Granularity granularity) {
        // A one-element array lets the anonymous handler pass its result out. The executor
        // Runnable::run runs any submitted work on the calling thread.
        final Object[] result = new Object[1];
        ((com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession<Object>) tracklet.createTrackSession(Runnable::run, granularity))
                .getData(0, tracklet.getLength(), NullActivity.INSTANCE, new TrackSessionDataHandler<Object>() {
                    public void handleResult(ResultPart<Object> part) {
                        // If the session delivers several parts, only the result of the last one
                        // is kept.
                        result[0] = part.getResult();
                    }

                    public void handleException(TrackDataAccessException exception) {
                        // Rethrows, so a failed query stops the example instead of returning null.
                        throw exception;
                    }
                });
        return (T) result[0];
    }

    private static String residues(Sequence sequence) {
        StringBuilder sb = new StringBuilder();
        // Each stored symbol byte is mapped through the sequence's alphabet to its character.
        for (byte b : sequence.getSymbols()) {
            sb.append(sequence.getAlphabet().getSymbol(b).getCharName());
        }
        return sb.toString();
    }

    private static Sequence read(String name, String residues) {
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setName(name);
        builder.addSequenceData(residues);
        return builder.finish();
    }

    /**
     * One flag per position, all true; it supplies both flag arrays in every match call.
     */
    private static boolean[] all(int n) {
        boolean[] b = new boolean[n];
        Arrays.fill(b, true);
        return b;
    }
}
