package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.util.ArrayTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Abstract base class for implementing {@link ListSelectorModel} instances.
 * More convenient than implementing the interface directly, as {@link AbstractListSelectorModel}
 * contains implementations of <code>{add,remove}ChangeListener</code> and <code>move</code>.
 * 
 * @param <T> the type of objects in the model
 */
public abstract class AbstractListSelectorModel<T> implements ListSelectorModel<T> {

    /*======================================================================
     * Variables
     *====================================================================*/
    private final ChangeEvent changeEvent =
         new ChangeEvent(this);
    private final List<ChangeListener> changeListeners =
        new CopyOnWriteArrayList<ChangeListener>();

    /*======================================================================
     * Interface
     *====================================================================*/

    public final void addChangeListener(final ChangeListener change) {
        changeListeners.add(change);
    }

    public final void removeChangeListener(final ChangeListener change) {
        changeListeners.remove(change);
    }

    /**
     * Fires a change event to all observing {@link ChangeListener} instances.
     */
    protected final void fireChangeEvent() {
        for (ChangeListener listener : changeListeners) {
            listener.stateChanged(changeEvent);
        }
    }

    /**
     * Move elements in the range <code>fromIndex</code> (inclusive),
     * <code>toIndex</code> (exclusive) from source to target.
     *
     * @param source the model the elements are taken from
     * @param fromIndex lower range index into <code>source</code>, inclusive
     * @param toIndex upper range index into <code>source</code>, exclusive
     * @param target the model the elements are added to
     */
    protected final void move(final IntegerListModel source,
                              final int fromIndex, final int toIndex,
                              final IntegerListModel target) {
        // check the range so we don't accidentally do anything in case of out-of-range values
        ArrayTools.checkRangeArgs(source.getSize(), fromIndex, toIndex);

        if (fromIndex == toIndex) {
            // empty range, nothing to move
            return;
        }

        int[] copy = new int[toIndex - fromIndex];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = source.getBaseIndex(fromIndex + i);
        }
        source.remove(fromIndex, toIndex);
        target.add(copy);
        fireChangeEvent();
    }
}
