/*
 * Finds the current selection inside a sequence list for the base selection-locating logic.
 * setSequenceList must be called before the locator is used, because it both stores the list and
 * installs the matching indexer. findSequenceLocator chooses the active sequence only when that
 * sequence has a selected region. getRegionStart then reports where that region begins.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public class SequenceListLocator extends AbstractSelectionLocator implements SelectionLocator {
    private SequenceList sequenceList;

    public void setSequenceList(SequenceList sequenceList) {
        this.sequenceList = sequenceList;
        this.setIndexer(new SequenceListIndexer(sequenceList));
    }
    /**
     * The located SequenceLocator must be an IndexSequenceLocator; its public index field is
     * returned.
     */
    public int getIndex() {
        return ((IndexSequenceLocator) getSequenceLocator()).index;
    }

    @Override
    protected SequenceLocator findSequenceLocator(MultiIndexer indexer) {
        Sequence activeSequence = this.sequenceList.getActiveSequence();
        // Returning null when there is no active sequence, or when it has no selection, tells the
        // base class there is nothing to locate.
        if (activeSequence == null) {
            return null;
        }
        else if (activeSequence.getSelection().getRegion()!=null) {
            return indexer.getSequenceLocator(activeSequence);
        } else {
            return null;
        }
    }

    @Override
    protected int getRegionStart(MultiIndexer indexer, SequenceLocator sequenceLocator) {
        Region region = indexer.getSequence(sequenceLocator).getSelection().getRegion();
        // Gives -1 when the sequence has no selection region; otherwise it gives the minimum first
        // position of the region's first interval.
        if (region == null)
            return -1;
        else
            return region.getIntervalAt(0).getFirstPos().getMin();
    }

}
