/*
 * Exercises two list models by attaching listeners that record each event as a string of its index
 * range, then comparing the recorded list with the expected one. One test checks that replacing a
 * bulk selection fires a single event, and the other checks how a pick model reports growth,
 * shrinking and selection changes.
 */
package com.zalvevio.api.clc.util.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class ModelsTest {

    @Test
    void bulkSelectionIsSetWithOneEventOverOldAndNew() {
        BulkListSelectionModel model = new BulkListSelectionModel();
        model.setSelectionInterval(2, 5);
        List<String> events = new ArrayList<String>();
        // The listener is added after the first selection, so the event for 2-5 is not recorded.
        model.addListSelectionListener(e -> events.add(e.getFirstIndex() + "-" + e.getLastIndex()));
        BitSet bits = new BitSet();
        bits.set(0, 2);
        bits.set(7);
        model.setSelection(bits);
        // The old selection is 2..5 and the new one is 0, 1 and 7, so the one event is expected to
        // span from the lowest index, 0, to the highest, 7.
        assertEquals(Arrays.asList("0-7"), events);
        assertEquals(bits, model.getSelection());
    }

    @Test
    void pickModelReportsSizeChangesAndSelection() {
        ListPickModel model = new ListPickModel(Arrays.asList("a", "b"));
        List<String> events = new ArrayList<String>();
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                events.add("added " + e.getIndex0() + "-" + e.getIndex1());
            }

            public void intervalRemoved(ListDataEvent e) {
                events.add("removed " + e.getIndex0() + "-" + e.getIndex1());
            }

            public void contentsChanged(ListDataEvent e) {
                events.add("changed " + e.getIndex0() + "-" + e.getIndex1());
            }
        });
        // Growing from two items to four is expected to report the new rows 2-3 as added, then all
        // rows 0-3 as changed.
        model.setList(Arrays.asList("a", "b", "c", "d"));
        // Shrinking from four items to one is expected to report rows 1-3 as removed, then row 0
        // as changed.
        model.setList(Arrays.asList("x"));
        model.setSelectedItem("x");
        // Three selection calls produce only two events with both indices -1 in the expected list,
        // so selecting the item that is already selected must fire nothing.
        model.setSelectedItem("x");
        model.setSelectedItem(null);
        assertEquals(Arrays.asList("added 2-3", "changed 0-3", "removed 1-3", "changed 0-0", "changed -1--1", "changed -1--1"), events);
    }
}
