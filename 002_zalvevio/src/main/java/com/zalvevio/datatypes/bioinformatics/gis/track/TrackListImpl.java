/*
 * Keeps an ordered list of track ids for one genome and turns them into track objects on demand.
 * Each id is fetched through the persistence model manager, and an unresolved placeholder stands
 * in for any id whose fetch fails. Add, remove and move change only the id list, and each posts an
 * undoable edit whose undo and redo call back into those same methods. A reference count of
 * synchronization requests decides when fetched tracks get their usage raised and this list's two
 * listeners attached. Through those listeners, track changes are re-fired as list events and track
 * selections are mirrored in the list's own selection. Serialization swaps the object for a value
 * holding only ids and genome, and the selection is rebuilt on restore.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.TrackListImplValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * TrackList implementation.
 */
public class TrackListImpl extends AbstractClcObject implements TrackList, Replaceable 
{
	private static final long serialVersionUID = 1L;

    /**
     * Ids in display order; tracks themselves are not held, so getTracks fetches them each time,
     * and add keeps the same id from appearing twice.
     */
    private List<String> trackIds;
    private Genome genome;
    /**
     * Not serialized; restoreState and createObjectInner rebuild it on the genome's first
     * chromosome.
     */
    private transient TrackListSelection selection;
    /**
     * Number of outstanding synchronization requests; while above zero, every fetched or added
     * track is synchronized.
     */
    private transient AtomicInteger trackSynchronizationCount = new AtomicInteger(0);

    private transient ClcObjectListener trackListener;
    private transient ObjectListener trackSelectionListener;

    /**
     * Ids whose fetch failed, mapped to the placeholder handed out for them; while an id is here
     * getTracks returns the placeholder instead of fetching again.
     */
    private transient Map<String, UnresolvedTrack> unresolvedTracks;
    /**
     * Tracks that currently hold a usage and listeners from this list, so the last decrease can
     * release exactly those and getTracks never synchronizes one twice.
     */
    private transient Set<Track<?>> synchronizedTracks;

    TrackListImpl(Genome genome) 
    { 
    	super();
    	trackListener = createTrackListener();
    	trackSelectionListener = createTrackSelectionListener();
    	unresolvedTracks = new HashMap<String, UnresolvedTrack>();
    	synchronizedTracks = new HashSet<Track<?>>();
    	
        trackIds = new LinkedList<String>();
        this.genome = genome;
        selection = new TrackListSelection(this, genome.chromosome(0));
    }

    /**
     * Builds a new list per call, taking the stored placeholder for ids marked unresolved and
     * fetching the rest. A PersistenceException creates and records a placeholder, so later calls
     * reuse it without retrying. Example: ids [a, b] with b failing returns [track a, placeholder
     * b] and marks b. While synchronization is active, each fetched track not yet in
     * synchronizedTracks is synchronized here; this side effect is how
     * increaseTrackSynchronization reaches the tracks.
     */
    public List<Track<?>> getTracks() 
    {
        List<Track<?>> tracks = new ArrayList<Track<?>>();
        for (String trackId : trackIds) 
        {
            try 
            {
                if (unresolvedTracks.containsKey(trackId)) 
                {
                    tracks.add(unresolvedTracks.get(trackId));
                } 
                else 
                {
                    Track<?> track = (Track<?>) PersistenceModelManager.getInstance().fetch(trackId, getPersistenceModel()).getObject();
                    tracks.add(track);
                    if (trackSynchronizationCount.get() > 0 && !synchronizedTracks.contains(track)) 
                    {
                        synchronizeTrack(track);
                        synchronizedTracks.add(track);
                    }
                }
            } 
            catch (PersistenceException ex) 
            {
                UnresolvedTrack unresolvedTrack = new UnresolvedTrackImpl(getGenome(), trackId);
                unresolvedTracks.put(trackId, unresolvedTrack);
                tracks.add(unresolvedTrack);
            }
        }
        return tracks;
    }

    /**
     * Only clears the mark, so the next getTracks retries the fetch; an id that was not marked
     * returns false and fires no event.
     */
    public boolean resolveTrack(String trackId) 
    {
        if (unresolvedTracks.containsKey(trackId)) 
        {
            unresolvedTracks.remove(trackId);
            // Send a change event signaling that the track has now been resolved
            fireEvent(new TrackListEvent(this));
            return true;
        }
        return false;
    }

