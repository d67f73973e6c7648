/*
 * Checks a list model of multiplexing linkers: the default instance built from a null string, the
 * bins, lengths and regular expressions derived from its linkers, a serialize-and-parse round
 * trip, and the list-data events fired when rows are replaced, removed or cleared. A recording
 * listener turns each event into a "type:index0-index1" string so that whole event sequences can
 * be compared.
 */
package com.zalvevio.api.clc.util.multiplexing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

import com.zalvevio.api.clc.util.multiplexing.MultiPlexingByTagLinker.LinkerType;

class MultiPlexingTagListModelTest {

    /** Records events as "type:index0-index1". */
    static final class Recorder implements ListDataListener {
        final List<String> events = new ArrayList<String>();

        public void intervalAdded(ListDataEvent e) {
            events.add("added:" + e.getIndex0() + "-" + e.getIndex1());
        }

        public void intervalRemoved(ListDataEvent e) {
            events.add("removed:" + e.getIndex0() + "-" + e.getIndex1());
        }

        public void contentsChanged(ListDataEvent e) {
            events.add("changed:" + e.getIndex0() + "-" + e.getIndex1());
        }
    }

    /**
     * Builds a MULTIPLEX_BARCODE linker whose sample keys are the given strings, in order.
     */
    private static MultiPlexingByTagLinker barcode(String... keys) {
        MultiPlexingByTagLinker l = new MultiPlexingByTagLinker(LinkerType.MULTIPLEX_BARCODE);
        l.setSampleKeys(Arrays.asList(keys));
        return l;
    }

    @Test
    void defaultInstanceRegexAndBins() {
        // A null string is expected to give the default model with two linkers, the first of them
        // a barcode linker.
        MultiPlexingTagListModel model = MultiPlexingTagListModel.createInstanceFromString(null);
        assertEquals(2, model.getSize());
        assertEquals(LinkerType.MULTIPLEX_BARCODE, model.getLinker(0).getType());
        model.updateBarcode(0, Arrays.asList("AC", "GT"));
        ((MultiPlexingByTagLinker) model.getElementAt(1)).setSequence("tt");
        MultiPlexingByTagLinker tag = new MultiPlexingByTagLinker(LinkerType.TAGCOUNT_SEQUENCE);
        tag.setFixedLength(3);
        model.addLinker(tag);
        model.addLinker(barcode("A", "C", "G"));
        assertEquals(6, model.getMaxNumberOfBins());
        assertEquals(3, model.getMaxLengthOfSequence());
        // The sample reads as GT, a key of the first linker, then TT for the sequence set on the
        // second linker, then CAG for the three-residue tag, then C, a key of the last linker.
        assertEquals(true, "GTTTCAGC".matches(model.getRegex()));
        assertEquals(true, "NNTTACGT".matches(model.getRegexSequence()));
        // A linker serialized, parsed back through the string constructor and serialized again
        // must give the same string.
        assertEquals(model.getLinker(0).serializeToString(),
                new MultiPlexingByTagLinker(model.getLinker(0).serializeToString()).serializeToString());
    }

    @Test
    void eventsNameTheChangedRows() {
        MultiPlexingTagListModel model = new MultiPlexingTagListModel();
        MultiPlexingByTagLinker a = barcode("A"), b = barcode("C"), c = barcode("G");
        model.addLinker(a);
        model.addLinker(b);
        model.addLinker(c);
        Recorder r = new Recorder();
        // The listener is attached after the three adds, so only the later changes are recorded.
        model.addListDataListener(r);
        // Replacing row 1 is expected to be a change of that row only. Removing c, then at row 2,
        // gives removed 2-2, and clearing the two rows left gives removed 0-1.
        model.updateLinker(1, barcode("T"));
        model.removeLinker(c);
        model.clear();
        assertEquals(Arrays.asList("changed:1-1", "removed:2-2", "removed:0-1"), r.events);
    }
}
