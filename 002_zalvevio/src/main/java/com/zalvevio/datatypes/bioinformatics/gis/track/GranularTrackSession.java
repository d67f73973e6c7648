/*
 * Answers zoomed-out requests on a feature tracklet. For each bucket of the session's granularity,
 * it counts the features of the chosen types that overlap that bucket, asking the feature source
 * once per bucket. The asynchronous getData computes eagerly on the caller's thread and hands one
 * complete part to the handler. An interruption is reported as a TrackDataAccessException. getItem
 * maps a position back to its bucket in an array produced the same way.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.Set;
import java.util.concurrent.Executor;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;

/**
 * A zoomed-out session of a feature tracklet: per bucket, the number of features of the track's
 * types over it.
 */
class GranularTrackSession extends AbstractPositionalTrackSession<int[], Integer> {

    private final ContainerFeatureSource source;
    private final Set<String> types;

    GranularTrackSession(Executor executor, ContainerFeatureSource source, Set<String> types, FeatureTracklet tracklet, Granularity granularity) {
        super(tracklet, granularity, executor);
        this.source = source;
        this.types = types;
    }

    /** The counts of the buckets from the bucket of {@code start} to that of {@code end}. */
    public int[] getData(int start, int end, Activity activity) throws InterruptedException {
        Granularity granularity = getGranularity();
        int from = granularity.floor(start);
        // Requests are widened to whole buckets. If floor and ceil round to multiples of the
        // level, then at level 10, start 23 and end 47 give 20 and 50, which is three buckets
        // starting at 20, 30 and 40.
        int[] counts = new int[(granularity.ceil(end) - from) / granularity.level];
        for (int b = 0; b < counts.length; b++) {
            // Checked once per bucket, so a long request can be stopped between source queries.
            activity.checkStop();
            int bucketStart = from + b * granularity.level;
            // The last bucket is cut at the tracklet length, so the count never asks past the end
            // of the chromosome.
            counts[b] = source.getFeatureCount(types, bucketStart, Math.min(getLength(), bucketStart + granularity.level));
        }
        return counts;
    }

    protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<int[]> handler, Executor executor) {
        try {
            handler.handleResult(new EagerResultPart<int[]>(getData(start, end, activity), getGranularity().floor(start),
                    Math.min(getLength(), getGranularity().ceil(end)), true));
        } catch (InterruptedException e) {
            handler.handleException(TrackDataAccessException.interrupted(e));
        }
    }

    public Integer getItem(int[] data, int dataStart, int position) {
        // Indexes from the floor of the part's start, matching the layout getData used for its
        // buckets.
        return data[(position - getGranularity().floor(dataStart)) / getGranularity().level];
    }

    public String getItemDescription(Integer item, int position) {
        return item + " features" + getBucketLocationDescription(position);
    }

    public void close() {
    }
}
