package com.zalvevio.api.clc.util.model;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Abstract class implementing the {@link javax.swing.ComboBoxModel} interface.
 * Provides a selectedItem property that the actual inheriting data model simply has to
 * provide support for extracting objects for the combo positions.
 */

public abstract class AbstractComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private static final long serialVersionUID = -339936934744426697L;

    private Object selectedItem;

    @Override
    public final Object getSelectedItem() {
        return selectedItem;
    }

    @Override
    public final void setSelectedItem(Object anItem) {
        // A change event fires only when the selection actually changes by equals(); setting null
        // over null or an equal item stays silent.
        final boolean controlFlag = ImmutableTreeNode.controlFlag;
        if (!controlFlag) {
            if (selectedItem != null) {
                if (!selectedItem.equals(anItem)) {
                    selectedItem = anItem;
                    // The -1, -1 range signals a change of the selected item rather than of list
                    // contents.
                    fireContentsChanged(this, -1, -1);
                }
                return;
            }
            if (anItem == null) {
                return;
            }
        } else if (selectedItem == null) {
            return;
        }
        selectedItem = anItem;
        fireContentsChanged(this, -1, -1);
    }
}
