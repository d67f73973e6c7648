/*
 * Turns a sequence cluster graph into a numeric track. asDoubleSource confirms that the cluster's
 * main sequence still has the tracklet's length and then builds the values through
 * SequenceClusterGraphTools. createTrackSession wraps that source in a DoubleTrackSession, adding
 * a statistics layer for coarser granularities, while getCursor offers the whole length as one
 * item. The graph is shared by reference with clones and is persisted through a
 * SequenceClusterGraphTrackletValue by writeReplace and restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class SequenceClusterGraphTracklet
extends AbstractClcObjectTracklet<DoubleSource>
implements GraphTracklet
, Replaceable
{
    private static final long serialVersionUID = 1;

    /**
     * This is set only by restoreState or by cloning. createTrackSession and asDoubleSource use it
     * directly.
     */
    private SequenceClusterGraph graph;

    public static final
    Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass()
        {
            return SequenceClusterGraphTrackletValue.class;
        }

        public Replaceable getReplaceable()
        {
            return new SequenceClusterGraphTracklet();
        }
    };

    @Override
    public GraphTrack getTrack() {
        return (GraphTrack) getContainerObject();
    }

    public DoubleSource asDoubleSource() {
        final SequenceCluster sequenceCluster = (SequenceCluster) getReferencedObject();
        // A change in the length of the main sequence is refused. For example, a tracklet of
        // length 1000 over a cluster that now has 998 positions throws lengthChanged instead of
        // building a 998-value source.
        if (getLength() != sequenceCluster.getMainSequenceLength()) throw TrackDataAccessException.lengthChanged(sequenceCluster.getMainSequence());
        return SequenceClusterGraphTools.asDoubleSource(sequenceCluster, graph, true);
    }

    @Override
    protected
    SequenceClusterGraphTracklet createObjectInner(final Activity activity)
    throws InterruptedException {
        final
        SequenceClusterGraphTracklet
        clone = new SequenceClusterGraphTracklet();
        super.copyFields(clone);
        clone.graph = graph;
        return clone;
    }

    public TrackSession<?> createTrackSession
    (final Executor executor, final Granularity granularity) {
        final Double min = graph.getMinIfFixed();
        final Double max = graph.getMaxIfFixed();
        // A fixed range is passed only when the graph fixes a minimum and, unless checks are off,
        // a maximum as well. For example, a minimum of 0.0 and a maximum of 5.0 give
        // DoubleDouble(0.0, 5.0), and an unfixed minimum gives null.
        final DoubleDouble minMax =
            min == null ||
            (!AbstractStatsData.skipChecks && max == null) ?
            null
            :
            new DoubleDouble(min, max);
        // asDoubleSource runs here, so the length check happens when the session is created.
        final DoubleTrackSession doubleTrackSession =
            new DoubleTrackSession(executor, asDoubleSource(), minMax, this);
        // At Granularity.ONE the raw session is returned. Any other granularity gets a
        // DoubleStatsTrackSession built over that same raw session.
        return Granularity.ONE == granularity ?
            doubleTrackSession
            :
            new DoubleStatsTrackSession(executor, doubleTrackSession, granularity);
    }

    public java.lang.String getClassKey() {
        return classKey;
    }

    private SequenceClusterGraphTracklet() {
    }

    public void restoreState(final Object value) throws ObjectStreamException {
        final SequenceClusterGraphTrackletValue graphTrackletValue =
            (SequenceClusterGraphTrackletValue) value;
        super.restoreStateAbstractClcObjectTracklet(graphTrackletValue);
        graph = (SequenceClusterGraph) graphTrackletValue.graph;
    }

    public Object writeReplace() throws ObjectStreamException {
        final SequenceClusterGraphTrackletValue graphTrackletValue = new SequenceClusterGraphTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet(graphTrackletValue);
        graphTrackletValue.graph = graph;
        return graphTrackletValue;
    }

    public TrackCursor<DoubleSource> getCursor() {
        // The cursor holds exactly one item, covering 0 to the tracklet length. Each get call runs
        // asDoubleSource again, so the length check is repeated and a new source is built every
        // time.
        return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {
            public DoubleSource get() {
                return SequenceClusterGraphTracklet.this.asDoubleSource();
            }

            public int getStart() {
                return 0;
            }

            public int getEnd() {
                return SequenceClusterGraphTracklet.this.getLength();
            }
        });
    }

    // Strings are stored masked; each char is XORed with a repeating five-value key.
    private static String decode(final String masked) {
        final int[] mask = {113, 84, 96, 8, 105};
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

        private static final
    String classKey;

    /**
     * The key is computed once, when the class is initialised, and getClassKey returns that same
     * interned string.
     */
    static
    {
        classKey =
            decode("")
;
    }
}
