/*
 * Keeps the search text and a status message for a side panel, firing a model change when either
 * is set, and passes search requests to registered listeners, which read the text and may write
 * back a status. Only the text is saved and restored with the panel state.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * What to find in a view; {@link #search()} asks the listeners to find the next hit.
 */
public class SearchModel extends SidePanelModel {

    /** Finds the text of the model in a view. */
    public interface SearchListener {
        void search(SearchModel model);
    }

    private final List<SearchListener> searchListeners = new ArrayList<SearchListener>();
    private String searchText = "";
    private String status = "";

    public SearchModel() {
        super("search");
    }

    public String getId() {
        return "search";
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        fireModelChanged();
    }

    /** What the last search found, for the user. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        fireModelChanged();
    }

    public void addSearchListener(SearchListener listener) {
        searchListeners.add(listener);
    }

    public void removeSearchListener(SearchListener listener) {
        searchListeners.remove(listener);
    }

    public void search() {
        // Loops over a copy so a listener can remove itself during the callback.
        for (SearchListener listener : new ArrayList<SearchListener>(searchListeners)) {
            listener.search(this);
        }
    }

    public void setToFactory() {
        // Assigned directly so the single fire in setStatus reports both resets.
        searchText = "";
        setStatus("");
    }

    protected void loadModel(State state) {
        // Loading sets the field without firing a change; a missing entry gives the empty text.
        searchText = state.get("text", String.class, "");
    }

    protected State saveModel() {
        State state = new State();
        state.put("text", searchText);
        return state;
    }
}
