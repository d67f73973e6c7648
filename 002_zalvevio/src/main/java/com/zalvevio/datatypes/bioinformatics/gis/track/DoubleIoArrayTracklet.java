/*
 * Stores one chromosome's double-valued track as a lazily held double IoArray, together with
 * statistics gathered while the values are written. Values arrive in one of two ways: the builder
 * from createBuilder fills positions in order and needs finish once the chromosome length is
 * reached, or initDoubles copies an existing track. Both paths write through an array session and
 * feed each value to a DoubleStatsCollector, then close the session, check the array back in and
 * only after that store the built stats. createTrackSession uses those stats for the value range
 * and to pick a StatsTrackSession, and serialization goes through a value object holding the base
 * fields and the stats.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.DoubleSourceIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.DoubleIoArrayTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class DoubleIoArrayTracklet extends AbstractLazyTracklet<IoArray.Double,DoubleSource> implements GraphTracklet, Replaceable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until initDoubles, the builder's finish or restoreState sets it, so
	 * createTrackSession and createObjectInner need one of those to have run first.
	 */
	private DoubleStatsData statsData;
	private static final String[] strings = decodeStrings(new char[] {14, 61, 81, 125, 21}, "", "", "");
	private static final String[] builderStrings = decodeStrings(new char[] {108, 93, 122, 79, 127}, "", "", "", "");
	/**
	 * Lets persistence map DoubleIoArrayTrackletValue to a new empty tracklet, which restoreState
	 * then fills.
	 */
	public static final Resolvable resolvable = new Resolvable() {

		@Override
		public Class<?> getValueObjectClass() {
			return DoubleIoArrayTrackletValue.class;
		}

		@Override
		public Replaceable getReplaceable() {
			return new DoubleIoArrayTracklet();
		}
	};

	// Each string is XOR-encoded with the given key, cycled over the characters
	private static String[] decodeStrings(final char[] key, final String... encoded) {
		final String[] ret = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++) {
			final char[] chars = encoded[j].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// The key index wraps, so with a five-character key the eighth character (i = 7)
				// uses key[2].
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			}
			ret[j] = new String(chars).intern();
		}
		return ret;
	}

	DoubleIoArrayTracklet(Chromosome chrom) {
		super(chrom);
	}

	@Override
	public GraphTrack getTrack() {
		// Assumes the container is a GraphTrack; any other container makes this cast throw
		// ClassCastException.
		return (GraphTrack) super.getContainerObject();
	}

	@Override
	public DoubleSource asDoubleSource() {
		// Every call opens a new session on the checked-out array rather than sharing one.
		return SourceTools.asDoubleSource(checkOutData().createSession());
	}

	@Override
	protected DoubleIoArrayTracklet createObjectInner(final Activity activity)
			throws InterruptedException {
		// The copy takes the base fields, then rereads every value from this array, so its stats
		// are rebuilt at this tracklet's stats granularity.
		final DoubleIoArrayTracklet ret = new DoubleIoArrayTracklet();
		super.copyFields(ret);
		ret.initDoubles(new DoubleSourceIterator(SourceTools.asDoubleSource(checkOutData().createSession())),statsData.getGranularity(),activity);
		return ret;
	}	
	/**
	 * Needs data to give exactly getLength() values: too few throws inside the loop, too many
	 * throws after it, and in both cases the session stays open and statsData is unchanged.
	 */
	void initDoubles(final DoubleIterator data, final Granularity statsGranularity, final Activity activity) throws InterruptedException {
		final int n = getLength();
		final IoArray.Double ioArray = checkOutData();
		final IoArray.Session.Double session = ioArray.createSession();
		final DoubleStatsCollector sc = new DoubleStatsCollector(n, statsGranularity);
		for(int i = 0; i < n; ++i ) {
			if (!data.hasNext()) {
				throw new IllegalArgumentException(strings[1]);
			}
			final double value = data.next();
			session.set(i, value);
			sc.add(value);
			// True once every 1024 values, starting at i = 0; for n = 3000 it checks at 0, 1024
			// and 2048 and reports progress 0, about 0.341 and about 0.683.
			if ( (i & 1023) == 0 ) {
				activity.checkStop();
				activity.setProgress((double)i/n);
			}
		}
		if (data.hasNext() ) {
			throw new IllegalArgumentException(strings[0]);
		}
		session.close();
		checkInData(ioArray);
		statsData = sc.buildStats();
	}


	static DoubleGraphTrackletBuilder createBuilder(final Chromosome chromosome, final Granularity statsGranularity) {
		return new DoubleGraphTrackletBuilder() {
			// next is the index of the next write, from 0 up to the chromosome length, and it is
			// shared by all the add methods.
			final DoubleIoArrayTracklet tracklet = new DoubleIoArrayTracklet(chromosome);
			final IoArray.Session.Double dataSession = tracklet.checkOutData().createSession() ;
			final DoubleStatsCollector statsBuilder = new DoubleStatsCollector(chromosome.getLength(), statsGranularity);
			int next = 0;
			
			@Override
			public void add(final double value) {
				if (next==chromosome.getLength()) throw new IllegalStateException();
				dataSession.set(next++, value);
				statsBuilder.add(value);
			}
			
			@Override
			public void addRepeated(final double value, final int count) {
				// With length 100 and next at 95, a count of 5 is accepted because it ends exactly
				// at 100, while 6 throws before anything is written.
				if (chromosome.getLength() < next+count) {
					throw new IllegalStateException();
				}
				if (value == 0) {
					// zeros are only skipped in the array, but still counted in the statistics
					next+=count;
					for (int i = 0; i < count; i++) {
						statsBuilder.add(0.0);
					}
					return;
				}
				int i = 0;
				while(i<count){
					dataSession.set(next++, value);
					statsBuilder.add(value);
					i++;
				}
			}

			@Override
			public void add(final double[] values, final int index, final int length) {
				if (chromosome.getLength() < next+length) {
					throw new IllegalStateException(builderStrings[0] + next + builderStrings[2] + chromosome.getLength() + builderStrings[1] + length + builderStrings[3]);
				}
				// Copies values[index .. index+length-1] to positions next onward, and the loop
				// below feeds the same slice to the stats through i+index.
				dataSession.arrayCopy(values, index, next, length);
				for(int i = 0; i < length; i++) {
					statsBuilder.add(values[i+index]);
				}
				next+=length;
			}
			
			@Override
			public void cleanup() {
				// Meant for abandoning a build without calling finish; the array's contents are
				// cleaned up instead of being checked in.
				dataSession.getIoArray().cleanup();
				tracklet.increaseUsage();
				tracklet.decreaseUsage();
			}
			
			@Override
			public GraphTracklet finish() {
				// A partial fill is rejected here, and the rest follows the same close, check-in,
				// then stats order as initDoubles.
				if (next!=chromosome.getLength()) throw new IllegalStateException();
				dataSession.close();
				tracklet.checkInData(dataSession.getIoArray());
				tracklet.statsData = statsBuilder.buildStats();
				return tracklet;
			}
		};
	}

	@Override
	public TrackSession<?> createTrackSession(final Executor executor, final Granularity granularity) {
		// The full-resolution session, given the stats' min and max as its value range, is the
		// base for every granularity.
		final DoubleTrackSession dataSession = new DoubleTrackSession(executor, SourceTools.asDoubleSource(checkOutData().createSession()), new DoubleDouble(statsData.getMin(), statsData.getMax()), this);
		if (granularity == Granularity.ONE) {
			return dataSession;
		}
		// When the requested granularity orders before the stats granularity, StatsTrackSession
		// gets no precomputed stats; otherwise it receives statsData.
		if (granularity.compareTo(statsData.getGranularity())<0) {
			return new StatsTrackSession(executor, dataSession, granularity);
		}
		else {
			return new StatsTrackSession(executor, dataSession, statsData, granularity);
		}
	}

	@Override
	public String getClassKey() {
		return strings[2];
	}

	@Override
	protected IoArray.Double createDataObject() {
		// Sized to the chromosome length, which is the count that initDoubles and the builder must
		// fill exactly.
		return IoArrayFactory.createDoubleArray(getLength());
	}

	/**
	 * Used by the resolvable and by createObjectInner; its fields are filled afterwards by
	 * restoreState or copyFields.
	 */
	private DoubleIoArrayTracklet() {}
	@Override
	public Object writeReplace() throws ObjectStreamException {
		final DoubleIoArrayTrackletValue ret = new DoubleIoArrayTrackletValue();
		super.writeReplaceAbstractLazyTracklet(ret);
		// The stats travel with the base fields, so a restored tracklet can serve track sessions
		// without rescanning its array.
		ret.statsData = statsData;
		return ret;
	}
	@Override
	public void restoreState(final Object valueObject) throws ObjectStreamException {
		final DoubleIoArrayTrackletValue value = (DoubleIoArrayTrackletValue) valueObject;
		super.restoreStateAbstractLazyTracklet(value);
		statsData = (DoubleStatsData) value.statsData;
	}

	@Override
	public TrackCursor<DoubleSource> getCursor() {
		// One item covers the whole chromosome from 0 to getLength(), and each get opens a new
		// session.
		return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {

			@Override
			public DoubleSource get() {
				return asDoubleSource();
			}

			@Override
			public int getStart() {
				return 0;
			}

			@Override
			public int getEnd() {
				return getLength();
			}
		});
	}
}
