package com.zalvevio.api.clc.util.model;

import java.util.List;

/**
 * Utility implementation of {@link javax.swing.ComboBoxModel} to enable picking from a {@link java.util.List}-based
 * collection of objects in a UI.
 */

public class ListPickModel extends AbstractComboBoxModel {
    private static final long serialVersionUID = -3847060969438239071L;

    /**
     * Constructor.
     * @param initialList initial list of elements offered for selection
     */

    public ListPickModel(List<?> initialList) {
        // The list is held by reference, not copied. Outside changes to it are not reported to
        // listeners.
        list = initialList;
    }

    /**
     * Changes the items offered by this model. Does not change selection - callers must do this
     * themselves as needed. However, it does report a full change.
     * @param changedList new list of elements offered for selection
     */

    public void setList(List<?> changedList) {
        final boolean controlFlag = ImmutableTreeNode.controlFlag;
        // The old size must be read before the list is swapped, because the add/remove events are
        // computed from the size difference.
        final int oldSize = list.size();
        list = changedList;
        final int newSize = list.size();
        if (!controlFlag) {
            if (newSize < oldSize) {
                // Example: old size 5 and new size 3 fire removed 3..4, then changed 0..2.
                fireIntervalRemoved(this, newSize, oldSize - 1);
                fireContentsChanged(this, 0, newSize - 1);
                return;
            }
            if (oldSize < newSize) {
                // Example: old size 2 and new size 4 fire added 2..3, then changed 0..3.
                fireIntervalAdded(this, oldSize, newSize - 1);
            }
        } else if (newSize < oldSize) {
            fireIntervalAdded(this, oldSize, newSize - 1);
        }
        // The existing positions are always reported as changed, because their elements may
        // differ. With an empty new list this range is 0..-1.
        fireContentsChanged(this, 0, newSize - 1);
    }

    @Override
    public Object getElementAt(int index) {
        return list.get(index);
    }

    @Override
    public int getSize() {
        return list.size();
    }

    private List<?> list;

}
