/*
 * A track of feature tracklets that also carries the set of feature types to show, with null
 * meaning all types. The set goes into the copy made by createBlank and into the FeatureTrackValue
 * used for serialization. The Resolvable supplies a blank instance for restoreState to fill.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureTrackValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * A track of features (annotations) of the types it shows.
 */
class FeatureTrackImpl extends AbstractTrack<Feature> implements FeatureTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Pairs the value class with a factory for an empty track, which the persistence layer fills
     * through restoreState.
     */
    static final Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass() {
            return FeatureTrackValue.class;
        }

        public Replaceable getReplaceable() {
            return new FeatureTrackImpl();
        }
    };

    private Set<String> featureTypes;

    private FeatureTrackImpl() {
    }

    /** @param featureTypes the types shown, or null for all */
    FeatureTrackImpl(Genome genome, List<? extends FeatureTracklet> tracklets, Set<String> featureTypes) {
        super(genome, tracklets);
        this.featureTypes = featureTypes;
    }

    public Set<String> getFeatureTypes() {
        return featureTypes;
    }

    AbstractTrack<Feature> createBlank() {
        FeatureTrackImpl blank = new FeatureTrackImpl();
        // The copy shares the same set instance; the set is not copied.
        blank.featureTypes = featureTypes;
        return blank;
    }

    public Object writeReplace() throws ObjectStreamException {
        FeatureTrackValue value = new FeatureTrackValue();
        writeReplaceTrack(value);
        value.featureTypes = featureTypes;
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // The shared track state is restored first, then the types from the same value.
        restoreStateTrack((FeatureTrackValue) value);
        featureTypes = ((FeatureTrackValue) value).featureTypes;
    }
}
