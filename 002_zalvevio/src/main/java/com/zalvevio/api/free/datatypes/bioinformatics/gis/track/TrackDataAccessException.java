package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * The data of a track could not be read.
 */
public class TrackDataAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers need no throws clause; the cause may be null, as in lengthChanged.
     */
    public TrackDataAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The sequence the track was made from no longer has the track's length. */
    public static TrackDataAccessException lengthChanged(Sequence sequence) {
        // Only the sequence's name goes into the message; there is no cause.
        return new TrackDataAccessException("The length of " + sequence.getName() + " changed", null);
    }

    /**
     * Keeps the InterruptedException as the cause.
     */
    public static TrackDataAccessException interrupted(InterruptedException cause) {
        return new TrackDataAccessException("Interrupted", cause);
    }
}
