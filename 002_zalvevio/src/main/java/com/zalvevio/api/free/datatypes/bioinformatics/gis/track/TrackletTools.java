package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Tracklet helpers.
 */
public final class TrackletTools {

    private TrackletTools() {
    }

    /** "chr1: 1,234 bases", or with the feature count for a feature tracklet that knows it. */
    public static String getDefaultSizeDescription(Tracklet<?> tracklet) {
        // "%,d" groups digits by the default locale.
        String text = tracklet.getChromosome().getName() + ": " + String.format("%,d", tracklet.getLength()) + " bases";
        // Only a feature tracklet can add a count, and only when it knows it without counting.
        if (tracklet instanceof FeatureTracklet && ((FeatureTracklet) tracklet).getFeatureCountIfKnown() != null) {
            text += ", " + ((FeatureTracklet) tracklet).getFeatureCountIfKnown() + " features";
        }
        return text;
    }
}
