/*
 * Presents a sequence cluster's matches as a track piece. The same referenced object is read as a
 * MatchList to supply alignments to getCursor and getSizeDescription, and as a SequenceCluster
 * whose main sequence serves as the reference. The class has no fields of its own, so cloning and
 * persistence through SequenceClusterGraph-independent SequenceClusterMatchTrackletValue carry
 * only the inherited state. Asking for a track session always throws.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SequenceClusterMatchTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class
    OldSequenceClusterMatchTracklet
extends
    AbstractClcObjectTracklet
<ScatteredLocalAlignment> implements
    MatchTracklet
, Replaceable
{
    private static final long serialVersionUID = 1L;

    /**
     * Persistence uses this to create an empty instance, which restoreState then fills from a
     * SequenceClusterMatchTrackletValue.
     */
    public static final
    Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass()
        {
            return SequenceClusterMatchTrackletValue.class;
        }

        public Replaceable getReplaceable()
        {
            return new
                OldSequenceClusterMatchTracklet
                ();
        }
    };

    public String getSizeDescription() {
        final String sizeDescription =
            asMatchList().getSizeDescription();
        // The list's description is searched for a marker string. When the marker is found, the
        // text starting 11 characters after the marker's first index is returned. For example, a
        // match at index 3 returns the text from index 14 onward. When there is no match, the
        // description comes back unchanged.
        final int countIndex =
            sizeDescription.indexOf(strings[1]);
        return
            countIndex >= 0
            ?
            sizeDescription.substring(countIndex + 11)
            :
            sizeDescription;
    }

    @Override
    public MatchTrack getTrack() {
        return (MatchTrack) getContainerObject();
    }

    /**
     * The reference is the cluster's main sequence, taken as is; no length check is made against
     * this tracklet.
     */
    public SymbolSource getReferenceSequence() {
        return
            ((SequenceCluster) getReferencedObject())
                .getMainSequence()
        ;
    }

    public MatchList asMatchList() {
        // This is the same referenced object as in getReferenceSequence, so it has to be both a
        // SequenceCluster and a MatchList or one of the casts fails.
        return (MatchList) getReferencedObject();
    }

    @Override
    protected
    OldSequenceClusterMatchTracklet createObjectInner(final Activity activity)
    throws InterruptedException {
        final
        OldSequenceClusterMatchTracklet
        clone = new
        OldSequenceClusterMatchTracklet
        ();
        // Copying the inherited fields is the whole clone, because this class declares no state of
        // its own.
        super.copyFields(clone);
        return clone;
    }

    public TrackSession<?>
    createTrackSession(final Executor executor, final Granularity granularity) {
        // Callers have to read data through getCursor, because a session at any granularity is
        // refused.
        throw new UnsupportedOperationException();
    }

    public TrackCursor<ScatteredLocalAlignment> getCursor() {
        return new TrackCursor
            <ScatteredLocalAlignment>() {
                // The iterator is taken when the cursor is built, so each call to getCursor starts
                // a new walk over the list.
                final Iterator<ScatteredLocalAlignment> iterator =
                    asMatchList().iterator();

                public boolean hasNext() {
                    return iterator.hasNext();
                }

                public TrackItem
                    <ScatteredLocalAlignment>
                next() {
                    // Each item wraps one alignment and reports the alignment's main start and end
                    // positions as its span.
                    final ScatteredLocalAlignment sla = iterator.next();
                    return new TrackItem
                        <ScatteredLocalAlignment>(){
                            public  ScatteredLocalAlignment get() {
                                return sla;
                            }

                            public int getStart() {
                                return sla.getMainStartPosition();
                            }

                            public int getEnd() {
                                return sla.getMainEndPosition();
                            }
                        };
                }

                // close does nothing, so leaving a cursor unclosed releases nothing held by this
                // class.
                public void close() {
                }
            };
    }

    public String getClassKey() {
        return strings[0];
    }

    private OldSequenceClusterMatchTracklet() {
    }

    public void restoreState(final Object value) throws ObjectStreamException {
        final SequenceClusterMatchTrackletValue matchListTrackletValue =
            (SequenceClusterMatchTrackletValue) value;
        // The stored value carries only base fields, so nothing else needs restoring.
        super.restoreStateAbstractClcObjectTracklet
            (matchListTrackletValue);
    }

    public Object writeReplace() throws ObjectStreamException {
        final SequenceClusterMatchTrackletValue matchListTrackletValue =
            new SequenceClusterMatchTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet
            (matchListTrackletValue);
        return matchListTrackletValue;
    }

    // Strings are stored masked; each char is XORed with a repeating five-value key.
    private static String decode(final String masked) {
        final int[] mask = {36, 100, 7, 72, 124};
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    private static final
    String strings[] = {
        decode(""),
        decode("")
    };
}
