package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import java.util.concurrent.Executor;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

/**
 * A session whose data is an array over the buckets of its granularity; an item is the value of
 * one bucket.
 *
 * @param <D> the data of a stretch
 * @param <I> the item at one position
 */
public abstract class AbstractPositionalTrackSession<D, I> implements TrackSession<D> {

    private final Tracklet<?> tracklet;
    private final Granularity granularity;
    private final Executor executor;

    protected AbstractPositionalTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        this.tracklet = tracklet;
        this.granularity = granularity;
        this.executor = executor;
    }

    /** The item at {@code position} of data read from {@code dataStart}. */
    public abstract I getItem(D data, int dataStart, int position);

    public abstract String getItemDescription(I item, int position);

    /** The data from start to end (excluded), read now. */
    public abstract D getData(int start, int end, Activity activity) throws InterruptedException;

    /**
     * The public overload passes the executor the session was made with.
     */
    protected abstract void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler, Executor executor);

    /**
     * Runs with the executor given at construction.
     */
    public void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler) {
        getData(start, end, activity, handler, executor);
    }

    /** " at 1,001-2,000" style text of the bucket holding the position. */
    public String getBucketLocationDescription(int position) {
        // Example: position 1500 at THOUSAND gives start 1000; a negative position floors down.
        int start = granularity.floor(position);
        // The last bucket is cut at the tracklet length: with length 1500, end is 1500, not 2000.
        int end = Math.min(getLength(), start + granularity.level);
        // Start is shifted to count from 1, while the excluded end already names the last base: "
        // at 1001-2000", or " at 1501" for ONE.
        return granularity == Granularity.ONE ? " at " + (start + 1) : " at " + (start + 1) + "-" + end;
    }

    public Granularity getGranularity() {
        return granularity;
    }

    public Tracklet<?> getTracklet() {
        return tracklet;
    }

    /**
     * Read from the tracklet on each call, so it follows the tracklet.
     */
    public int getLength() {
        return tracklet.getLength();
    }
}
