/*
 * A track of read-mapping tracklets whose items are ScatteredLocalAlignment. It adds no fields, so
 * copying starts from a plain blank and serialization writes only the shared track state into a
 * MatchTrackValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.util.List;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchTrackValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * A track of reads mapped to the chromosomes.
 */
class MatchTrackImpl extends AbstractTrack<ScatteredLocalAlignment> implements MatchTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Tells the persistence layer that a MatchTrackValue restores into a blank MatchTrackImpl,
     * which restoreState then fills.
     */
    static final Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass() {
            return MatchTrackValue.class;
        }

        public Replaceable getReplaceable() {
            return new MatchTrackImpl();
        }
    };

    private MatchTrackImpl() {
    }

    MatchTrackImpl(Genome genome, List<? extends MatchTracklet> tracklets) {
        super(genome, tracklets);
    }

    AbstractTrack<ScatteredLocalAlignment> createBlank() {
        // Only this class knows its concrete type; AbstractTrack fills in the rest of the copy.
        return new MatchTrackImpl();
    }

    public Object writeReplace() throws ObjectStreamException {
        MatchTrackValue value = new MatchTrackValue();
        writeReplaceTrack(value);
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // The cast accepts only a MatchTrackValue and throws for a value written by another kind
        // of track.
        restoreStateTrack((MatchTrackValue) value);
    }
}