    public void resolveAll() 
    {
        // Fires only when something was actually marked; the map is replaced, so every id is
        // fetched again on the next getTracks.
        if (unresolvedTracks.size() > 0) 
        {
            unresolvedTracks = new HashMap<String, UnresolvedTrack>();
            fireEvent(new TrackListEvent(this));
        }
    }

    public final Genome getGenome() 
    {
        return genome;
    }

    /**
     * Counts ids, unresolved ones included, without fetching anything.
     */
    public int size() 
    {
        return trackIds.size();
    }

    public Iterator<Track<?>> iterator() 
    {
        // Iterates a fresh copy from getTracks, so changes made through it leave the id list
        // untouched.
        return getTracks().iterator();
    }

    public boolean add(Track<?> track) 
    {
        return add(track, trackIds.size());
    }

    /**
     * Rejects a track whose genome is incompatible and an index outside 0 to size inclusive; with
     * three ids, index 3 appends and index 4 throws. A track whose id is already present returns
     * false with no edit, dirty flag or event.
     */
    public boolean add(Track<?> track, int index) 
    {
        if (!getGenome().isCompatible(track.getGenome())) {
            throw new IllegalArgumentException(strings[4] + track.getGenome() + strings[3] + getGenome());
        }
        if (index < 0 || index > trackIds.size()) {
            throw new IndexOutOfBoundsException(strings[2]);
        }
        boolean alreadyContained = trackIds.contains(track.getId());
        if (alreadyContained) {
            return false;
        }
        trackIds.add(index, track.getId());

        // Synchronize events on adding a track
        boolean synchronizeOnAdd = trackSynchronizationCount.get() > 0;
        // A track added while synchronization is active is hooked up now rather than waiting for
        // the next getTracks.
        if (synchronizeOnAdd) {
            synchronizeTrack(track);
            synchronizedTracks.add(track);
        }

        // Add edit for undo/redo
        postEdit(new AddTrackEdit(track, index));
        setDirty(true);
        fireFieldsChanged();
        return true;
    }

    public void addAll(java.util.Collection<? extends Track<?>> tracks) 
    {
        addAll(tracks, trackIds.size());
    }

    /**
     * The index advances after every track, so tracks [x, y] at index 1 land at 1 and 2; a
     * duplicate that add skips still uses up one position.
     */
    public void addAll(java.util.Collection<? extends Track<?>> tracks, int index) 
    {
        for (Track<?> track : tracks) 
        {
            add(track, index++);
        }
    }

    public boolean remove(Track<?> track) 
    {
        // The position is read before removal so that undo can put the id back where it was.
        int index = trackIds.indexOf(track.getId());
        if (trackIds.remove(track.getId())) 
        {
            // Unsynchronize events on removing a track
            boolean synchronizeOnRemove = trackSynchronizationCount.get() > 0;
            if (synchronizeOnRemove) 
            {
                unsynchronizeTrack(track);
                synchronizedTracks.remove(track);
            }

            postEdit(new RemoveTrackEdit(track, index));
            setDirty(true);
            fireFieldsChanged();
            return true;
        }
        return false;
    }

    /**
     * Both indexes must lie in 0 to size-1, because the id is removed first and then inserted at
     * toIndex in the shortened list. Example: [a, b, c] with move(0, 2) gives [b, c], then [b, c,
     * a]; the undo move(2, 0) gives [b, c], then [a, b, c].
     */
    public void move(int fromIndex, int toIndex) 
    {
        if (fromIndex < 0 || fromIndex >= trackIds.size()) 
        {
            throw new IndexOutOfBoundsException(strings[5]);
        }
        if (toIndex < 0 || toIndex >= trackIds.size()) 
        {
            throw new IndexOutOfBoundsException(strings[5]);
        }
        if (fromIndex == toIndex) 
        {
            return;
        }
        String trackId = trackIds.remove(fromIndex);
        trackIds.add(toIndex, trackId);

        postEdit(new MoveTrackEdit(fromIndex, toIndex));
        setDirty(true);
    }

    public int indexOf(Track<?> track) 
    {
        return trackIds.indexOf(track.getId());
    }

