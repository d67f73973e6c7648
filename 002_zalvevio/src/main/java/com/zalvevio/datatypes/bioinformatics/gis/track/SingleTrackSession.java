/*
 * Serves the reads of a match tracklet's source that overlap a stretch, at the base session's
 * finest granularity. The plain getData scans every alignment the source holds and keeps those
 * overlapping the stretch, in the source's order, checking for a stop request on each one. The
 * handler form runs that scan on the calling thread. It passes the list on in one result part, or
 * passes an interruption on as a track data exception. getItem searches such a list for a read
 * covering a position, and getItemDescription names it.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The base-level session of a read-mapping tracklet: the reads over a stretch.
 */
class SingleTrackSession extends AbstractPositionalTrackSession<List<ScatteredLocalAlignment>, ScatteredLocalAlignment> {

    private final AlignmentSource source;

    /**
     * The source is kept and read again in full on every getData call.
     */
    SingleTrackSession(MatchTracklet tracklet, AlignmentSource source, Executor executor) {
        super(tracklet, Granularity.ONE, executor);
        this.source = source;
    }

    /** The reads whose match overlaps the stretch, by start. */
    public List<ScatteredLocalAlignment> getData(int start, int end, Activity activity) throws InterruptedException {
        List<ScatteredLocalAlignment> result = new ArrayList<ScatteredLocalAlignment>();
        // Each request walks all of the source's alignments, so its cost grows with the total
        // number of reads and not with the stretch's width.
        for (ScatteredLocalAlignment match : source.getLocalAlignments()) {
            // A stop request ends the scan through InterruptedException, so a long scan over many
            // reads can be abandoned part way.
            activity.checkStop();
            // The overlap test is half-open at both ends. A read spanning 5 to 15 is left out of
            // the stretch 15 to 30, because 15 < 15 fails. Reads that only touch the stretch never
            // count.
            if (match.getMainStartPosition() < end && start < match.getMainEndPosition()) {
                result.add(match);
            }
        }
        return result;
    }

    protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<List<ScatteredLocalAlignment>> handler,
            Executor executor) {
        try {
            // The scan runs here on the calling thread, not on the executor argument.
            handler.handleResult(new EagerResultPart<List<ScatteredLocalAlignment>>(getData(start, end, activity), start, end, true));
        } catch (InterruptedException e) {
            // The interruption goes to the handler instead of being thrown, because this method
            // declares no checked exceptions.
            handler.handleException(TrackDataAccessException.interrupted(e));
        }
    }

    /** The first read covering the position. */
    public ScatteredLocalAlignment getItem(List<ScatteredLocalAlignment> data, int dataStart, int position) {
        for (ScatteredLocalAlignment match : data) {
            // Uses the same half-open rule as getData: the read's start counts as covered and its
            // end does not.
            if (match.getMainStartPosition() <= position && position < match.getMainEndPosition()) {
                return match;
            }
        }
        return null;
    }

    public String getItemDescription(ScatteredLocalAlignment item, int position) {
        // Gives the read's sequence name followed by the base session's bucket location text for
        // the position, or an empty string when no read is there.
        return item == null ? "" : item.getBasicSequence().getName() + getBucketLocationDescription(position);
    }

    public void close() {
    }
}
