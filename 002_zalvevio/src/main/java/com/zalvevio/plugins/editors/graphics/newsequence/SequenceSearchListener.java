/*
 * Find for a single sequence. A SequenceSearcher over the sequence supplies the hits to the base
 * class, which hands each result to selectRegion.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSearcher;

/**
 * Find in the sequence view: selects the next hit and brings it into view.
 */
class SequenceSearchListener extends AbstractLocalSearchListener {

    private final Sequence sequence;

    SequenceSearchListener(SequenceTypeEditor editor, Sequence sequence) {
        super(editor, new SequenceSearcher(sequence), editor.getSearchModel());
        this.sequence = sequence;
    }

    protected void selectRegion(Region region, boolean all) {
        // When nothing is found, a short "Not found" message is shown and the selection stays as
        // it was.
        if (region == null) {
            postTemporaryText("Not found");
            return;
        }
        // The inherited isSelecting flag is true only while this method sets the selection and
        // fires the centring event.
        isSelecting = true;
        clearText();
        sequence.getSelection().setRegion(region);
        // The centre-selection event asks the views of this sequence to scroll the new hit into
        // sight.
        sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
        isSelecting = false;
    }
}
