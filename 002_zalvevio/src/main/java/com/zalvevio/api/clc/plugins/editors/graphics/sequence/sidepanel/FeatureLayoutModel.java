package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Whether and how the annotations are drawn.
 */
public class FeatureLayoutModel extends SidePanelModel {

    private boolean showAnnotations = true;

    public FeatureLayoutModel() {
        super("feature_layout");
    }

    public String getId() {
        return "feature_layout";
    }

    public boolean isShowAnnotations() {
        return showAnnotations;
    }

    public void setShowAnnotations(boolean showAnnotations) {
        this.showAnnotations = showAnnotations;
        fireModelChanged();
    }

    public void setToFactory() {
        setShowAnnotations(true);
    }

    protected void loadModel(State state) {
        showAnnotations = state.get("show", Boolean.class, true);
    }

    protected State saveModel() {
        State state = new State();
        state.put("show", showAnnotations);
        return state;
    }
}
