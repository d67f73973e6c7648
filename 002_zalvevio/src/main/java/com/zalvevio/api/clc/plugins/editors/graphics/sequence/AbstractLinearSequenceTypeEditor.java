package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.util.HashSet;
import java.util.Set;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A view that draws sequences along rows of positions.
 */
public abstract class AbstractLinearSequenceTypeEditor extends AbstractSequenceTypeEditor {

    /** The sequences whose annotation types the view offers. */
    protected abstract Sequence[] getShownSequences();

    /** Makes the rows anew (the width or the length changed) and redraws. */
    public abstract void recreateBlocksAndUpdateEditor();

    /** Redraws the rows as they are. */
    public void revalidateBlocksAndUpdateEditor() {
        // Only revalidates and repaints; unlike recreateBlocksAndUpdateEditor, it leaves the rows
        // as they are.
        revalidate();
    }

    /** Whether the view scrolls to the active end of the selection as it moves. */
    public boolean shouldFollowSelection() {
        return true;
    }

    /** Offers the annotation types of the sequences in the side panel. */
    public void updateFeatureTypes() {
        Set<String> types = new HashSet<String>();
        // The types of all shown sequences merge into one set, so each type is offered once.
        for (Sequence s : getShownSequences()) {
            s.collectFeatureTypes(types);
        }
        getFeatureShowModel().setTypes(types);
    }

    public void repaint() {
        getComponent().repaint();
    }
}
