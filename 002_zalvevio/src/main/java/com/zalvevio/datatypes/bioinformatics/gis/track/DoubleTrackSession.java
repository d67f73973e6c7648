/*
 * Serves per-base double values from a DoubleSource as a graph track. Data requests copy the
 * requested interval out of the source into a fresh array, and getItem and getItemDescription then
 * read single values from that array and turn them into hover text using track properties. Every
 * read of the source happens inside a block synchronized on the source object, so copies from
 * concurrent requests do not interleave. The min/max range may be supplied at construction or
 * computed by a full scan in getMinMax, which also stores it for later getMinMaxIfKnown calls.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

/**
 * Graph track session serving the values of a {@link DoubleSource} at single base granularity.
 */
public class DoubleTrackSession extends AbstractPositionalTrackSession<double[], Double> implements BaseGraphTrackSession {

    private final DoubleSource source;
    /**
     * Value range reported by getMinMaxIfKnown; it starts as the constructor argument and is
     * replaced by each getMinMax scan.
     */
    private DoubleDouble minMax;

    public DoubleTrackSession(Executor executor, DoubleSource source, DoubleDouble minMax, Tracklet<?> tracklet) {
        super(tracklet, Granularity.ONE, executor);
        this.source = source;
        this.minMax = minMax;
    }

    @Override
    public Double getItem(final double[] data, int dataStart, int position) {
        // Maps an absolute position to its slot in an array whose first element is at dataStart,
        // dividing by the granularity level; for example dataStart 100 and position 105 give slot
        // 5 when the level is 1.
        return data[(position - dataStart) / getGranularity().level];
    }

    public String getValueFormatString() {
        // Format pattern for values, read from a track property with a fallback default;
        // getItemDescription passes it to String.format.
        return (String)getTracklet().getTrack().getTrackProperty(strings[3], String.class, strings[4]);
    }

    @Override
    public String getItemDescription(final Double item, int position) {
        // Unboxing requires a non-null item.
        double value = item;
        String valuesDescription = (String)getTracklet().getTrack().getTrackProperty(
                strings[1], String.class, strings[0]);
        String valueFormatString = getValueFormatString();
        // NaN gets a fixed replacement text instead of going through the format pattern.
        String valueString = Double.isNaN(value) ? strings[2]
                : "" + String.format(valueFormatString, value);
        return valuesDescription + valueString + getBucketLocationDescription(position);
    }

    @Override
    public void close() {
    }

    @Override
    public DoubleDouble getMinMaxIfKnown() {
        return minMax;
    }

    @Override
    public DoubleDouble getMinMax(Activity activity) throws InterruptedException {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int size = source.length();
        for (int i = 0; i < size; i++) {
            double v = source.get(i);
            // NaN values fail both comparisons, so they never become min or max; an empty source
            // leaves the result as positive infinity for min and negative infinity for max.
            if (v < min) {
                min = v;
            }
            if (max < v) {
                max = v;
            }
            // Stop requests and progress are handled only when i is a multiple of 1024 (i = 0,
            // 1024, 2048, ...), which keeps the per-value loop cheap.
            if ((i & 1023) == 0) {
                activity.checkStop();
                activity.setProgress((double)i / size);
            }
        }
        // Stores the scanned range so getMinMaxIfKnown returns it afterwards.
        return minMax = new DoubleDouble(min, max);
    }

    @Override
    public double[] getData(int intervalStart, int intervalEnd, Activity activity) throws InterruptedException {
        // intervalEnd must not be less than intervalStart, or the array allocation throws.
        double[] data = new double[intervalEnd - intervalStart];
        // Locks on the source so this copy does not interleave with other copies from the same
        // source.
        synchronized (source) {
            activity.checkStop();
            source.arrayCopy(intervalStart, data, 0, intervalEnd - intervalStart);
        }
        activity.setProgress(1.0);
        return data;
    }

    /**
     * Hands the handler a single complete part on the calling thread; the copy is made lazily each
     * time getResult is called, so progress reaches 1 before any data is read.
     */
    @Override
    protected void getData(final int start, final int end, Activity activity,
                           TrackSessionDataHandler<double[]> handler, Executor executor) {
        ResultPart<double[]> part = new ResultPart<double[]>(){

            @Override
            public double[] getResult() {
                double[] data = new double[end - start];
                synchronized (source) {
                    source.arrayCopy(start, data, 0, end - start);
                }
                return data;
            }

            @Override
            public int getStart() {
                return start;
            }

            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public boolean isComplete() {
                return true;
            }
        };
        activity.setProgress(1.0);
        handler.handleResult(part);
    }
    private static final String[] strings;
    static{
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        strings = decoded;
    }

    // Reverses the XOR masking of the string literals.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
