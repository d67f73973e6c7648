package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;

import java.util.Collection;

import javax.swing.ListModel;
import javax.swing.event.ChangeListener;

/**
 * Data model for a multi select choice between elements of type {@code T}.
 * The selected elements can be presented in <i>any order</i>. However, the permutation
 * between these elements are always presented in the same consistent order, which is
 * by default the same as {@link #getAvailableItems()}, but can be rearraged by
 * calling {@link #setAvailableItems} or {@link #permuteSelected(com.zalvevio.api.base.math.permutation.Permutation)}.
 * The reason can best be grasped if you think of a permutation on an array of
 * colors. You collect the red and the green colors from the array and permute
 * them. If the elements are read out according to the underlying structure, they
 * will always be <code>[red, green]</code>, regardless of the permutation.
 * For an "integer view" of the permutations, they can consistently be rendered as 
 * permutations of indices into the original array.
 * <br />
 * If the order of the underlying elements is important to the client, the client
 * code should observe to the changes of the sub lists returned by {@link #getSelectedItems}
 * and keep track of it themselves.
 *
 * @param <T> The type of <code>ListSelectorModel</code>'s elements
 */
public interface ListSelectorModel<T> {
    
    /**
     * Updates this model to keep track of the new set of available elements.
     * The selection of the new items is calculated as follows:
     * <ul>
     * <li>Elements of the old selection still available are kept selected.</li>
     * <li>Elements of the old unselected list still available are kept unselected.</li>
     * <li>New elements are automatically put in the unselected list.</li>
     * <li>Obsolete elements are thrown away</li>
     * </ul>
     * @param items the new set of available elements
     */
    public void setAvailableItems(Collection<? extends T>items);
    
    /**
     * Returns a {@link ListModel}, which contains every element of type {@code T}.
     * The items are a superset of the union of the selected and unselected elements.
     * This {@link ListModel} reflects the unsorted order of the elements. I.e. if
     * there is a one-to-one relation between the elements in the unseleted and selected lists
     * and the elements themselves, a data view should be temporally consistent.
     * @return a {@link ListModel} of all available items.
     */
    public ListModel getAvailableItems();

    /**
     * Returns a {@link ListModel}, which contains every element that has been moved to the
     * selected list item.
     * @return a {@link ListModel} of the selected items.
     */
    public ListModel getSelectedItems();

    /**
     * Returns a {@link ListModel}, which contains every element that has not been moved to the
     * selected list item.
     * At first, it contains every item.
     * @return a {@link ListModel} of the unselected items.
     */
    public ListModel getUnselectedItems();

    /**
     * Moves elements in the range <code>fromIndex</code> (inclusive) to <code>toIndex</code> (exclusive) from
     * the set of unselected elements to the set of selected.
     * @param fromIndex lower range index into the current unselected list, inclusive
     * @param toIndex upper range index into the current unselected list, exclusive
     */
    public void select(int fromIndex, int toIndex);

    /**
     * Moves elements in the range <code>fromIndex</code> (inclusive) to <code>toIndex</code> (exclusive) from
     * the set of selected elements to the set of unselected.
     * @param fromIndex lower range index into the current selected list, inclusive
     * @param toIndex upper range index into the current selected list, exclusive
     */
    public void deselect(int fromIndex, int toIndex);

    /**
     * Permutes the list of selected items by the provided permutation {@code perm}.
     * @param perm a permutation mapping elements from the selected list onto elements of the same list.
     * @see Permutation
     */
    public void permuteSelected(Permutation perm);

    /**
     * Adds the specified {@link ChangeListener} to the set of change listeners.
     * @param c the {@link ChangeListener} to add.
     */
    public void addChangeListener(ChangeListener c);

    /**
     * Removes the specified {@link ChangeListener} from the set of change listeners,
     * if present.
     * @param c the {@link ChangeListener} to remove.
     */
    public void removeChangeListener(ChangeListener c);
}