    public boolean hasUnresolvedTracks() 
    {
        return unresolvedTracks.size() > 0;
    }

    public final TrackSelection<TrackList> getSelection() 
    {
        return selection;
    }

    public String getClassKey() 
    {
        return strings[0];
    }

    /**
     * Used by resolvable and createObjectInner; it builds the transient helpers but leaves ids,
     * genome and selection null until restoreState or the copy fills them.
     */
    private TrackListImpl() 
    { 
    	super(); 
    	trackListener = createTrackListener();
    	trackSelectionListener = createTrackSelectionListener();
    	unresolvedTracks = new HashMap<String, UnresolvedTrack>();
    	synchronizedTracks = new HashSet<Track<?>>();
    }

    /**
     * Only the id list, the genome and the superclass state are written; the selection, listeners,
     * unresolved marks and synchronization state are not.
     */
    public Object writeReplace() throws ObjectStreamException 
    {
        TrackListImplValue trackListImplValue = new TrackListImplValue();
        trackListImplValue.trackIds = trackIds;
        trackListImplValue.genome = genome;
        super.writeReplaceClcObject(trackListImplValue);
        return trackListImplValue;
    }

    public void restoreState(Object state) throws ObjectStreamException 
    {
        TrackListImplValue trackListImplValue = (TrackListImplValue) state;
        // Superclass state is restored first; the selection is built last because it needs the
        // restored genome.
        super.restoreStateClcObject(trackListImplValue);
        trackIds = trackListImplValue.trackIds;
        genome = (Genome) trackListImplValue.genome;
        selection = new TrackListSelection(this, genome.chromosome(0));
    }

    @Override
    protected ClcObject createObjectInner() 
    {
        // The copy gets its own id list, so later edits on either object don't affect the other;
        // it starts with no unresolved marks and no synchronization.
        TrackListImpl trackListImpl = new TrackListImpl();
        trackListImpl.trackIds = new LinkedList<String>();
        trackListImpl.trackIds.addAll(trackIds);
        trackListImpl.genome = genome;
        trackListImpl.selection = new TrackListSelection(trackListImpl, genome.chromosome(0));
        super.copyFields(trackListImpl);
        return trackListImpl;
    }

    /**
     * The persistence layer gets a blank instance and the value class from here, then fills the
     * instance through restoreState.
     */
    public static final Resolvable resolvable = new Resolvable() 
    {
        public Replaceable getReplaceable() 
        {
            return new TrackListImpl();
        }

        public Class<?> getValueObjectClass() 
        {
            return TrackListImplValue.class;
        }
    };

