/*
 * Computes statistics bins for a graph track by delegating each bin to fillStats from the base
 * class, all on the calling thread. The requested range is widened to granularity boundaries, one
 * NaN-filled array per Stats value is allocated with one row per bin, and the rows are filled one
 * at a time. The finished map reaches the handler as one complete part with its end clipped to the
 * track length. Data access failures and interruptions are reported through the handler instead of
 * being thrown.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stats track session based on a BaseGraphTrackSession, computing all bins eagerly.
 */
public class StatsTrackSession extends AbstractStatsTrackSession {

    public StatsTrackSession(Executor executor, BaseGraphTrackSession baseGraphTrackSession, Granularity granularity) {
        super(executor, baseGraphTrackSession, granularity);
    }

    public StatsTrackSession(Executor executor, BaseGraphTrackSession baseGraphTrackSession, DoubleStatsData stats, Granularity granularity) {
        super(executor, baseGraphTrackSession, stats, granularity);
    }
    @Override
    protected void getData(
            int start, int end, Activity activity, TrackSessionDataHandler<Map<Stats, double[]>> handler, Executor executor) {
        try {
            int basePairCount = getLength();
            Granularity granularity = getGranularity();
            start = granularity.floor(start);
            end = granularity.ceil(end);
            // The widened range holds a whole number of bins; for example a range from 10 to 30 at
            // level 10 gives 2 rows.
            final int rowCount = (end - start) / granularity.level;
            final EnumMap<Stats, double[]> stats = new EnumMap<Stats, double[]>(Stats.class);
            for (Stats stat : Stats.values()) {
                // Rows that fillStats leaves untouched stay NaN.
                stats.put(stat, ArrayTools.createFilled(rowCount, Double.NaN));
            }
            for (int row = 0; row < rowCount; row++) {
                // Each call covers one row; the inner calls get NullActivity, so the passed
                // activity only receives the final progress.
                fillStats(stats, start, row, row + 1, NullActivity.INSTANCE);
            }
            activity.setProgress(1.);
            // Start keeps the widened value while end is clipped to the base pair count, since the
            // last bin may extend past the track end.
            handler.handleResult(new EagerResultPart<Map<Stats, double[]>>(stats, start, Math.min(
                    end, basePairCount), true));
        } catch (TrackDataAccessException e) {
            handler.handleException(e);
        } catch (InterruptedException e) {
            // Interruption is wrapped so the handler sees a single exception type.
            handler.handleException(TrackDataAccessException.interrupted(e));
        }
    }
}
