/*
 * Holds a genome, the tracklets of some of its chromosomes, an ordered map of display properties
 * and the current selection. setTracklets is the single path by which tracklets enter, and the
 * constructor, the copy and the restore all call it. It rejects any tracklet whose chromosome is
 * not in the genome, makes this track the container and resets the selection. A copy starts from
 * the subclass's createBlank and then gets the fields, the genome, the copied tracklets and the
 * properties. Writing fills a TrackValue, and restoreStateTrack reads the same parts back.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.gis.track.TrackValue;

/**
 * A track: a genome and the tracklets of its chromosomes, which it holds, and display
 * properties.
 */
abstract class AbstractTrack<T> extends AbstractClcObject implements Track<T> {

    private static final long serialVersionUID = 1L;

    private Genome genome;
    private final List<Tracklet<T>> tracklets = new ArrayList<Tracklet<T>>();
    /**
     * Insertion-ordered. sameContentsAsInner compares the properties with Map.equals, so their
     * order does not affect equality.
     */
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private DefaultTrackSelection<Track<T>> selection;

    AbstractTrack() {
    }

    AbstractTrack(Genome genome, List<? extends Tracklet<T>> tracklets) {
        this.genome = genome;
        setTracklets(tracklets);
    }

    /**
     * Clears first, so a restore onto an existing track replaces the tracklets rather than
     * appending to them. The genome must already be set, because each chromosome is looked up in
     * it. A rejected tracklet throws midway, and the tracklets before it stay in the list.
     */
    private void setTracklets(List<? extends Tracklet<T>> list) {
        tracklets.clear();
        for (Tracklet<T> tracklet : list) {
            if (genome.getChromosomes().indexOf(tracklet.getChromosome()) < 0) {
                throw new IllegalArgumentException(tracklet.getChromosome() + " is not in " + genome);
            }
            tracklet.setContainerObject(this);
            tracklets.add(tracklet);
        }
        // Any earlier region is dropped, and the selection starts on the genome's first
        // chromosome.
        selection = new DefaultTrackSelection<Track<T>>(genome.chromosome(0));
    }

    public Genome getGenome() {
        return genome;
    }

    /**
     * Linear search by chromosome equality. Returns null when the track holds no tracklet for that
     * chromosome, since a track may cover only some of them.
     */
    public Tracklet<T> getTracklet(Chromosome chromosome) {
        for (Tracklet<T> tracklet : tracklets) {
            if (tracklet.getChromosome().equals(chromosome)) {
                return tracklet;
            }
        }
        return null;
    }

    public List<ClcObject> getContainedObjects() {
        return Collections.<ClcObject>unmodifiableList(tracklets);
    }

    public TrackSelection<? extends Track<T>> getSelection() {
        return selection;
    }

    /** Selects the region (null: nothing) on the chromosome and tells the listeners. */
    public void select(Chromosome chromosome, Region region) {
        selection.setChromosome(chromosome);
        selection.setRegion(region);
        fireEvent(new TrackSelectionEvent(this));
    }

    /**
     * Returns the default both when the key is absent and when the stored value is not of the
     * requested type. isInstance(null) is false, so a stored null also yields the default.
     */
    public Object getTrackProperty(String key, Class<?> type, Object defaultValue) {
        Object value = properties.get(key);
        return type.isInstance(value) ? value : defaultValue;
    }

    public void setTrackProperty(String key, Object value) {
        properties.put(key, value);
        setDirty(true);
    }

    public String getClassKey() {
        return getClass().getSimpleName();
    }

    public String getSizeDescription() {
        return tracklets.size() + " of " + genome.getChromosomes().size() + " chromosomes";
    }

    @SuppressWarnings("unchecked")
    protected ClcObject createObjectInner() {
        // The blank comes from the subclass, so subclass fields such as feature types are set
        // before the shared ones are copied.
        AbstractTrack<T> copy = createBlank();
        copyFields(copy);
        copy.genome = genome;
        List<Tracklet<T>> copies = new ArrayList<Tracklet<T>>();
        for (Tracklet<T> tracklet : tracklets) {
            copies.add((Tracklet<T>) tracklet.createObject());
        }
        // Each tracklet is copied with createObject and goes through setTracklets, so the copies
        // get the new track as their container.
        copy.setTracklets(copies);
        copy.properties.putAll(properties);
        return copy;
    }

    /** A blank track of the same kind. */
    abstract AbstractTrack<T> createBlank();

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        AbstractTrack<?> that = (AbstractTrack<?>) other;
        if (!genome.equals(that.genome) || tracklets.size() != that.tracklets.size() || !properties.equals(that.properties)) {
            return false;
        }
        // Tracklets are compared position by position, so the same tracklets in a different order
        // count as different.
        for (int i = 0; i < tracklets.size(); i++) {
            if (!tracklets.get(i).sameContentsAs(that.tracklets.get(i))) {
                return false;
            }
        }
        return true;
    }

    void writeReplaceTrack(TrackValue value) {
        writeReplaceClcObject(value);
        value.genome = genome;
        value.tracklets = new ArrayList<Object>(tracklets);
        value.properties = new LinkedHashMap<String, Object>(properties);
    }

    @SuppressWarnings("unchecked")
    void restoreStateTrack(TrackValue value) throws ObjectStreamException {
        // The genome is set before setTracklets, which checks chromosomes against it. The base
        // object state is restored last.
        genome = (Genome) value.genome;
        List<Tracklet<T>> list = new ArrayList<Tracklet<T>>();
        for (Object tracklet : value.tracklets) {
            list.add((Tracklet<T>) tracklet);
        }
        setTracklets(list);
        properties.clear();
        properties.putAll(value.properties);
        restoreStateClcObject(value);
    }
}
