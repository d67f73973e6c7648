/*
 * Holds one global registry of data-type factories. A single static instance keeps seven fields,
 * and each starts null until its setter fills it; callers then read it through the matching
 * getter. The fields are neither volatile nor guarded by a lock, so setting them before other
 * threads start reading keeps the values visible. A getter called before its setter returns null.
 */
package com.zalvevio.api.base.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;

/**
 * Hands out the factories of the data types; the program's start installs them.
 */
public class FactoryManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final FactoryManager instance = new FactoryManager();

    /**
     * Stays null until setSequenceFactory is called; the getters do no null check and no lazy
     * creation.
     */
    private SequenceFactory sequenceFactory;
    private SequenceListFactory sequenceListFactory;
    private AlignmentFactory alignmentFactory;

    /**
     * Every caller shares this instance, so a factory set by one caller is seen by all that fetch
     * it afterwards.
     */
    public static FactoryManager getInstance() {
        return instance;
    }

    public SequenceFactory getSequenceFactory() {
        return sequenceFactory;
    }

    /**
     * Replaces any factory set before; passing null clears it.
     */
    public void setSequenceFactory(SequenceFactory sequenceFactory) {
        this.sequenceFactory = sequenceFactory;
    }

    public SequenceListFactory getSequenceListFactory() {
        return sequenceListFactory;
    }

    public void setSequenceListFactory(SequenceListFactory sequenceListFactory) {
        this.sequenceListFactory = sequenceListFactory;
    }

    /**
     * Declared in the middle of the class but behaves like the fields above: null until its setter
     * runs.
     */
    private SequenceClusterFactory sequenceClusterFactory;
    private SequenceClusterGraphFactory sequenceClusterGraphFactory;
    private TrackFactory trackFactory;

    public SequenceClusterFactory getSequenceClusterFactory() {
        return sequenceClusterFactory;
    }

    public void setSequenceClusterFactory(SequenceClusterFactory sequenceClusterFactory) {
        this.sequenceClusterFactory = sequenceClusterFactory;
    }

    public SequenceClusterGraphFactory getSequenceClusterGraphFactory() {
        return sequenceClusterGraphFactory;
    }

    public void setSequenceClusterGraphFactory(SequenceClusterGraphFactory sequenceClusterGraphFactory) {
        this.sequenceClusterGraphFactory = sequenceClusterGraphFactory;
    }

    public TrackFactory getTrackFactory() {
        return trackFactory;
    }

    public void setTrackFactory(TrackFactory trackFactory) {
        this.trackFactory = trackFactory;
    }

    private FeatureContainerFactory featureContainerFactory;

    public FeatureContainerFactory getFeatureContainerFactory() {
        return featureContainerFactory;
    }

    public void setFeatureContainerFactory(FeatureContainerFactory featureContainerFactory) {
        this.featureContainerFactory = featureContainerFactory;
    }

    /**
     * The alignment field is declared with the first three fields, but its accessors sit last; the
     * order of declaration has no effect.
     */
    public AlignmentFactory getAlignmentFactory() {
        return alignmentFactory;
    }

    public void setAlignmentFactory(AlignmentFactory alignmentFactory) {
        this.alignmentFactory = alignmentFactory;
    }
}
