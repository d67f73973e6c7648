package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import java.util.List;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.IntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;

/**
 * Makes tracks, their tracklets and track lists.
 */
public interface TrackFactory {

    /**
     * A new track list for the genome; its tracks are added afterwards.
     */
    TrackList createTrackList(Genome genome);

    /** A builder of a graph tracklet of doubles, keeping bucket statistics at the granularity. */
    DoubleGraphTrackletBuilder createDoubleGraphTrackletBuilder(Chromosome chromosome, Granularity statsGranularity);

    /**
     * Same as the double builder, but the values are ints.
     */
    IntegerGraphTrackletBuilder createIntegerGraphTrackletBuilder(Chromosome chromosome, Granularity statsGranularity);

    /** The read-mapping tracklet of a chromosome no read mapped to; {@code reference} is its sequence. */
    MatchTracklet createEmptyMatchTracklet(Chromosome chromosome, Sequence reference);

    /** The graph's values over the cluster's main sequence, worked out when read. */
    GraphTracklet createGraphTracklet(Chromosome chromosome, SequenceCluster cluster, SequenceClusterGraph graph);

    /** A builder of a feature tracklet that takes features of the types (any if null). */
    FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome, Set<String> featureTypes);

    /** @param featureTypes the types the track shows, or null for all */
    FeatureTrack createFeatureTrack(Genome genome, List<? extends FeatureTracklet> tracklets, Set<String> featureTypes);

    /**
     * One track over the tracklets, one per chromosome of the genome.
     */
    GraphTrack createGraphTrack(Genome genome, List<? extends GraphTracklet> tracklets);

    /**
     * One read-mapping track over the tracklets, one per chromosome of the genome.
     */
    MatchTrack createMatchTrack(Genome genome, List<? extends MatchTracklet> tracklets);
}
