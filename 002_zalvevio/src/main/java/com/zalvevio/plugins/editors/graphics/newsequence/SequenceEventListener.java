/*
 * Reacts to changes on the sequence shown in a SequenceEditorPanel by scrolling, rebuilding or
 * centring the panel, and repaints the editor after every event. Selection changes scroll to the
 * active position. Feature events and residue-replacement events hand block updates to
 * Edt.execute. A centre-selection event centres on the start of the selected region. Each
 * instanceof test is separate, so an event that matches several types runs every matching branch.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

/**
 * Handles sequence events.
 */
class SequenceEventListener implements ObjectListener {

    /**
     * The panel that created this listener through createListener; its mouseHandler and editor are
     * read on every event.
     */
    final SequenceEditorPanel panel;

    SequenceEventListener(SequenceEditorPanel panel) {
        this.panel = panel;
    }

    public void eventOccurred(ObjectEvent objectEvent) {
        if (objectEvent instanceof SequenceSelectionChangedEvent) {
            // The selection comes from the event's sequence, not from the panel.
            final SequenceSelection selection = ((SequenceEvent)objectEvent).getSequence().getSelection();
            // follow the active position unless the selection is being dragged with the mouse
            if (selection.getActivePosition() != null
                    && !panel.mouseHandler.isDragging() && panel.editor.shouldFollowSelection()) {
                panel.scrollTo(selection.getActivePosition().position, SequenceIndexer.LOCATOR);
            }
        }
        if (objectEvent instanceof SequenceFeatureEvent) {
            // Blocks are recreated only when the panel needs it, but feature types are refreshed
            // either way.
            Edt.execute(new Runnable() {

                public void run() {
                    if (panel.needsBlockRecreation()) {
                        panel.editor.recreateBlocksAndUpdateEditor();
                    }
                    panel.editor.updateFeatureTypes();
                }
            });
        }
        if (objectEvent instanceof SequenceResiduesReplacedEvent) {
            Edt.execute(new Runnable() {

                public void run() {
                    if (panel.needsBlockRecreation()) {
                        panel.editor.recreateBlocksAndUpdateEditor();
                        // After recreation the revalidate step is skipped, unlike the feature
                        // branch, which always goes on to updateFeatureTypes.
                        return;
                    }
                    panel.editor.revalidateBlocksAndUpdateEditor();
                }
            });
        }
        if (objectEvent instanceof SequenceCenterSelectionEvent) {
            Region region = ((SequenceCenterSelectionEvent)objectEvent).getSequence().getSelection().getRegion();
            if (region != null) {
                // Centres on the minimum of the region's first position.
                panel.centerOn(region.getFirstPos().getMin(), SequenceIndexer.LOCATOR);
            }
        }
        // Repaint runs for every event, including those that match no branch. It is called
        // directly here, not inside the Runnables given to Edt.execute.
        panel.editor.repaint();
    }
};
