/*
 * A placeholder track that keeps only a genome and an id, and answers every query with an empty or
 * default value. It has no tracklet on any chromosome, returns the caller's default for each
 * property, gives a fresh selection on the genome's first chromosome and an empty class key.
 * Copies are new placeholders with the same genome and id, and contents count as the same when the
 * ids match. Both persistence hooks throw NotSerializableException, so the placeholder itself is
 * never written or restored.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.NotSerializableException;
import java.io.ObjectStreamException;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;

/**
 * Stands in a track list for a track whose id could not be found; it has no data.
 */
class UnresolvedTrackImpl extends AbstractClcObject implements UnresolvedTrack {

    private static final long serialVersionUID = 1L;

    private final Genome genome;
    private final String trackId;

    UnresolvedTrackImpl(Genome genome, String trackId) {
        this.genome = genome;
        this.trackId = trackId;
    }

    public String getId() {
        return trackId;
    }

    public Genome getGenome() {
        return genome;
    }

    public Tracklet<Object> getTracklet(Chromosome chromosome) {
        // Null for every chromosome, so callers must cope with a track that has no tracklet.
        return null;
    }

    public TrackSelection<? extends Track<Object>> getSelection() {
        // A new selection is built on each call, anchored on the chromosome at index 0, so nothing
        // selected on one returned object carries over to the next.
        return new DefaultTrackSelection<Track<Object>>(genome.chromosome(0));
    }

    public Object getTrackProperty(String key, Class<?> type, Object defaultValue) {
        // Every key and type falls back to the default the caller supplies.
        return defaultValue;
    }

    public String getClassKey() {
        return "";
    }

    protected ClcObject createObjectInner() {
        return new UnresolvedTrackImpl(genome, trackId);
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        // Only ids are compared, so any object whose id equals this track id counts as having the
        // same contents.
        return trackId.equals(other.getId());
    }

    /** Only the track list's id of the track is stored. */
    public Object writeReplace() throws ObjectStreamException {
        throw new NotSerializableException(getClass().getName());
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Restoring is refused as well, so this class never comes back from a stored form.
        throw new NotSerializableException(getClass().getName());
    }
}
