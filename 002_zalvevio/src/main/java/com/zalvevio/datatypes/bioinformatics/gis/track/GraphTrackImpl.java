/*
 * A track of graph tracklets that adds no state of its own. Copies start from a plain blank, and
 * serialization goes through a GraphTrackValue that holds only the shared track state.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.util.List;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphTrackValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * A track of one number per base (e.g. coverage).
 */
class GraphTrackImpl extends AbstractTrack<DoubleSource> implements GraphTrack {

    private static final long serialVersionUID = 1L;

    /**
     * Lets the persistence layer map a GraphTrackValue to an empty instance, which restoreState
     * then fills.
     */
    static final Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass() {
            return GraphTrackValue.class;
        }

        public Replaceable getReplaceable() {
            return new GraphTrackImpl();
        }
    };

    private GraphTrackImpl() {
    }

    GraphTrackImpl(Genome genome, List<? extends GraphTracklet> tracklets) {
        super(genome, tracklets);
    }

    AbstractTrack<DoubleSource> createBlank() {
        return new GraphTrackImpl();
    }

    public Object writeReplace() throws ObjectStreamException {
        GraphTrackValue value = new GraphTrackValue();
        // All fields live in AbstractTrack, so the shared writer fills the whole value.
        writeReplaceTrack(value);
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // The cast throws if the value was written for another kind of track.
        restoreStateTrack((GraphTrackValue) value);
    }
}
