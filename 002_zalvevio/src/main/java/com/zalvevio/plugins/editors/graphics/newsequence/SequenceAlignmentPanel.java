/*
 * Supplies the alignment segment used by the sequence editor panel. It passes every constructor
 * argument unchanged to the alignment base and overrides only how the drawing block is made. Each
 * block wraps the sequence owned by the panel given as model view.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentEditorBase;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentPanelBase;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceBlock;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceBlockImpl;

public class SequenceAlignmentPanel extends AlignmentEditorBase {

    public SequenceAlignmentPanel(final PositionProvider positionProvider, final PositionProvider subPositionProvider, final AbstractLinearSequenceTypeEditor editor, final AlignmentPanelBase modelView, final SequenceLocator myLocator, final int spacing, final ChildSizeTracker sizeTracker) {
        super(positionProvider, subPositionProvider, editor, modelView, myLocator, spacing, sizeTracker);
    }

    @Override
    protected SequenceBlock createBlock(final AlignmentPanelBase modelView) {
        // The cast requires the model view to be a SequenceEditorPanel, and any other
        // AlignmentPanelBase throws ClassCastException here. SequenceEditorPanel.createSegment
        // passes itself, so segments made there draw that panel's sequence.
        return new SequenceBlockImpl(((SequenceEditorPanel)modelView).getSequence());
    }
}
