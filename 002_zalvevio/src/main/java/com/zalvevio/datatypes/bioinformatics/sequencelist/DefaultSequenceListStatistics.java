/*
 * Keeps sequence statistics for a lazily loaded list by listening to its block events. Each block
 * callback records, under the block's id, the shortest and longest sequence length, the annotation
 * keys and the feature types. Any change sets updateNeeded. The synchronized getters then call
 * updateGlobals, which merges all blocks into the global values only when that flag is set. The
 * object lock guards the maps and the flag. Persistence writes one of two value formats, chosen by
 * version. Version 1 keeps all four maps. Version 0 is set when the restored value had only the
 * maximum lengths and feature types.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListStatistics;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue2;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DefaultSequenceListStatistics implements SequenceListStatistics, BlockChangeListener<BasicSequence>, Replaceable {
    /**
     * Chooses the format writeReplace produces: 1 writes all four per-block maps, 0 writes only
     * maximum lengths and feature types.
     */
    private int version = 1;

    /**
     * Per-block maps keyed by block id; each one gains, loses or renames an entry together with
     * the others in the block callbacks.
     */
    private Map<String, Integer> blockMinSequenceLengths = new HashMap<String, Integer>();
    private Map<String, Integer> blockMaxSequenceLengths = new HashMap<String, Integer>();
    private Map<String, Set<Object>> blockAnnotationKeys = new HashMap<String, Set<Object>>();
    private Map<String, Set<String>> blockFeatureTypes = new HashMap<String, Set<String>>();

    /**
     * Start values for min and max, so with no blocks getMinSequenceLength returns
     * Integer.MAX_VALUE and getMaxSequenceLength returns 0.
     */
    private int globalMinSequenceLength = Integer.MAX_VALUE;
    private int globalMaxSequenceLength = 0;
    private final Set<Object> globalAnnotationKeys = new HashSet<Object>();
    /**
     * Read-only views over the global sets, handed to callers; because they are views, callers see
     * later recomputations without getting a new set.
     */
    private final Set<Object> publicAnnotationKeys = Collections.unmodifiableSet( globalAnnotationKeys );
    private final Set<String> globalFeatureTypes = new HashSet<String>();
    private final Set<String> publicGlobalFeatureTypes = Collections.unmodifiableSet( globalFeatureTypes );
    /**
     * Dirty flag: set by every block event and by restoreState, and cleared only at the end of
     * updateGlobals.
     */
    private boolean updateNeeded;

    public DefaultSequenceListStatistics() {
    }

    public int getVersion() {
        return version;
    }

    public void setBlockChangeSubject( AbstractLazyIoList<BasicSequence> listBeingFollowed ) {
        // NOP
    }

    /**
     * Removes the block from all four maps, so its lengths and keys stop counting toward the
     * global values after the next recompute.
     */
    public synchronized void blockDiscarded( String blockId ) {
        blockMinSequenceLengths.remove( blockId );
        blockMaxSequenceLengths.remove( blockId );
        blockAnnotationKeys.remove( blockId );
        blockFeatureTypes.remove( blockId );
        updateNeeded = true;
    }

    /**
     * The block is scanned without holding the lock, and only the map updates are synchronized, so
     * other callers wait only for the writes. Example: lengths 120, 80 and 150 give a block
     * minimum of 80 and a maximum of 150. An empty block stores Integer.MAX_VALUE and 0, which
     * leave the global min and max unchanged.
     */
    public void blockChanged( String blockId, List<BasicSequence> block ) {
        int minSequenceLength = Integer.MAX_VALUE;
        int maxSequenceLength = 0;
        Set<String> featureTypes = new HashSet<String>();
        Set<Object> annotationKeys = new HashSet<Object>();
        for( BasicSequence sequence : block ) {
            sequence.collectFeatureTypes( featureTypes );
            sequence.collectAnnotationKeys( annotationKeys );
            int length = sequence.getLength();
            if( maxSequenceLength < length ) maxSequenceLength = length;
            if( length < minSequenceLength ) minSequenceLength = length;
        }
        synchronized( this ) {
            blockMinSequenceLengths.put( blockId, minSequenceLength );
            blockMaxSequenceLengths.put( blockId, maxSequenceLength );
            blockAnnotationKeys.put( blockId, annotationKeys );
            blockFeatureTypes.put( blockId, featureTypes );
            updateNeeded = true;
        }
    }

    /**
     * Rebuilds everything from a full list of blocks. The calls to blockChanged take the same lock
     * again, which Java allows because the lock is re-entrant. Setting version to 1 afterwards
     * means all four maps are filled, so the full format is written later.
     */
    public synchronized void blocksChanged( Iterator<Pair<String, List<BasicSequence>>> allBlocks ) {
        blockMinSequenceLengths.clear();
        blockMaxSequenceLengths.clear();
        blockAnnotationKeys.clear();
        blockFeatureTypes.clear();
        while( allBlocks.hasNext() ) {
            Pair<String,List<BasicSequence>> block = allBlocks.next();
            blockChanged( block.left(), block.right() );
        }
        version = 1;
        updateNeeded = true;
    }

    /**
     * Moves each map's entry from the old id to the new one, so the block's statistics stay
     * attached after it is renamed.
     */
    public synchronized void blockReceivedNewID( String oldID, String newID ) {
        CollectionTools.changeKey( blockFeatureTypes, oldID, newID );
        CollectionTools.changeKey( blockAnnotationKeys, oldID, newID );
        CollectionTools.changeKey( blockMinSequenceLengths, oldID, newID );
        CollectionTools.changeKey( blockMaxSequenceLengths, oldID, newID );
        updateNeeded = true;
    }

    /**
     * Must run under the object lock, which every getter calling it holds. Example: block A with
     * lengths 50 to 200 and block B with lengths 30 to 90 give a global minimum of 30 and a
     * maximum of 200.
     */
    private void updateGlobals() {
        if( !updateNeeded )
            return;

        globalMinSequenceLength = Integer.MAX_VALUE;
        for( Integer minLength : blockMinSequenceLengths.values() ) {
            globalMinSequenceLength = Math.min( globalMinSequenceLength, minLength );
        }

        globalMaxSequenceLength = 0;
        for( Integer maxLength : blockMaxSequenceLengths.values() ) {
            globalMaxSequenceLength = Math.max( globalMaxSequenceLength, maxLength );
        }

        // The global sets are cleared and refilled in place, not replaced, so the read-only views
        // handed out earlier keep pointing at current data.
        globalAnnotationKeys.clear();
        for( Set<Object> annotationKeys : blockAnnotationKeys.values() ) {
            globalAnnotationKeys.addAll( annotationKeys );
        }

        globalFeatureTypes.clear();
        for( Set<String> featureTypes : blockFeatureTypes.values() ) {
            globalFeatureTypes.addAll( featureTypes );
        }
        updateNeeded = false;
    }

    public synchronized int getMinSequenceLength() {
        updateGlobals();
        return globalMinSequenceLength;
    }

    public synchronized int getMaxSequenceLength() {
        updateGlobals();
        return globalMaxSequenceLength;
    }

    public synchronized Set<String> getFeatureTypes() {
        updateGlobals();
        return publicGlobalFeatureTypes;
    }

    public synchronized Set<Object> getAnnotationKeys() {
        updateGlobals();
        return publicAnnotationKeys;
    }

    /**
     * The newer value restores all four maps. The older value restores only maximum lengths and
     * feature types, so the min-length and annotation-key maps keep what they held, which is empty
     * on a new instance. Version records which format came in.
     */
    public void restoreState( Object state ) throws ObjectStreamException {
        if( state instanceof DefaultSequenceListStatisticsValue2 ) {
            DefaultSequenceListStatisticsValue2 value = (DefaultSequenceListStatisticsValue2)state;
            blockMinSequenceLengths = value.blockMinSequenceLengths;
            blockMaxSequenceLengths = value.blockMaxSequenceLengths;
            blockFeatureTypes = value.blockFeatureTypes;
            blockAnnotationKeys = value.blockAnnotationKeys;
            version = 1;
        } else {
            DefaultSequenceListStatisticsValue value = (DefaultSequenceListStatisticsValue)state;
            blockMaxSequenceLengths = (Map)value.blockMaxSequenceLengths;
            blockFeatureTypes = (Map)value.blockFeatureTypes;
            version = 0;
        }
        // Forces the next getter to rebuild the global values from the restored maps.
        updateNeeded = true;
    }

    /**
     * Hands the live maps to the value object by assignment, so the value refers to this object's
     * maps rather than copies.
     */
    public Object writeReplace() throws ObjectStreamException {
        if( version == 1 ) {
            DefaultSequenceListStatisticsValue2 value2 = new DefaultSequenceListStatisticsValue2();
            value2.blockMinSequenceLengths = blockMinSequenceLengths;
            value2.blockMaxSequenceLengths = blockMaxSequenceLengths;
            value2.blockFeatureTypes = blockFeatureTypes;
            value2.blockAnnotationKeys = blockAnnotationKeys;
            return value2;
        } else {
            DefaultSequenceListStatisticsValue value = new DefaultSequenceListStatisticsValue();
            value.blockMaxSequenceLengths = blockMaxSequenceLengths;
            value.blockFeatureTypes = blockFeatureTypes;
            return value;
        }
    }
}
