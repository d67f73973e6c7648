/*
 * Presents a match list as a track piece. The referenced object is read as a MatchList, and
 * getCursor walks its alignments in list order, giving each one as an item that spans its main
 * start and end positions. Clones made by createObjectInner share the reference strategy and
 * coverage data with their source. Persistence goes through a MatchListTrackletValue: writeReplace
 * fills one with the base fields plus the reference strategy, and restoreState reads them back
 * into the empty instance that the static resolvable creates. Asking for a track session always
 * throws.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ReferenceGetterStrategy;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchListTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.concurrent.Executor;

class OldMatchListTracklet extends
    AbstractClcObjectTracklet<ScatteredLocalAlignment> implements
    MatchTracklet
, Replaceable
{
    private static final long serialVersionUID = 1L;

    private ReferenceGetterStrategy referenceGetterStrategy;
    private IntStatsData coverageStatsData;

    /**
     * Persistence uses this to pair the value class with a new instance. The private constructor
     * leaves every field unset until restoreState fills it.
     */
    public static final Resolvable resolvable = new Resolvable() {
        public Class<?> getValueObjectClass() {
            return MatchListTrackletValue.class;
        }

        public Replaceable getReplaceable() {
            return new
                OldMatchListTracklet
            ();
        }
    };

    /**
     * Passes straight through to the match list, so the text follows the list's current contents.
     */
    public String getSizeDescription() {
        return
            asMatchList().getSizeDescription();
    }

    @Override
    public MatchTrack getTrack() {
        // The cast fails with ClassCastException if the container is any other kind of track.
        return (MatchTrack) getContainerObject();
    }

    public MatchList asMatchList() {
        return (MatchList) getReferencedObject();
    }

    public SymbolSource getReferenceSequence() {
        // The strategy supplies the sequence on each call. Unless checks are switched off
        // globally, a sequence whose length differs from this tracklet's length is rejected with
        // IllegalStateException. For example, a tracklet of length 500 paired with a 480-symbol
        // sequence throws instead of returning it.
        final SymbolSource referenceSequence = referenceGetterStrategy.get();
        if (!AbstractStatsData.skipChecks) {
            if (referenceSequence.getLength() != getLength()) {
                throw new IllegalStateException(
                    strings[0]
                          );
            }
        }
        return referenceSequence;
    }

    @Override
    protected boolean sameContentsAsInner(final AbstractClcObject a) {
        if (!AbstractStatsData.skipChecks) {
            if (!super.sameContentsAsInner(a))
                return false;
        }
        final OldMatchListTracklet b = AbstractStatsData.skipChecks ? this : (
            OldMatchListTracklet
        ) a;
        // Coverage data is compared with a null-aware equality, so two tracklets that both lack it
        // still count as equal on that field.
        return Null.equals(coverageStatsData, b.coverageStatsData) &&
            (AbstractStatsData.skipChecks || referenceGetterStrategy.equals(b.referenceGetterStrategy));
    }

    @Override
    protected
    OldMatchListTracklet

    createObjectInner(final Activity activity)
    throws InterruptedException {
        final
        OldMatchListTracklet
        clone = new
        OldMatchListTracklet
        ();
        // The clone gets the same strategy and coverage objects by reference, so changes made
        // through one are seen by the other.
        clone.referenceGetterStrategy = referenceGetterStrategy;
        clone.coverageStatsData = coverageStatsData;
        // copyFields fills in the inherited state of the clone, which completes the copy.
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
                // a new walk from the head of the list.
                final Iterator<ScatteredLocalAlignment> iterator =
                    asMatchList().iterator();

                public boolean hasNext() {
                    return iterator.hasNext();
                }

                public TrackItem
                    <ScatteredLocalAlignment>
                next() {
                    // There is no guard here, so calling next past the end fails in whatever way
                    // the list's iterator fails.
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
        return strings[1];
    }

    private OldMatchListTracklet() {
    }

    public void restoreState(final Object value) throws ObjectStreamException {
        final MatchListTrackletValue matchListTrackletValue =
            (MatchListTrackletValue) value;
        // Base fields are restored first and the strategy second. The cast fails if the stored
        // value is not a ReferenceGetterStrategy.
        super.restoreStateAbstractClcObjectTracklet
            (matchListTrackletValue);
        referenceGetterStrategy = (ReferenceGetterStrategy)
            matchListTrackletValue.referenceGetterStrategy;
    }

    public Object writeReplace() throws ObjectStreamException {
        final MatchListTrackletValue matchListTrackletValue =
            new MatchListTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet
            (matchListTrackletValue);
        matchListTrackletValue.referenceGetterStrategy = referenceGetterStrategy;
        return matchListTrackletValue;
    }

    // Strings are stored masked; each char is XORed with a repeating five-value key.
    private static String decode(final String masked) {
        final int[] mask = {26, 31, 29, 96, 125};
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
