/*
 * Installs the sequence cluster, cluster graph, track and feature container factories in the
 * shared factory manager. It then registers every resolver those factories list. It is meant to be
 * called once at start-up, before stored objects of these kinds are read.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.SequenceClusterFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactoryImpl;

/**
 * Installs the factories of read mappings, their graphs and tracks, and the resolvers of their
 * stored forms; the program's start calls it.
 */
public final class TrackRegistration {

    /**
     * The class holds only a static method and is never instantiated.
     */
    private TrackRegistration() {
    }

    /**
     * Synchronized so that concurrent calls do not interleave. A repeat call installs fresh
     * factory instances and registers the same resolvers again.
     */
    public static synchronized void register() {
        FactoryManager.getInstance().setSequenceClusterFactory(new SequenceClusterFactoryImpl());
        FactoryManager.getInstance().setSequenceClusterGraphFactory(new SequenceClusterGraphFactoryImpl());
        TrackFactoryImpl trackFactory = new TrackFactoryImpl();
        FactoryManager.getInstance().setTrackFactory(trackFactory);
        // The one TrackFactoryImpl serves as both the track factory and the feature container
        // factory.
        FactoryManager.getInstance().setFeatureContainerFactory(trackFactory);
        // Resolvers are registered after the factories are set, in cluster, graph, then track
        // order.
        for (Resolvable resolvable : SequenceClusterFactoryImpl.getResolvables()) {
            ResolverRegistry.register(resolvable);
        }
        for (Resolvable resolvable : SequenceClusterGraphFactoryImpl.getResolvables()) {
            ResolverRegistry.register(resolvable);
        }
        for (Resolvable resolvable : TrackFactoryImpl.getResolvables()) {
            ResolverRegistry.register(resolvable);
        }
    }
}
