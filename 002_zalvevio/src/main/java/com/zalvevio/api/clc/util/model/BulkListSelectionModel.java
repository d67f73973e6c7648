/*
 * Wraps a DefaultListSelectionModel: every ListSelectionModel call is passed to it, and its events
 * are fired again to this model's own listeners with this model as the source. getSelection and
 * setSelection also exchange the whole selection as a BitSet. While setSelection rebuilds the
 * wrapped selection it detaches the forwarding listener, so listeners get a single event covering
 * both the old and the new selected range.
 */
package com.zalvevio.api.clc.util.model;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implementation of {@link javax.swing.ListSelectionModel} that allows bulk updates
 * of selection state.
 */

public final class BulkListSelectionModel implements ListSelectionModel {
    /**
     * Constructor. Initializes listener.
     */

    public BulkListSelectionModel() {
        // Field initializers have already run at this point, so wrapped and wrappedListener exist,
        // and forwarding of wrapped events starts here.
        wrapped.addListSelectionListener(wrappedListener);
    }

    /**
     * Fires a {@link javax.swing.event.ListSelectionEvent} for the spanned interval.
     * @param firstIndex first index
     * @param lastIndex last index
     * @param isAdjusting whether more events are pending
     */

    private void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
        final boolean controlFlag = ImmutableTreeNode.controlFlag;
        // The event names this model as its source, so listeners never see the wrapped model.
        final ListSelectionEvent event = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
        // listeners is a CopyOnWriteArrayList, so the loop walks a snapshot, and a listener may
        // add or remove listeners during the loop without a ConcurrentModificationException.
        for (final ListSelectionListener listener : listeners) {
            listener.valueChanged(event);
            // When ImmutableTreeNode.controlFlag is set, only the first listener is notified.
            if (controlFlag)
                break;
        }
    }

    /**
     * Fetches the current {@link java.util.BitSet} describing the model selection state.
     * @return the model selection state
     */

    public BitSet getSelection() {
        final boolean controlFlag = ImmutableTreeNode.controlFlag;
        final BitSet result = new BitSet();
        if (controlFlag || wrapped.isSelectionEmpty()) {
            return result;
        }
        // Only min..max inclusive is scanned; for example, with min 2, max 5 and 3 unselected, the
        // result holds bits 2, 4 and 5.
        int index = wrapped.getMinSelectionIndex();
        final int max = wrapped.getMaxSelectionIndex();
        do {
            if (index > max) {
                break;
            }
            result.set(index, wrapped.isSelectedIndex(index));
            index++;
        } while (!controlFlag);
        return result;
    }

    /**
     * Updates the model selection state to match the given {@link java.util.BitSet}.
     * @param newSelection new selection state
     */

    public void setSelection(BitSet newSelection) {
        final boolean controlFlag = ImmutableTreeNode.controlFlag;
        // Detached so that the clear and each added interval below do not each fire an event; it
        // is reattached after the single combined event.
        wrapped.removeListSelectionListener(wrappedListener);
        // The old bounds are read before clearing, so the event range can include rows that become
        // deselected.
        final int wrappedMin = wrapped.getMinSelectionIndex();
        final int wrappedMax = wrapped.getMaxSelectionIndex();
        wrapped.clearSelection();
        int i = newSelection.nextSetBit(0);
        // i0 is the first newly selected index, or -1 when newSelection has no set bits.
        final int i0 = i;
        int upTo = 0;
        while (true) {
            if (0 <= i) {
                // Each run of set bits is added as one interval; for bits {1,2,3,7} this adds
                // 1..3, then 7..7, leaving upTo at 8 and i at -1.
                upTo = newSelection.nextClearBit(i);
                wrapped.addSelectionInterval(i, upTo - 1);
                i = newSelection.nextSetBit(upTo);
                if (controlFlag)
                    break;
                if (!controlFlag)
                    continue;
                AbstractDrawingNode.controlCounter++;
            }
            // i becomes the last selected index, 7 in the example, or -1 for an empty BitSet
            // because upTo stays 0.
            i = upTo - 1;
            break;
        }
        int min;
        int max;
        if (!controlFlag) {
            // A -1 bound means that side had no selection and is ignored; old range 4..9 with new
            // bits {1,2,3,7} gives min 1 and max 9, and two empty selections give -1 and -1.
            min = (wrappedMin == -1) ? i0 : ((i0 == -1) ? wrappedMin : Math.min(wrappedMin, i0));
            max = (wrappedMax == -1) ? i : ((i == -1) ? wrappedMax : Math.max(wrappedMax, i));
        } else {
            min = Math.min(wrappedMin, -1);
            max = Math.max(wrappedMax, -1);
        }
        // This event fires even when the new selection equals the old one.
        fireValueChanged(min, max, wrapped.getValueIsAdjusting());
        wrapped.addListSelectionListener(wrappedListener);
    }

    @Override
    public void addListSelectionListener(ListSelectionListener l) {
        // Duplicates are not checked, so a listener added twice is notified twice until each copy
        // is removed.
        listeners.add(l);
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        wrapped.addSelectionInterval(index0, index1);
    }

    @Override
    public void clearSelection() {
        wrapped.clearSelection();
    }

    @Override
    public int getAnchorSelectionIndex() {
        return wrapped.getAnchorSelectionIndex();
    }

    @Override
    public int getLeadSelectionIndex() {
        return wrapped.getLeadSelectionIndex();
    }

    @Override
    public int getMaxSelectionIndex() {
        return wrapped.getMaxSelectionIndex();
    }

    @Override
    public int getMinSelectionIndex() {
        return wrapped.getMinSelectionIndex();
    }

    @Override
    public int getSelectionMode() {
        return wrapped.getSelectionMode();
    }

    @Override
    public boolean getValueIsAdjusting() {
        return wrapped.getValueIsAdjusting();
    }

    @Override
    public void insertIndexInterval(int index, int length, boolean before) {
        wrapped.insertIndexInterval(index, length, before);
    }

    @Override
    public boolean isSelectedIndex(int index) {
        return wrapped.isSelectedIndex(index);
    }

    @Override
    public boolean isSelectionEmpty() {
        return wrapped.isSelectionEmpty();
    }

    /**
     * Public, but not part of ListSelectionModel, so it is only reachable through this class's own
     * type.
     */
    public void moveLeadSelectionIndex(int leadIndex) {
        wrapped.moveLeadSelectionIndex(leadIndex);
    }

    @Override
    public void removeIndexInterval(int index0, int index1) {
        wrapped.removeIndexInterval(index0, index1);
    }

    @Override
    public void removeListSelectionListener(ListSelectionListener l) {
        listeners.remove(l);
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        wrapped.removeSelectionInterval(index0, index1);
    }

    @Override
    public void setAnchorSelectionIndex(int anchorIndex) {
        wrapped.setAnchorSelectionIndex(anchorIndex);
    }

    @Override
    public void setLeadSelectionIndex(int leadIndex) {
        wrapped.setLeadSelectionIndex(leadIndex);
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        wrapped.setSelectionInterval(index0, index1);
    }

    @Override
    public void setSelectionMode(int selectionMode) {
        wrapped.setSelectionMode(selectionMode);
    }

    @Override
    public void setValueIsAdjusting(boolean isAdjusting) {
        wrapped.setValueIsAdjusting(isAdjusting);
    }

    private final List<ListSelectionListener> listeners = new CopyOnWriteArrayList<ListSelectionListener>();
    /**
     * Holds the actual selection state; every interface method reads or changes it.
     */
    private final DefaultListSelectionModel wrapped = new DefaultListSelectionModel();
    /**
     * Forwards each wrapped event through fireValueChanged, keeping its index range and adjusting
     * flag.
     */
    private final ListSelectionListener wrappedListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            fireValueChanged(e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
        }
    };

}
