package com.zalvevio.api.clc.editors.dotplot;

import java.awt.Color;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * The dot plot view's side panel settings: the colour gradient the scores are drawn in, white
 * for the lowest score to black for the highest, and where it starts and ends.
 */
public class DotPlotSidePanelModel extends SidePanelModel {

    private static final String ID = "dot_plot_gradient";
    private static final String START = "start";
    private static final String END = "end";

    /**
     * The defaults 0 and 1 match the gradient's initial limits.
     */
    private float colorGradientStart;
    private float colorGradientEnd = 1;
    private final ColorGradientModel colorGradientModel = new ColorGradientModel(Color.WHITE, Color.BLACK, 0, 1);

    public DotPlotSidePanelModel() {
        super(ID);
    }

    public String getId() {
        return ID;
    }

    public ColorGradientModel getColorGradientModel() {
        return colorGradientModel;
    }

    public void setColorGradientStart(float start) {
        colorGradientStart = start;
    }

    public void setColorGradientEnd(float end) {
        colorGradientEnd = end;
    }

    protected void loadModel(State state) {
        // Missing values load as 0 and 1. They go to the gradient, not to the fields that
        // saveModel writes.
        colorGradientModel.setLimits(state.get(START, Float.class, 0f), state.get(END, Float.class, 1f));
    }

    protected State saveModel() {
        State state = new State();
        // The saved values are those last given to the setters.
        state.put(START, colorGradientStart);
        state.put(END, colorGradientEnd);
        return state;
    }
}
