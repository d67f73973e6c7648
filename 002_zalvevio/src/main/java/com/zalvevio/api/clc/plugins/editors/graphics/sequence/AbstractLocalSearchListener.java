package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

/**
 * Finds the text of a view's search model and selects what it finds. Listening to the object
 * shown, it forgets the last hit when the user changes the selection.
 */
public abstract class AbstractLocalSearchListener implements ObjectListener, SearchModel.SearchListener {

    protected final Searcher searcher;
    private final SearchModel searchModel;
    /** Set while the listener itself changes the selection. */
    protected boolean isSelecting;

    protected AbstractLocalSearchListener(SequenceTypeEditor editor, Searcher searcher, SearchModel searchModel) {
        this.searcher = searcher;
        this.searchModel = searchModel;
        // Registers itself as soon as it is constructed, so cleanup must be called to unregister.
        searchModel.addSearchListener(this);
    }

    /** Selects a hit (null: none was found); {@code all} selects it in all sequences. */
    protected abstract void selectRegion(Region region, boolean all);

    public void search(SearchModel model) {
        // A null result from findNext is passed on and means no hit.
        selectRegion(searcher.findNext(model.getSearchText()), false);
    }

    /** Shows a text under the search field until the next search. */
    protected void postTemporaryText(String text) {
        searchModel.setStatus(text);
    }

    protected void clearText() {
        searchModel.setStatus("");
    }

    public void eventOccurred(ObjectEvent event) {
        // Only selection changes clear the status text, and only those the listener did not make
        // itself. Subclasses set isSelecting around their own selection changes.
        if (!isSelecting && event instanceof com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent) {
            clearText();
        }
    }

    public void cleanup() {
        searchModel.removeSearchListener(this);
    }
}
