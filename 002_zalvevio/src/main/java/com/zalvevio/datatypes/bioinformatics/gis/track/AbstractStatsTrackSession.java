package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

/**
 * A zoomed-out session of a graph track: per bucket of its granularity, the minimum, mean and
 * maximum of the base values. Buckets are worked out from the precomputed statistics when those
 * are at a granularity that divides this one, else from the base values.
 */
public abstract class AbstractStatsTrackSession implements TrackSession<Map<Stats, double[]>> {

    private final Executor executor;
    private final BaseGraphTrackSession base;
    private final DoubleStatsData stats;
    private final Granularity granularity;

    protected AbstractStatsTrackSession(Executor executor, BaseGraphTrackSession base, Granularity granularity) {
        this(executor, base, null, granularity);
    }

    /** @param stats precomputed statistics, or null */
    protected AbstractStatsTrackSession(Executor executor, BaseGraphTrackSession base, DoubleStatsData stats, Granularity granularity) {
        this.executor = executor;
        this.base = base;
        this.stats = stats;
        this.granularity = granularity;
    }

    /**
     * The public getData calls this with the executor given at construction.
     */
    protected abstract void getData(int start, int end, Activity activity, TrackSessionDataHandler<Map<Stats, double[]>> handler,
            Executor executor);

    public void getData(int start, int end, Activity activity, TrackSessionDataHandler<Map<Stats, double[]>> handler) {
        getData(start, end, activity, handler, executor);
    }

    public int getLength() {
        return base.getLength();
    }

    public Granularity getGranularity() {
        return granularity;
    }

    public void close() {
        base.close();
    }

    /**
     * Fills the rows {@code fromRow} to {@code toRow} (excluded) of the statistics; row r is the
     * bucket from {@code start + r * level}.
     */
    protected void fillStats(EnumMap<Stats, double[]> result, int start, int fromRow, int toRow, Activity activity)
            throws InterruptedException {
        int length = getLength();
        for (int row = fromRow; row < toRow; row++) {
            int from = start + row * granularity.level;
            int to = Math.min(length, from + granularity.level);
            // A bucket starting at or past the end is left as it was in the result.
            if (to <= from) {
                continue;
            }
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            double sum = 0;
            int statsLevel = stats == null ? 0 : stats.getGranularity().level;
            // stats != null is tested first, so the modulo by a zero level never runs. The
            // precomputed statistics are used only when their buckets tile this one exactly: level
            // 1000 over stats level 100 from 2000 reads stats buckets 20 to 29.
            if (stats != null && granularity.level % statsLevel == 0 && from % statsLevel == 0) {
                for (int b = from / statsLevel; b * statsLevel < to; b++) {
                    min = Math.min(min, stats.getMinimums()[b]);
                    max = Math.max(max, stats.getMaximums()[b]);
                    // Each stats mean is weighted by the bases it covers, clipped at the bucket
                    // end, so the sum matches a sum of base values.
                    sum += stats.getMeans()[b] * (Math.min(to, (b + 1) * statsLevel) - b * statsLevel);
                }
            } else {
                for (double v : base.getData(from, to, activity)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                    sum += v;
                }
            }
            result.get(Stats.MIN)[row] = min;
            // Divides by the bases in the bucket, fewer than the level for a last, short bucket.
            result.get(Stats.MEAN)[row] = sum / (to - from);
            result.get(Stats.MAX)[row] = max;
        }
    }
}
