package com.zalvevio.api.clc.gui.components.listselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model over its own copy of the items.
 */
public class ArrayListModel<T> extends AbstractListModel {

    private static final long serialVersionUID = 1L;

    private final List<T> items;

    public ArrayListModel(Collection<? extends T> items) {
        // Copied, so later changes to the caller's collection do not reach the model.
        this.items = new ArrayList<T>(items);
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.get(index);
    }

    /** Takes the new items; fires nothing (see {@link #fireAllChanged()}). */
    public void replaceBy(List<T> newItems) {
        // The size may change here with no event until fireAllChanged.
        items.clear();
        items.addAll(newItems);
    }

    public void fireAllChanged() {
        // One event covers the whole list; on an empty list the range is 0 to −1.
        fireContentsChanged(this, 0, getSize() - 1);
    }
}
