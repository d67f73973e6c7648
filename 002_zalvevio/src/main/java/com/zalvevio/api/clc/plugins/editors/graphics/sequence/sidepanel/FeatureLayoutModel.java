/*
 * Holds whether annotations are drawn and how their names are shown. Each setter fires a change so
 * that listeners redraw. The spread and the position are fixed, and only the show flag is saved
 * and restored.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Whether and how the annotations are drawn.
 */
public class FeatureLayoutModel extends SidePanelModel {

    private boolean showAnnotations = true;
    private FeatureNameMode featureNameMode = FeatureNameMode.RADIAL;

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

    /** Whether the annotations are drawn. */
    public boolean showFeatures() {
        return showAnnotations;
    }

    public FeatureNameMode getFeatureNameMode() {
        return featureNameMode;
    }

    public void setFeatureNameMode(FeatureNameMode featureNameMode) {
        this.featureNameMode = featureNameMode;
        fireModelChanged();
    }

    /**
     * Always COMPACT, and likewise always ON_SEQUENCE below, whatever the other settings are.
     */
    public FeatureSpread getFeatureSpread() {
        return FeatureSpread.COMPACT;
    }

    public FeaturePositionMode getFeaturePositionMode() {
        return FeaturePositionMode.ON_SEQUENCE;
    }

    /**
     * The name mode is set without firing a change, so the single event from setShowAnnotations
     * reports both changes.
     */
    public void setToFactory() {
        featureNameMode = FeatureNameMode.RADIAL;
        setShowAnnotations(true);
    }

    /**
     * A state without the key leaves the annotations shown.
     */
    protected void loadModel(State state) {
        showAnnotations = state.get("show", Boolean.class, true);
    }

    protected State saveModel() {
        State state = new State();
        state.put("show", showAnnotations);
        return state;
    }
}
