/*
 * Creates the package's track lists, tracks, tracklet builders and tracklets, and also serves as
 * the factory of feature containers. One instance can therefore be installed in both roles. Most
 * methods forward to a constructor or static builder of a class in this package, passing their
 * arguments on unchanged. The graph tracklet is the exception: it is assembled by filling a
 * stored-form value and restoring a blank tracklet from it. getResolvables lists the resolvers
 * that let stored tracks, tracklets and statistics be read back, for registration at start-up.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Makes tracks, tracklets, track lists and the feature containers of feature tracklets; gives the
 * resolvers of their stored forms.
 */
public class TrackFactoryImpl implements TrackFactory, FeatureContainerFactory {

    public TrackList createTrackList(Genome genome) {
        return new TrackListImpl(genome);
    }

    public DoubleGraphTrackletBuilder createDoubleGraphTrackletBuilder(Chromosome chromosome, Granularity statsGranularity) {
        // The chromosome and the statistics granularity go unchanged to the tracklet class's own
        // builder.
        return DoubleIoArrayTracklet.createBuilder(chromosome, statsGranularity);
    }

    public IntegerGraphTrackletBuilder createIntegerGraphTrackletBuilder(Chromosome chromosome, Granularity statsGranularity) {
        // Same as the double builder but for integer-valued graph data.
        return IntIoArrayTracklet.createBuilder(chromosome, statsGranularity);
    }

    public MatchTracklet createEmptyMatchTracklet(Chromosome chromosome, Sequence reference) {
        // Gives a match tracklet with no reads for the chromosome and reference sequence.
        return new EmptyMatchTracklet(chromosome, reference);
    }

    /** Made as its stored form is read back: the tracklet has no other constructor. */
    public GraphTracklet createGraphTracklet(Chromosome chromosome, SequenceCluster cluster, SequenceClusterGraph graph) {
        SequenceClusterGraphTrackletValue value = new SequenceClusterGraphTrackletValue();
        // A random id is drawn for each call, so two tracklets made from the same graph never
        // share an id.
        value.id = UUID.randomUUID().toString();
        // The tracklet's name is copied from the graph's name.
        value.name = graph.getGraphName();
        value.chromosome = chromosome;
        // The cluster becomes the tracklet's referenced object, and the graph is stored beside it.
        value.referencedObject = cluster;
        value.graph = graph;
        // The resolvable hands out a blank instance. The cast assumes it produces this tracklet
        // class, and it would throw ClassCastException otherwise.
        SequenceClusterGraphTracklet tracklet = (SequenceClusterGraphTracklet) SequenceClusterGraphTracklet.resolvable.getReplaceable();
        try {
            tracklet.restoreState(value);
        } catch (ObjectStreamException e) {
            // ObjectStreamException is checked and this method cannot declare it, so a value built
            // here that fails to restore surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
        return tracklet;
    }

    public FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome, Set<String> featureTypes) {
        // A null type set picks the builder that takes only the chromosome. Any other set, even an
        // empty one, goes to the builder with the type filter.
        return featureTypes == null ? FeatureContainerTracklet.createBuilder(chromosome) : FeatureContainerTracklet.createBuilder(chromosome, featureTypes);
    }

    public FeatureTrack createFeatureTrack(Genome genome, List<? extends FeatureTracklet> tracklets, Set<String> featureTypes) {
        // The tracklet list and the type set are handed over as they are.
        return new FeatureTrackImpl(genome, tracklets, featureTypes);
    }

    public FeatureContainer createFeatureContainer(int length) {
        return new ListFeatureContainer();
    }

    public GraphTrack createGraphTrack(Genome genome, List<? extends GraphTracklet> tracklets) {
        return new GraphTrackImpl(genome, tracklets);
    }

    public MatchTrack createMatchTrack(Genome genome, List<? extends MatchTracklet> tracklets) {
        // Same pattern as the graph track: the genome and tracklets pass straight to the
        // implementation.
        return new MatchTrackImpl(genome, tracklets);
    }

    public static List<Resolvable> getResolvables() {
        // TrackRegistration registers exactly this list, so a new stored class in this package
        // needs its resolvable added here before its stored form can be read back.
        return CreateList.<Resolvable>with(TrackListImpl.resolvable, GraphTrackImpl.resolvable, MatchTrackImpl.resolvable, FeatureTrackImpl.resolvable, FeatureContainerTracklet.resolvable,
                DoubleIoArrayTracklet.resolvable, IntIoArrayTracklet.resolvable, EmptyMatchTracklet.resolvable,
                OldMatchListTracklet.resolvable, OldSequenceClusterMatchTracklet.resolvable, SequenceClusterGraphTracklet.resolvable, DoubleStatsData.resolvable,
                IntStatsData.resolvable).done();
    }
}
