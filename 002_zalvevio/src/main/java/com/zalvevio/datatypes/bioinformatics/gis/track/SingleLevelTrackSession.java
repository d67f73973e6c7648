/*
 * Serves the features of a fixed set of types over a stretch, for a feature tracklet at the base
 * session's finest granularity. Both data calls ask the source directly. The handler form hands
 * the whole list over in one result part before it returns. getItem then searches a list fetched
 * this way for a feature at a position, and getItemDescription turns that feature into text.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * The base-level session of a feature tracklet: the features of the track's types over a stretch.
 */
class SingleLevelTrackSession extends AbstractPositionalTrackSession<List<Feature>, Feature> {

    private final ContainerFeatureSource source;
    private final Set<String> types;

    /**
     * The types set is kept as given and is the filter for every fetch this session makes.
     */
    SingleLevelTrackSession(Executor executor, ContainerFeatureSource source, Set<String> types, FeatureTracklet tracklet) {
        super(tracklet, Granularity.ONE, executor);
        this.source = source;
        this.types = types;
    }

    public List<Feature> getData(int start, int end, Activity activity) {
        // The stretch and the type filter go straight to the source, and its list is returned
        // unchanged.
        return source.getFeatures(types, start, end);
    }

    protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<List<Feature>> handler, Executor executor) {
        // The fetch runs on the calling thread, not on the executor passed in, so the handler has
        // its result before this method returns.
        handler.handleResult(new EagerResultPart<List<Feature>>(getData(start, end, activity), start, end, true));
    }

    /** The first feature over the position. */
    public Feature getItem(List<Feature> data, int dataStart, int position) {
        for (Feature feature : data) {
            // The first position's minimum counts as covered and the last position's maximum does
            // not. A feature spanning 10 to 20 matches positions 10 through 19.
            if (feature.getRegion().getFirstPos().getMin() <= position && position < feature.getRegion().getLastPos().getMax()) {
                return feature;
            }
        }
        // Null when no feature covers the position, which includes an empty list.
        return null;
    }

    public String getItemDescription(Feature item, int position) {
        // A null item gives an empty string, so a position with no feature can still be described.
        return item == null ? "" : item.getType() + " " + item.getName() + " " + item.getRegion().toUserString();
    }

    /**
     * Nothing is held here that needs releasing.
     */
    public void close() {
    }
}
