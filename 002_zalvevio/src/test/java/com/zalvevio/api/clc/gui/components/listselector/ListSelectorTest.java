/*
 * Tests the list selector models. Through the presentation model, picking moves selected items
 * from the base list to the pick list, and titles count them with the given format strings.
 * Actions are enabled by the current selection, and unpicked items return in base order. Directly
 * on the models, changes to the available items keep the base order for unselected items, or
 * reorder the selected items in the ordered model.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

class ListSelectorTest {

    /**
     * Copies a list model into a List so whole contents can be compared.
     */
    private static List<Object> items(ListModel model) {
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) {
            result.add(model.getElementAt(i));
        }
        return result;
    }

    @Test
    void pickUnpickAndMoveThroughThePresentationModel() {
        DefaultListSelectorModel<String> model = new DefaultListSelectorModel<String>(Arrays.asList("A", "B", "C", "D"));
        // The first format is for the base title, here the base count of the total, "4 of 4". The
        // second is for the pick title, which reads "2/4" after two are picked.
        DefaultListSelectorPresentationModel pm = new DefaultListSelectorPresentationModel(model, "%d of %d", "%d/%d");
        assertEquals("4 of 4", pm.getBaseListTitle().getValue());
        // Nothing is selected, so picking is disabled.
        assertFalse(pm.getPickAction().isEnabled());

        // Selects B and C, which the pick action then moves to the pick list.
        pm.getBaseListSelectionModel().setSelectionInterval(1, 2);
        pm.getPickAction().actionPerformed(null);
        assertEquals(Arrays.asList("B", "C"), items(pm.getPickListModel()));
        assertEquals(Arrays.asList("A", "D"), items(pm.getBaseListModel()));
        assertEquals("2/4", pm.getPickListTitle().getValue());

        // Selecting C, the last pick-list item, clears the base selection. Move up is enabled, and
        // move down is not, because C is already last.
        pm.getPickListSelectionModel().setSelectionInterval(1, 1);
        assertTrue(pm.getBaseListSelectionModel().isSelectionEmpty(), "selecting in one list clears the other");
        assertTrue(pm.getMoveUpAction().isEnabled());
        assertFalse(pm.getMoveDownAction().isEnabled());
        // C moves above B, and the selection follows it to index 0.
        pm.getMoveUpAction().actionPerformed(null);
        assertEquals(Arrays.asList("C", "B"), items(pm.getPickListModel()));
        assertTrue(pm.getPickListSelectionModel().isSelectedIndex(0));

        // Activating row 0 (C) of the pick list unpicks it, and C returns between A and D rather
        // than at the end.
        pm.getRowListener().rowActivated(pm.getPickListModel(), 0);
        assertEquals(Arrays.asList("A", "C", "D"), items(pm.getBaseListModel()));
        // The unpick action returns B, restoring all four items in base order.
        pm.getUnpickAction().actionPerformed(null);
        assertEquals(Arrays.asList("A", "B", "C", "D"), items(pm.getBaseListModel()));
    }

    @Test
    void newAvailableItemsKeepBaseOrder() {
        // Made with A and C, then given A, B and C as available. The unselected list shows all
        // three in the new available order.
        DefaultListSelectorModel<String> model = new DefaultListSelectorModel<String>(Arrays.asList("A", "C"));
        model.setAvailableItems(Arrays.asList("A", "B", "C"));
        assertEquals(Arrays.asList("A", "B", "C"), items(model.getUnselectedItems()));
        // After this select and deselect round trip, the unselected items are back to A, B, C in
        // base order.
        model.select(1, 2);
        model.deselect(0, 1);
        assertEquals(Arrays.asList("A", "B", "C"), items(model.getUnselectedItems()));

        // With the ordered model, the selected items follow the new available order, C before A.
        // The rearrangement {1, 0} then swaps them to A, C.
        OrderedListSelectorModel<String> ordered = new OrderedListSelectorModel<String>(Arrays.asList("A", "C"));
        ordered.select(0, 2);
        ordered.setAvailableItems(Arrays.asList("C", "B", "A"));
        assertEquals(Arrays.asList("C", "A"), items(ordered.getSelectedItems()));
        ordered.permuteSelected(com.zalvevio.api.base.math.permutation.PermutationTools.getRearrangement(new int[] {1, 0}));
        assertEquals(Arrays.asList("A", "C"), items(ordered.getSelectedItems()));
    }
}
