package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ListModel;

/**
 * A class defining a model used by an ListSelector, where items can be selected, deselected
 * and ordered through permutations.
 * <BR><BR>
 * The model is a compound of {@link ArrayListModel ListModels} and {@link IntegerListModel IntegerListModels} connected
 * in layers on top of the available items.
 * <BR><BR>
 * NOT Threaded. 
 */
public class OrderedListSelectorModel <T> extends AbstractListSelectorModel<T> {
	
	private static final String invalidPermutationMessage = "";

	/** 
	 * Model containing only the available items.  
	 */  
	private final ArrayListModel<T> availableItems;
	
	private final IntegerListModel orderedAvailableItems;

	/** 
	 * IntegerListModel containing Integers referencing the components in the orderedAvailableItems model.  
	 * The model contains indexes of the items which are not selected in the model.
	 */  
	private final IntegerListModel unselectedItems;
	/** 
	 * IntegerListModel containing Integers referencing the components in the orderedAvailableItems model.  
	 * The model contains indexes of the items which are selected in the model.
	 */  
	private final IntegerListModel selectedItems;
	
	
	/**
	 * Creates a new OrderedListSelectorModel
	 * @param availableItems the list of available items
	 */
	public OrderedListSelectorModel(List<? extends T> availableItems) {
		this.availableItems = new ArrayListModel<T>(availableItems);
		this.orderedAvailableItems = new IntegerListModel(this.availableItems, IntegerCollections.mutableListOf(ArrayTools.createStepFilled(availableItems.size(),0 ,1)), false);
		this.unselectedItems = new IntegerListModel(orderedAvailableItems, IntegerCollections.mutableListOf(ArrayTools.createStepFilled(availableItems.size(),0 ,1)), true);
		this.selectedItems = new IntegerListModel(orderedAvailableItems, IntegerCollections.mutableListOf(), true);
	}

	@Override
	public void setAvailableItems(Collection<? extends T> newAvailableItems) {
		List<T> newAvailableItemList = new ArrayList<T>(newAvailableItems);
		IntegerList newSelectedItems = IntegerCollections.mutableListOf();
		IntegerList newUnselectedItems = IntegerCollections.mutableListOf();

		for (int i = 0, n = selectedItems.getSize(); i < n; i++) {
			int index = newAvailableItemList.indexOf(selectedItems.getElementAt(i));
			if (index < 0) {
				continue;
			}
			newSelectedItems.add(index);
		}
		for (int i = 0, n = unselectedItems.getSize(); i < n; i++) {
			int index = newAvailableItemList.indexOf(unselectedItems.getElementAt(i));
			if (index < 0) {
				continue;
			}
			newUnselectedItems.add(index);
		}

		// items not known before are added as unselected
		for (int index = 0, n = newAvailableItemList.size(); index < n; index++) {
			if (newSelectedItems.contains(index)) {
				continue;
			}
			if (newUnselectedItems.contains(index)) {
				continue;
			}
			newUnselectedItems.add(index);
		}
		
		// both lists keep the order of the (reset) ordered available items
		newSelectedItems.sort();
		newUnselectedItems.sort();
		availableItems.replaceBy(newAvailableItemList);
		orderedAvailableItems.replaceBy(IntegerCollections.mutableListOf(ArrayTools.createStepFilled(newAvailableItemList.size(), 0, 1)));
		unselectedItems.replaceBy(newUnselectedItems);
		selectedItems.replaceBy(newSelectedItems);

		availableItems.fireAllChanged();
		orderedAvailableItems.fireAllChanged();
		unselectedItems.fireAllChanged();
		selectedItems.fireAllChanged();

		fireChangeEvent();
	}

	/**
	 * @return the ListModel containing the available items
	 */
	@Override
	public ListModel getAvailableItems() {
		return availableItems;
	}
	
	/**
	 * @return the orderedAvailableItems
	 */
	public IntegerListModel getOrderedAvailableItems() {
		return orderedAvailableItems;
	}

	/**
	 * @return IntegerListModel containing indexes for all selected items
	 */
	@Override
	public IntegerListModel getSelectedItems() {
		return selectedItems;
	}
	/**
	 * @return IntegerListModel containing indexes for all unselected items
	 */
	public IntegerListModel getUnselectedItems() {
		return unselectedItems;
	}
	/**
	 * Select the items in the interval <code>[from,to)</code>
	 * in the <code>unselected</code> list.
	 * @param from index for the item in the <code>unselected</code> list
	 * to the left of the first selected items, Must be within: <code>[0,unselected.length)</code>.
	 * @param to index for the items in the <code>unselected</code> list
	 * to the right of the last selected item, Must be within: <code>[0,unselected.length]</code>.
	 */
	@Override
	public void select(int from, int to) {
		move(unselectedItems, from, to, selectedItems);
	}
	
	/**
	 * Deselect the items in the interval <code>[from,to)</code>
	 * in the <code>selected</code> list.
	 * @param from index for the item in the <code>selected</code> list
	 * to the left of the first selected items, Must be within: <code>[0,selected.length)</code>.
	 * @param to index for the items in the <code>selected</code> list
	 * to the right of the last selected item, Must be within: <code>[0,selected.length]</code>.
	 */
	public void deselect(int from, int to) {
		move(selectedItems, from, to, unselectedItems);
	}
	
	/**
	 * Permutes the current order among the selected elements.
	 * The <code>permutation</code> shall permute all selected
	 * elements.
	 * <BR>
	 * One event generated.
	 * @param permutation the permutation.
	 * @throws IllegalArgumentException if <code>permutation</code> is not
	 * a rearrangement.
	 */
	 
	@Override
	public void permuteSelected(Permutation permutation) {
		if (!permutation.isRearrangement()) {
		    throw new IllegalArgumentException(invalidPermutationMessage);
		}
		if (permutation.isIdentity()) {
			return;
		}
		int[] newPermutation = new int[orderedAvailableItems.getSize()];
		for (int i = 0; i < newPermutation.length; ++i) {
			newPermutation[i] = i;
		}
		for (int i = 0; i < permutation.getNewLength(); ++i) {
			int newId = permutation.getNewId(i);
			if (newId == i) {
				continue;
			}
			newPermutation[selectedItems.getBaseIndex(i)] = selectedItems.getBaseIndex(newId);
		}
		Permutation p = PermutationTools.getPermutation(newPermutation, newPermutation.length);
		orderedAvailableItems.permute(p);
		selectedItems.fireAllChanged();

		fireChangeEvent();
	}
	
}
