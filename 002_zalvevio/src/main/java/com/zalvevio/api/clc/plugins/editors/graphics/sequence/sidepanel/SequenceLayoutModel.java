package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * How a sequence view lays out its residues: wrapped into rows or on one line, spacing, and
 * where the ruler counts from.
 */
public class SequenceLayoutModel extends SidePanelModel {

    /**
     * The constructor's values are the factory values, so setToFactory goes back to how the view
     * was made.
     */
    private final boolean factoryTicksOnPositiveStrand;
    private final boolean factoryExpanded;
    private boolean ticksOnPositiveStrand;
    private boolean expanded;
    private SpacingMode spacingMode = SpacingMode.NO_SPACING;
    /**
     * Zero-based: 0 numbers the first residue 1, and 4 numbers the fifth residue 1; the view shows
     * tickStart + 1.
     */
    private int tickStart;

    /**
     * @param editor the view laid out (may be null)
     * @param ticksOnPositiveStrand whether the ruler counts up along the sequence
     * @param expanded whether the residues wrap into rows
     */
    public SequenceLayoutModel(SequenceTypeEditor editor, boolean ticksOnPositiveStrand, boolean expanded) {
        super("sequence_layout");
        this.factoryTicksOnPositiveStrand = ticksOnPositiveStrand;
        this.factoryExpanded = expanded;
        this.ticksOnPositiveStrand = ticksOnPositiveStrand;
        this.expanded = expanded;
    }

    public String getId() {
        return "sequence_layout";
    }

    /** The position the ruler numbers 1. */
    public int getTickStart() {
        return tickStart;
    }

    public void setTickStart(int tickStart) {
        this.tickStart = tickStart;
        fireModelChanged();
    }

    public boolean isTicksOnPositiveStrand() {
        return ticksOnPositiveStrand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        fireModelChanged();
    }

    public SpacingMode getSpacingMode() {
        return spacingMode;
    }

    public void setSpacingMode(SpacingMode spacingMode) {
        this.spacingMode = spacingMode;
        fireModelChanged();
    }

    /**
     * All fields are reset directly so listeners hear one change.
     */
    public void setToFactory() {
        ticksOnPositiveStrand = factoryTicksOnPositiveStrand;
        expanded = factoryExpanded;
        spacingMode = SpacingMode.NO_SPACING;
        tickStart = 0;
        fireModelChanged();
    }

    protected void loadModel(State state) {
        // Only tickStart is saved, 0 when absent; wrapping, strand and spacing keep their current
        // values.
        tickStart = state.get("tickStart", Integer.class, 0);
    }

    protected State saveModel() {
        State state = new State();
        state.put("tickStart", tickStart);
        return state;
    }
}
