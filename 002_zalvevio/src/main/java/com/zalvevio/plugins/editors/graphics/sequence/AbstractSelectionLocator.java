/*
 * Keeps the indexer a search runs over and turns it into a search start; subclasses choose the
 * sequence locator and the region start within it.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

/**
 * A selection locator over the sequences of an indexer.
 */
public abstract class AbstractSelectionLocator implements SelectionLocator {

    private MultiIndexer indexer;

    public void setIndexer(MultiIndexer indexer) {
        this.indexer = indexer;
    }

    protected abstract SequenceLocator findSequenceLocator(MultiIndexer indexer);

    protected abstract int getRegionStart(MultiIndexer indexer, SequenceLocator sequenceLocator);

    public SequenceLocator getSequenceLocator() {
        return findSequenceLocator(indexer);
    }

    /**
     * Gives -1 without asking the subclass when no sequence is found; setIndexer must have run
     * first, as the indexer is passed on as it is.
     */
    public int getStart() {
        SequenceLocator locator = getSequenceLocator();
        return locator == null ? -1 : getRegionStart(indexer, locator);
    }
}
