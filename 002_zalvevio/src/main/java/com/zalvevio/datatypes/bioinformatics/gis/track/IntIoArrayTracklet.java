/*
 * Stores one int per chromosome position in a lazily loaded IoArray and keeps int statistics
 * (minimum, maximum and a critical granularity) computed while the values are written. Values
 * arrive either through the builder, which takes them in order from position zero, or through
 * initInts, which reads an iterator of exactly the chromosome's length. Readers see the ints
 * widened to doubles, either as a raw source, as a single cursor item, or as a track session whose
 * kind depends on the zoom level. Serialization goes through IntIoArrayTrackletValue, which
 * carries the base state plus statsData.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.IntSourceIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.IntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.IntIoArrayTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class IntIoArrayTracklet extends AbstractLazyTracklet<IoArray.Int, DoubleSource>
        implements GraphTracklet, Replaceable {

    /**
     * Set only when the data is filled (builder finish or initInts) or restored; createObjectInner
     * and createTrackSession read it, so they need a filled or restored tracklet.
     */
    IntStatsData statsData;

    @Override
    public GraphTrack getTrack() {
        return (GraphTrack) getContainerObject();
    }

    @Override
    public DoubleSource asDoubleSource() {
        // Each call opens a new session on the array and widens every int to a double.
        return SourceTools.asDoubleSource(SourceTools.asIntSource(checkOutData().createSession()));
    }

    @Override
    protected IntIoArrayTracklet createObjectInner(Activity activity) throws InterruptedException {
        IntIoArrayTracklet result = new IntIoArrayTracklet();
        copyFields(result);
        IntegerIterator iterator = new IntSourceIterator(SourceTools.asIntSource(checkOutData().createSession()));
        result.initInts(iterator, statsData.getCriticalGranularity(), activity);
        return result;
    }

    /**
     * position is the next index to write; values must be added in order until position reaches
     * the chromosome length, or finish throws.
     */
    static IntegerGraphTrackletBuilder createBuilder(final Chromosome chromosome, final Granularity granularity) {
        return new IntegerGraphTrackletBuilder() {
            final IntIoArrayTracklet tracklet = new IntIoArrayTracklet(chromosome);
            final IoArray.Session.Int session = tracklet.checkOutData().createSession();

            final IntStatsAccumulator stats = new IntStatsAccumulator(chromosome.getLength(), granularity);
            int position = 0;

            @Override
            public void add(int value) throws IllegalStateException {
                // Rejects a single value once all positions are filled.
                if (position == chromosome.getLength())
                    throw new IllegalStateException();
                session.set(position++, value);
                stats.add(value);
            }

            @Override
            public void add(int value, int num) throws IllegalStateException {
                // The bound is checked before anything is written, so a rejected run leaves
                // position unchanged; for example, length 100, position 95 and num 10 gives 105 >
                // 100 and throws.
                if (chromosome.getLength() < position + num)
                    throw new IllegalStateException();
                // A zero run only advances position and feeds zeros to the statistics, with no
                // writes to the session.
                if (value == 0) {
                    position += num;
                    for (int i = 0; i < num; ++i)
                        stats.add(0);
                } else {
                    for (int i = 0; i < num; ++i) {
                        session.set(position++, value);
                        stats.add(value);
                    }
                }
            }

            @Override
            public void add(int[] values, int valuesOffset, int valuesLength) throws IllegalStateException {
                // Same bound check as the run form; the message is assembled from builderStrings
                // around position, chromosome length and valuesLength.
                if (chromosome.getLength() < position + valuesLength)
                    throw new IllegalStateException(
                            builderStrings[3] + position + builderStrings[1] + chromosome.getLength() + builderStrings[2] + valuesLength
                                    + builderStrings[0]);
                // One bulk copy, then each copied value is fed to the statistics in order.
                session.arrayCopy(values, valuesOffset, position, valuesLength);
                for (int i = 0; i < valuesLength; ++i)
                    stats.add(values[valuesOffset + i]);
                position += valuesLength;
            }

            @Override
            public GraphTracklet finish() {
                // The session is closed before the array is checked in, and statsData is set last,
                // so the returned tracklet is complete.
                if (position != chromosome.getLength())
                    throw new IllegalStateException();
                session.close();
                tracklet.checkInData(session.getIoArray());
                tracklet.statsData = stats.build();
                return tracklet;
            }

            // Abandons a build in place of finish; the session is not closed here.
            @Override
            public void cleanup() {
                session.getIoArray().cleanup();
                tracklet.increaseUsage();
                tracklet.decreaseUsage();
            }
        };
    }

    void initInts(IntegerIterator integerIterator, Granularity criticalGranularity, Activity activity) throws InterruptedException {
        // The iterator must yield exactly length values: too few throws inside the loop, too many
        // throws after it.
        int length = getLength();
        IoArray.Int ioArray = checkOutData();
        IoArray.Session.Int session = ioArray.createSession();
        final IntStatsAccumulator stats = new IntStatsAccumulator(length, criticalGranularity);
        for (int i = 0; i < length; ++i) {
            if (!integerIterator.hasNext())
                throw new IllegalArgumentException(lookupStrings[0]);
            int value = integerIterator.next();
            session.set(i, value);
            stats.add(value);
            // Runs at i = 0, 1024, 2048 and so on; with length 8192, i = 2048 reports progress
            // 0.25.
            if ((i & 0x3ff) == 0) {
                activity.checkStop();
                activity.setProgress((double) i / length);
            }
        }
        if (integerIterator.hasNext())
            throw new IllegalArgumentException(lookupStrings[1]);
        // Closing the session before checking the array in matches the order used by the builder's
        // finish.
        session.close();
        checkInData(ioArray);
        statsData = stats.build();
    }

    @Override
    public TrackSession<?> createTrackSession(Executor executor, Granularity zoomLevel) {
        // The base session covers the int values widened to doubles, with the value range taken
        // from the stored minimum and maximum.
        DoubleTrackSession dataSession = new DoubleTrackSession(
                executor,
                SourceTools.asDoubleSource(SourceTools.asIntSource(checkOutData().createSession())),
                new DoubleDouble(statsData.getMin(), statsData.getMax()),
                this
        );
        // Granularity.ONE gets the raw data session.
        if (zoomLevel == Granularity.ONE)
            return dataSession;
        // Zoom levels ordered before the critical granularity get a stats session without stored
        // statistics; from the critical granularity onward the stored int statistics are passed in
        // as DoubleStatsData.
        if (zoomLevel.compareTo(statsData.getCriticalGranularity()) < 0)
            return new StatsTrackSession(executor, dataSession, zoomLevel);
        return new StatsTrackSession(executor, dataSession, new DoubleStatsData(statsData), zoomLevel);
    }

    private static final String[] lookupStrings;
    private static final String[] builderStrings;

    static {
        int[] key = {33, 29, 113, 110, 11};
        lookupStrings = new String[] {
                decode("", key),
                decode("", key),
                decode("", key)
        };
        int[] builderKey = {59, 34, 67, 89, 123};
        builderStrings = new String[] {
                decode("", builderKey),
                decode("", builderKey),
                decode("", builderKey),
                decode("", builderKey)
        };
    }

    // XOR-decodes an obfuscated string literal with a repeating key
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public String getClassKey() {
        // The class key is the third entry of lookupStrings; the first two serve as initInts error
        // messages.
        return lookupStrings[2];
    }

    @Override
    protected IoArray.Int createDataObject() {
        // The array is sized to the chromosome length, one int per position.
        return IoArrayFactory.createIntArray(getLength());
    }

    /**
     * Used by the resolvable for deserialization and by createObjectInner, both of which fill the
     * state afterwards.
     */
    private IntIoArrayTracklet() {
    }

    IntIoArrayTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        IntIoArrayTrackletValue result = new IntIoArrayTrackletValue();
        writeReplaceAbstractLazyTracklet(result);
        result.statsData = statsData;
        return result;
    }

    @Override
    public void restoreState(Object input) throws ObjectStreamException {
        IntIoArrayTrackletValue val = (IntIoArrayTrackletValue) input;
        restoreStateAbstractLazyTracklet(val);
        statsData = (IntStatsData) val.statsData;
    }

    @Override
    public TrackCursor<DoubleSource> getCursor() {
        // The cursor holds one item spanning 0 to the full length; its data source is created only
        // when get is called, and a new one on each call.
        return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {
            @Override
            public DoubleSource get() {
                return IntIoArrayTracklet.this.asDoubleSource();
            }

            @Override
            public int getStart() {
                return 0;
            }

            @Override
            public int getEnd() {
                return IntIoArrayTracklet.this.getLength();
            }
        });
    }

    /**
     * Pairs IntIoArrayTrackletValue with an empty tracklet, which restoreState then fills from the
     * value object.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new IntIoArrayTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return IntIoArrayTrackletValue.class;
        }
    };
}
