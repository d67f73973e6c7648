/*
 * Represents a match track segment over a reference sequence that holds no alignments. It owns an
 * empty match list sized to the sequence, registered with this tracklet as its container, and
 * exposes it through asMatchList and getContainedObjects. Its cursor yields nothing.
 * createTrackSession serves either an alignment view, with the list's global alignment and no
 * local alignments, or a constant zero value track with optional precomputed statistics. Copies
 * made by createObjectInner get their own copied match list linked to the copy, and instances
 * rebuilt through the resolvable get their state from restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.EmptyMatchTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public class EmptyMatchTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable {

    private static final long serialVersionUID = 1L;

    private MatchList matchList;

    EmptyMatchTracklet(Chromosome chromosome, Sequence sequence) {
        super(chromosome, sequence, false);
        try {
            FactoryManager factoryManager = FactoryManager.getInstance();
		
			// Builds an empty match list whose length equals the sequence length; an
			// InterruptedException from finishing the builder is rethrown as an AssertionError
			// instead of being declared.
			matchList = factoryManager.getSequenceClusterFactory().createMatchListBuilder(sequence.getLength()).finish(NullActivity.INSTANCE);
			
        } catch (InterruptedException exception) {
            throw new AssertionError(exception);
        }
		// Registers this tracklet as the match list's container, so the list is tied to this
		// object rather than standing alone.
		matchList.getObjectHolder().setContainerObject(this, matchList, false);
    }

    @Override
    public String getSizeDescription() {

        return getReferencedObject().getSizeDescription();
    }

    @Override
    public MatchTrack getTrack() {

        // Throws ClassCastException if the container object is not a MatchTrack.
        return (MatchTrack) getContainerObject();
    }

    @Override
    public SymbolSource getReferenceSequence() {

        // Casts the referenced object to Sequence, so it fails with ClassCastException if the
        // tracklet refers to anything else.
        return (Sequence) getReferencedObject();
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        // The base list is copied before the match list is added, so the superclass's list is left
        // untouched and callers get a read-only view.
        List<ClcObject> result = new ArrayList<ClcObject>(super.getContainedObjects());
        result.add(matchList);
        return Collections.unmodifiableList(result);
    }

    @Override
    protected EmptyMatchTracklet createObjectInner(Activity activity)
            throws InterruptedException {
        EmptyMatchTracklet result = new EmptyMatchTracklet();
        super.copyFields(result);
        // The copy gets its own match list from createObject, and the next line points that list's
        // container at the copy instead of at this tracklet.
        result.matchList = (MatchList) matchList.createObject();
		result.matchList.getObjectHolder().setContainerObject(result, result.matchList, false);
        return result;
    }

    @Override
    public MatchList asMatchList() {
        return matchList;
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
	// Held in a local so that the anonymous AlignmentSource below can capture it.
	Sequence reference = (Sequence)getReferencedObject();
        // At single-base granularity the session shows alignments: the match list's global
        // alignment and an always empty list of local alignments.
        if (granularity == Granularity.ONE)
            return new SingleTrackSession(
                    this,
                    new AlignmentSource() {

                        @Override
                        public GlobalAlignment getGlobalAlignment() {
                            return matchList.getGlobalAlignment();
                        }

                        @Override
                        public List<ScatteredLocalAlignment> getLocalAlignments() {
                            return Collections.emptyList();
                        }

                        public SymbolSource getReference() {
                            return reference;
                        }
                    },
                    executor);

        DoubleDouble defaultValue = new DoubleDouble(0.0, 0.0);

        // Other granularities read a constant source of 0.0 over the whole track length, with a
        // zero DoubleDouble as the default value.
        DoubleTrackSession valueSession = new DoubleTrackSession(executor, SourceTools.getConstantDoubleSource(0.0, getLength()), defaultValue, this);
        DoubleStatsData baseStats = null;
        // Only granularities ordered before THOUSAND get precomputed base statistics at THOUSAND
        // granularity; for THOUSAND and any later granularity, StatsTrackSession receives null.
        if (granularity.compareTo(Granularity.THOUSAND) < 0) {
            // one all-zero array serves as minimums, means and maximums
            double[] zeros = new double[Granularity.THOUSAND.getBucketCount(getLength())];
            // All three arguments are the same array, which matches the constant zero source, so
            // minimums, means and maximums are all 0.0.
            baseStats = new DoubleStatsData(getLength(), Granularity.THOUSAND, zeros, zeros, zeros);
        }
        return new StatsTrackSession(executor, valueSession, baseStats, granularity);

    }

    @Override
    public TrackCursor<ScatteredLocalAlignment> getCursor() {
        return new TrackCursor<ScatteredLocalAlignment>() {

            @Override
            public boolean hasNext() {
                // The cursor is empty from the start: hasNext is always false and next always
                // throws NoSuchElementException, as an exhausted iterator does.
                return false;
            }

            @Override
            public TrackItem<ScatteredLocalAlignment> next() {
                throw new NoSuchElementException();
            }

            @Override
            public void close() {
                // empty on purpose
            }
        };
    }

	@Override
	public String getClassKey() {
		return classKey;
	}

	//------------------------------------------------------------------------------
	// Implementation of Replaceable
	//------------------------------------------------------------------------------
	private static final String classKey = decode("");
	private static String decode(String str) {
		StringBuilder myStringBuilder = new StringBuilder();
		for(int i= 0;i<str.length();i++) {
			// Each character is XORed with keyAt(i); for example, index 6 uses key 109 because 6 %
			// 5 = 1.
			myStringBuilder.append((char) (str.charAt(i)^keyAt(i)));
		}
		return myStringBuilder.toString().intern();
	}
	// XOR key of the class key cipher, repeating every five characters
	private static int keyAt(int i) {
		switch (i % 5) {
			case 0:
				return 26;
			case 1:
				return 109;
			case 2:
				return 36;
			case 3:
				return 118;
			default:
				return 88;
		}
	}
	public void restoreState(Object state) throws ObjectStreamException {
		EmptyMatchTrackletValue matchTrackletValue= (EmptyMatchTrackletValue) state;
		
		// The match list is restored before the base tracklet fields, the same order that
		// writeReplace uses when it saves them.
		matchList = (MatchList) matchTrackletValue.matchList;
		
		super.restoreStateAbstractClcObjectTracklet(matchTrackletValue);
	}
	
	public Object writeReplace() throws ObjectStreamException {
		EmptyMatchTrackletValue result = new EmptyMatchTrackletValue();
		// Stores the match list reference itself in the value object, then lets the base class add
		// its own fields.
		result.matchList = this.matchList;
		
		super.writeReplaceAbstractClcObjectTracklet(result);
		return result;
	}
	
	public static final Resolvable resolvable = new Resolvable() {
		
		public Class<?> getValueObjectClass() {
			return EmptyMatchTrackletValue.class;
		}
		
		public Replaceable getReplaceable() {
			return new EmptyMatchTracklet();
		}
	};
	/**
	 * Used by the resolvable to create a blank instance that restoreState then fills; until that
	 * call, matchList stays null.
	 */
	private EmptyMatchTracklet() {}
}
