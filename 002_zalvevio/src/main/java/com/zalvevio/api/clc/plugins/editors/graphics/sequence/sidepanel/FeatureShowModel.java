/*
 * Keeps a shown flag for each annotation type, in insertion order. The setters fire a change so
 * that listeners redraw. Nothing is kept across sessions: loadModel reads nothing and saveModel
 * writes an empty state.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Which annotation types are shown; all are, until hidden.
 */
public class FeatureShowModel extends SidePanelModel {

    private final Map<String, Boolean> shown = new LinkedHashMap<String, Boolean>();

    public FeatureShowModel(List<String> types) {
        super("feature_show");
        setTypes(types);
    }

    public String getId() {
        return "feature_show";
    }

    /** Makes the types those of the object shown, keeping the choice made for each. */
    public void setTypes(Collection<String> types) {
        // Only adds types that are not yet known, marked as shown. Known types keep their flag,
        // and types missing from the new collection stay in the map.
        for (String type : types) {
            if (!shown.containsKey(type)) {
                shown.put(type, Boolean.TRUE);
            }
        }
        fireModelChanged();
    }

    public Set<String> getTypes() {
        return Collections.unmodifiableSet(shown.keySet());
    }

    public boolean shouldShow(String type) {
        // A type that was never added gives null, which is not FALSE, so it counts as shown.
        return !Boolean.FALSE.equals(shown.get(type));
    }

    public void setShouldShow(String type, boolean show) {
        shown.put(type, show);
        fireModelChanged();
    }

    /**
     * Resets only the types already in the map.
     */
    public void setToFactory() {
        for (Map.Entry<String, Boolean> e : shown.entrySet()) {
            e.setValue(Boolean.TRUE);
        }
        fireModelChanged();
    }

    protected void loadModel(State state) {
    }

    protected State saveModel() {
        return new State();
    }
}
