package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.base.math.misc.Pair;

/**
 * Follows the blocks of a list kept in blocks (e.g. to keep figures over the whole list).
 */
public interface BlockChangeListener<T> {

    /**
     * Called before any block callbacks, so the listener can query the list, such as its block
     * sizes.
     */
    void setBlockChangeSubject(AbstractLazyIoList<T> list);

    void blockDiscarded(String blockId);

    void blockChanged(String blockId, List<T> block);

    /** All blocks anew, as (block id, elements). */
    void blocksChanged(Iterator<Pair<String, List<T>>> blocks);

    /**
     * After this the old id no longer names any block.
     */
    void blockReceivedNewID(String oldId, String newId);
}