    /**
     * Decoded once when the class loads: index 0 is the class key, 1 the type name, 2 and 5 the
     * index messages, 3 and 4 the pieces of the genome mismatch message.
     */
    private static final String[] strings =
        {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // The key repeats every five characters, so the sixth character uses the same key as
            // the first; XOR with the same key twice restores a character, and the result is
            // interned.
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getTypeName() 
    {
        return strings[1];
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject object) 
    {
        // Contents match only when the superclass check passes, both lists hold the same ids in
        // the same order and the genomes are equal; unresolved marks and selections are not
        // compared.
        if (!super.sameContentsAsInner(object)) 
        {
            return false;
        }
        TrackListImpl other = (TrackListImpl) object;
        if (trackIds.size() != other.trackIds.size()) 
        {
            return false;
        }
        Iterator<String> otherIter = other.trackIds.iterator();
        for (String trackId : trackIds) 
        {
            if (!trackId.equals(otherIter.next())) 
            {
                return false;
            }
        }
        return genome.equals(other.genome);
    }

    public void increaseTrackSynchronization() 
    {
        // getAndAdd returns the old value, so only the call that lifts the count from 0 to 1 calls
        // getTracks for its synchronizing side effect; later calls only count.
        if (trackSynchronizationCount.getAndAdd(1) == 0) 
        {
            // Synchronize tracks
            getTracks();
        }
    }

    private void synchronizeTrack(Track<?> track) 
    {
        // Every synchronized track gets one usage increase and both listeners; unsynchronizeTrack
        // reverses exactly these three steps.
        track.increaseUsage();
        track.addClcObjectListener(trackListener);
        track.addListener(trackSelectionListener);
    }

    public void decreaseTrackSynchronization() 
    {
        // The compare-and-set loop retries when another thread changed the count, so the count
        // never drops below zero, and a call at zero does nothing. Only the call that moves it
        // from 1 to 0 releases every synchronized track and empties the set. Example: at count 2,
        // the first call leaves 1 and releases nothing; the second leaves 0 and releases all.
        boolean success = false;
        while (!success) 
        {
            int count = trackSynchronizationCount.get();
            if (count == 0) 
            {
                return;
            }
            success = trackSynchronizationCount.compareAndSet(count, count - 1);
            if (success && count == 1) 
            {
                for (Track<?> track : synchronizedTracks) 
                {
                    unsynchronizeTrack(track);
                }
                synchronizedTracks.clear();
            }
        }
    }

    private void unsynchronizeTrack(Track<?> track) 
    {
        track.decreaseUsage();
        track.removeClcObjectListener(trackListener);
        track.removeListener(trackSelectionListener);
    }

    private ClcObjectListener createTrackListener() 
    {
        // Content, dirty, lock owner and field changes on any synchronized track are all passed on
        // as one plain TrackListEvent from this list.
        return new ClcObjectListener() 
        {
            public void objectChanged(ClcObject object) 
            {
                fireTrackListEvent();
            }

            public void dirtyChanged(ClcObject object, boolean dirty) 
            {
                fireTrackListEvent();
            }

            public void ownerChanged(ClcObject object, ClcObjectLockOwner lockOwner) 
            {
                fireTrackListEvent();
            }

            public void fieldsChanged(ClcObject object, boolean regionChanged) 
            {
                fireTrackListEvent();
            }

            private void fireTrackListEvent() {
                fireEvent(new TrackListEvent(TrackListImpl.this));
            }
        };
    }

    private ObjectListener createTrackSelectionListener() {
        return new ObjectListener() {
            public void eventOccurred(ObjectEvent event) {
                // Non-selection events are ignored. An empty region or one without intervals
                // clears the list selection; otherwise the track, its chromosome and its region
                // are copied in. The updates run between startEventBlock and endEventBlock, and
                // the center-selection event is fired after the block ends.
                if (!(event instanceof TrackSelectionEvent)) {
                    return;
                }
                TrackSelectionEvent trackSelectionEvent = (TrackSelectionEvent)event;
                Track<?> track = trackSelectionEvent.getTrack();

                startEventBlock();
                TrackSelection trackSelection = track.getSelection();
                Region region = trackSelection.getRegion();
                if (region == null || !region.getIntervalIterator().hasNext()) {
                    selection.clear();
                } else {
                    selection.setTrack(track);
                    selection.setChromosome(trackSelection.getChromosome());
                    selection.setRegion(trackSelection.getRegion());
                }
                endEventBlock();
                fireEvent(new TrackListCenterSelectionEvent(TrackListImpl.this));
            }
        };
    }

    /**
     * Undo removes the track and redo inserts it again at the stored index.
     */
    private class AddTrackEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;
		private Track<?> track;
        private int index;

        public AddTrackEdit(Track<?> track, int index) {
            super(TrackListImpl.this);
            this.track = track;
            this.index = index;
        }

        protected void performRedo() throws CannotRedoException {
            add(track, index);
        }

        protected void performUndo() throws CannotUndoException {
            remove(track);
        }
	}
    /**
     * Undo reinserts at the recorded position and redo removes the track again.
     */
    private class RemoveTrackEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;
		private Track<?> track;
        private int index;

        public RemoveTrackEdit(Track<?> track, int index) {
            super(TrackListImpl.this);
            this.track = track;
            this.index = index;
        }

        protected void performRedo() throws CannotRedoException {
            remove(track);
        }

        protected void performUndo() throws CannotUndoException {
            add(track, index);
        }
	}
    /**
     * Undo calls move with the two indexes swapped, which restores the order as traced in move.
     */
    private class MoveTrackEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;
		private int fromIndex;
        private int toIndex;

        public MoveTrackEdit(int fromIndex, int toIndex) {
            super(TrackListImpl.this);
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
        }

        protected void performRedo() throws CannotRedoException {
            move(fromIndex, toIndex);
        }

        protected void performUndo() throws CannotUndoException {
            move(toIndex, fromIndex);
        }
	}
}
