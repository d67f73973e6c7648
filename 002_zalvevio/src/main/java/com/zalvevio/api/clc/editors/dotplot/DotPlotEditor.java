/*
 * Builds the dot plot view's drawing root and two sliders in the preference panel that set the
 * colour gradient limits of the side panel model it shares with the drawing node. Slider positions
 * are hundredths of the gradient's 0-to-1 range.
 */
package com.zalvevio.api.clc.editors.dotplot;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.zalvevio.api.clc.editors.graph.NodeGraphicsEditor;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DotPlot;

/**
 * The dot plot view: the plot with its axes, title and axis names (click one to change it), and
 * a side panel that sets where the colour gradient starts and ends.
 */
public class DotPlotEditor extends NodeGraphicsEditor {

    private final DotPlotSidePanelModel model = new DotPlotSidePanelModel();

    protected ChildDrawingNode createRootNode(ClcObject object) {
        final ColorGradientModel gradient = model.getColorGradientModel();
        // Starts each slider at the gradient's current limit, e.g. a start of 0.25 gives position
        // 25.
        final JSlider start = new JSlider(0, 100, Math.round(gradient.getStart() * 100));
        final JSlider end = new JSlider(0, 100, Math.round(gradient.getEnd() * 100));
        ChangeListener limits = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Keeps the end at least one hundredth above the start: start 80 with end 50 sets
                // limits 0.8 and 0.81, while the end slider itself stays at 50.
                gradient.setLimits(start.getValue() / 100f, Math.max(start.getValue() + 1, end.getValue()) / 100f);
            }
        };
        start.addChangeListener(limits);
        end.addChangeListener(limits);
        getPreferencePanel().setLayout(new BoxLayout(getPreferencePanel(), BoxLayout.Y_AXIS));
        getPreferencePanel().add(new JLabel("Gradient start"));
        getPreferencePanel().add(start);
        getPreferencePanel().add(new JLabel("Gradient end"));
        getPreferencePanel().add(end);
        // The node gets the same model, so slider changes reach the drawing through its gradient.
        return new DotPlotNode(model, (DotPlot) object, this);
    }

    public DotPlotSidePanelModel getSidePanelModel() {
        return model;
    }
}
