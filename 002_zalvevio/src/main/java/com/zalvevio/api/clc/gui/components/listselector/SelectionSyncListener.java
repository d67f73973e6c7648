/*
 * Keeps the two list selections from coexisting: when one selection model gains a non-empty
 * selection, this listener clears the other. The owner's enablement is refreshed on every event,
 * including the nested one caused by that clearing.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tracks which model is the 'active' one and clears the selection
 * in the 'inactive' model.
 */
class SelectionSyncListener implements ListSelectionListener {

    /**
     * Set while this listener clears the other model, so the event that the clearing fires back
     * into this shared listener does not start another round of clearing.
     */
    private boolean isClearingSelectionInOtherModel;
    
    final DefaultListSelectorPresentationModel owner;

    SelectionSyncListener(DefaultListSelectorPresentationModel owner) {
        this.owner = owner;
        this.isClearingSelectionInOtherModel = false;
    }

    public void valueChanged(final ListSelectionEvent e) {
        // Runs before the re-entry check, so enablement also tracks the nested event from
        // clearing.
        owner.updateEnablement();
        if(isClearingSelectionInOtherModel)
            return;
        isClearingSelectionInOtherModel = true;
        if(e.getSource() == owner.baseListSelectionModel) {
            if(!owner.baseListSelectionModel.isSelectionEmpty()) {
                owner.pickListSelectionModel.clearSelection();
            }
        } else if (e.getSource() == owner.pickListSelectionModel) {
            if(!owner.pickListSelectionModel.isSelectionEmpty()) {
                owner.baseListSelectionModel.clearSelection();
            }
        }
        isClearingSelectionInOtherModel = false;
    }

}
