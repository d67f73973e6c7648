package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListModel;

/**
 * Default implementation of {@link ListSelectorModel}
 * 
 * @param <T> the type of objects in the model
 */
public class DefaultListSelectorModel<T> extends AbstractListSelectorModel<T> {

    /*======================================================================
     * Variables
     *====================================================================*/

    private final ArrayListModel<T> availableItems;
    private final IntegerListModel unselectedItems;
    private final IntegerListModel selectedItems;

    /*======================================================================
     * Construction
     *====================================================================*/

    /**
     * Creates an instance of {@link DefaultListSelectorModel} based on the
     * provided collection of available elements.
     * Initially, all elements are in the unselected list in the order they
     * appear in <code>availableItems</code>.
     * @param availableItems the initially available elements
     */
    public DefaultListSelectorModel(final Collection<? extends T> availableItems) {
        this.availableItems = new ArrayListModel<T>(availableItems);
        this.unselectedItems = new IntegerListModel(this.availableItems,
                IntegerCollections.mutableListOf(ArrayTools.createStepFilled(availableItems.size(), 0, 1)),
                true);
        this.selectedItems = new IntegerListModel(this.availableItems,
                IntegerCollections.mutableListOf(),
                false);
    }

    /*======================================================================
     * Interface
     *====================================================================*/

    public void setAvailableItems(final Collection<? extends T> items) {
        // be smart about merging unselected & selected lists:
        // keep selected items selected if they are still among the new items
        // and the same with unselected items
        // the new index lists are built completely before any change events are fired
        List<T> newAvailable = new ArrayList<T>(items);
        IntegerList newSelectedIndices = IntegerCollections.mutableListOf();
        IntegerList newUnselectedIndices = IntegerCollections.mutableListOf();

        // first add items selected still available
        for (int oldIdx = 0; oldIdx < selectedItems.getSize(); oldIdx++) {
            T item = (T) this.selectedItems.getElementAt(oldIdx);
            int newIdx = newAvailable.indexOf(item);
            if (newIdx >= 0) {
                newSelectedIndices.add(newIdx);
            }
        }
        // add items unselected still available
        for (int oldIdx = 0; oldIdx < unselectedItems.getSize(); oldIdx++) {
            T item = (T) unselectedItems.getElementAt(oldIdx);
            int newIdx = newAvailable.indexOf(item);
            if (newIdx >= 0) {
                newUnselectedIndices.add(newIdx);
            }
        }
        // add new items as unselected
        for (int newIdx = 0; newIdx < newAvailable.size(); newIdx++) {
            boolean isSelected = newSelectedIndices.contains(newIdx);
            if (!isSelected && !newUnselectedIndices.contains(newIdx)) {
                newUnselectedIndices.add(newIdx);
            }
        }

        // the unselected list keeps the order of the available items
        newUnselectedIndices.sort();
        this.availableItems.replaceBy(newAvailable);
        this.unselectedItems.replaceBy(newUnselectedIndices);
        this.selectedItems.replaceBy(newSelectedIndices);

        availableItems.fireAllChanged();
        unselectedItems.fireAllChanged();
        selectedItems.fireAllChanged();
        fireChangeEvent();
    }

    public ListModel getAvailableItems() {
        return availableItems;
    }

    public IntegerListModel getSelectedItems() {
        return selectedItems;
    }

    public IntegerListModel getUnselectedItems() {
        return unselectedItems;
    }

    public void select(final int fromIndex, final int toIndex) {
        move(unselectedItems, fromIndex, toIndex, selectedItems);
    }


    public void deselect(final int fromIndex, final int toIndex) {
        move(selectedItems, fromIndex, toIndex, unselectedItems);
    }

    public void permuteSelected(final Permutation permutation) {
        if (!permutation.isRearrangement()) {
            throw new IllegalArgumentException(permutationErrorMessage);
        }

        if (permutation.isIdentity()) {
            return;
        }

        selectedItems.permute(permutation);
        fireChangeEvent();
    }

    private static final String permutationErrorMessage = decode("");

    /** Decodes an obfuscated string constant by XOR-ing it with a repeating key. */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
