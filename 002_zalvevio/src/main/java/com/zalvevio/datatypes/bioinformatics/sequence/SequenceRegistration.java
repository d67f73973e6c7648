/*
 * Wires the sequence data types in at program start. The sequence and sequence-list factories are
 * set on the FactoryManager singleton, and then registered with the ResolverRegistry together with
 * further resolvers, so that their stored values can be read back. Track registration is chained
 * at the end.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.persistence.ResolverRegistry;
import com.zalvevio.datatypes.bioinformatics.gis.track.TrackRegistration;
import com.zalvevio.datatypes.bioinformatics.sequence.graph.SequenceGraphFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotationResolver;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequencelist.SequenceListFactoryImpl;

/**
 * Installs the sequence factories and the resolvers of the sequence data types; the program's
 * start calls it.
 */
public final class SequenceRegistration {

    private SequenceRegistration() {
    }

    /**
     * Synchronized so that two concurrent calls do not interleave; each call makes new factories
     * that replace those set before, and registers the resolvers again.
     */
    public static synchronized void register() {
        SequenceFactoryImpl sequenceFactory = new SequenceFactoryImpl();
        SequenceListFactoryImpl sequenceListFactory = new SequenceListFactoryImpl();
        FactoryManager.getInstance().setSequenceFactory(sequenceFactory);
        FactoryManager.getInstance().setSequenceListFactory(sequenceListFactory);
        ResolverRegistry.register(sequenceFactory);
        ResolverRegistry.register(sequenceListFactory);
        ResolverRegistry.register(new SequenceDisableAnnotationResolver());
        // The graph and read-group packages each supply their own resolvables as an iterable, and
        // each one is registered in turn.
        for (Resolvable resolvable : SequenceGraphFactoryImpl.getResolvables()) {
            ResolverRegistry.register(resolvable);
        }
        for (Resolvable resolvable : ReadGroupFactoryImpl.getResolvables()) {
            ResolverRegistry.register(resolvable);
        }
        TrackRegistration.register();
    }
}
