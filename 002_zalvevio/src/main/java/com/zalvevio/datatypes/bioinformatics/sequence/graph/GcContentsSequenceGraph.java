package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import java.io.ObjectStreamException;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.graph.GcContentsSequenceGraphValue;

/**
 * The share of G, C (and S) among the residues in a window around each position; the window is
 * cut short at the sequence's ends.
 */
class GcContentsSequenceGraph extends BaseSequenceGraph implements Replaceable {

    private int windowDiameter;

    /** For the replaceable pattern. */
    GcContentsSequenceGraph() {
    }

    /** @param windowDiameter how many residues on each side of a position the window takes */
    GcContentsSequenceGraph(int windowDiameter) {
        this.windowDiameter = windowDiameter;
    }

    public String getGraphName() {
        return "GC content";
    }

    /**
     * Needs 0 <= start <= end <= length, or the arrays are indexed out of range. The whole
     * sequence is read on every call, even for a short range.
     */
    public double[] getValues(SymbolSource sequence, int start, int end) {
        int length = sequence.getLength();
        byte[] residues = new byte[length];
        sequence.getResidueIterator().fill(residues);
        // gcBefore[i] counts G, C and S among the first i residues, so any window's count is one
        // subtraction.
        int[] gcBefore = new int[length + 1];
        for (int i = 0; i < length; i++) {
            // Upper-casing makes lower-case residues count too.
            char c = Character.toUpperCase((char) residues[i]);
            gcBefore[i + 1] = gcBefore[i] + (c == 'G' || c == 'C' || c == 'S' ? 1 : 0);
        }
        double[] values = new double[end - start];
        for (int p = start; p < end; p++) {
            int from = Math.max(0, p - windowDiameter);
            // With a diameter of 2 on 10 residues: p = 0 takes residues 0..2, 3 in all; p = 5
            // takes 3..7, 5 in all. The window holds at least one residue for any p below length,
            // so the division never is by zero.
            int to = Math.min(length, p + windowDiameter + 1);
            values[p - start] = (gcBefore[to] - gcBefore[from]) / (double) (to - from);
        }
        return values;
    }

    public Object writeReplace() throws ObjectStreamException {
        GcContentsSequenceGraphValue value = new GcContentsSequenceGraphValue();
        writeValue(value);
        value.windowDiameter = windowDiameter;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        GcContentsSequenceGraphValue value = (GcContentsSequenceGraphValue) state;
        readValue(value);
        windowDiameter = value.windowDiameter;
    }
}
