/*
 * Keeps an alignment as an ordered list of rows, each pairing a sequence with its per-column
 * residue-or-gap data, plus a selection. The alignment is as long as its longest row, and
 * getSequencePositions answers past the end of a shorter row with a negative value. Edits go
 * through a row's data, are posted as undoable edits and then announced by an event. writeReplace
 * flattens the rows into an AlignmentValue of sequences and residue flags, and restoreState
 * rebuilds the rows from one.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.data.bioinformatics.alignment.AlignmentValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoableEdit;

/**
 * An alignment of whole sequences; each row keeps its gaps packed
 * ({@link com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceData}).
 */
public class AlignmentImpl extends AbstractClcObject implements Alignment {
    public static final String CLASS_KEY = "alignment";

    /**
     * The position of a row in this list is the sequence index that every index-taking method
     * uses.
     */
    private final List<AlignedSequenceWrapper> rows = new ArrayList<AlignedSequenceWrapper>();
    private final AlignmentSelection selection = new AlignmentSelection();

    public AlignmentImpl() {
    }

    /**
     * @param residues per sequence and column: residue (true) or gap (false)
     */
    public AlignmentImpl(Sequence[] sequences, boolean[][] residues) {
        // Sequences and residue rows are paired by index, so residues needs at least as many
        // entries as sequences.
        for (int i = 0; i < sequences.length; i++) {
            rows.add(new AlignedSequenceWrapper(sequences[i], residues[i]));
        }
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    /**
     * Rows can differ in length, so this is the length of the longest row, or 0 when there are no
     * rows.
     */
    public int getLength() {
        int length = 0;
        for (AlignedSequenceWrapper row : rows) {
            length = Math.max(length, row.getData().getLength());
        }
        return length;
    }

    public int getSequenceCount() {
        return rows.size();
    }

    public Sequence getSequence(int index) {
        return rows.get(index).getSequence();
    }

    public int[] getSequencePositions(int column) {
        int[] positions = new int[rows.size()];
        for (int i = 0; i < positions.length; i++) {
            AlignedSequenceWrapper row = rows.get(i);
            // Past the end of a shorter row the position is minus the sequence length minus one,
            // so a 10-residue sequence gives -11.
            positions[i] = column < row.getData().getLength() ? row.getData().getSequencePosition(column)
                    : -row.getSequence().getLength() - 1;
        }
        return positions;
    }

    public MovableByteIterator getResidueIterator(int sequence) {
        return rows.get(sequence).getSymbols();
    }

    public AlignedSequenceData getAlignedSequenceData(int sequence) {
        return rows.get(sequence).getData();
    }

    public UndoableEdit replacePositions(int sequence, int start, int end, boolean[] isResidue) {
        // The row's data makes the change and returns the edit; the edit is posted for undo before
        // listeners get the ObjectEvent.
        UndoableEdit edit = rows.get(sequence).getData().replacePositions(start, end, isResidue);
        postEdit(edit);
        fireEvent(new ObjectEvent(this));
        return edit;
    }

    public AlignmentSelection getSelection() {
        return selection;
    }

    public String getSizeDescription() {
        return rows.size() + " x " + getLength();
    }

    protected ClcObject createObjectInner() {
        // Each row is copied through the AlignedSequenceWrapper copy constructor, and its checked
        // PersistenceException is rethrown unchecked; the copy starts with a new selection.
        AlignmentImpl copy = new AlignmentImpl();
        try {
            for (AlignedSequenceWrapper row : rows) {
                copy.rows.add(new AlignedSequenceWrapper(row));
            }
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        AlignmentImpl alignment = (AlignmentImpl) other;
        // Row count and length are checked first, so the loop below never indexes past the other's
        // rows.
        if (alignment.rows.size() != rows.size() || alignment.getLength() != getLength()) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            AlignedSequenceData data = rows.get(i).getData();
            AlignedSequenceData otherData = alignment.rows.get(i).getData();
            // Rows match only when their sequences have the same contents and their full residue
            // flag arrays are equal.
            if (!rows.get(i).getSequence().sameContentsAs(alignment.rows.get(i).getSequence())
                    || !java.util.Arrays.equals(data.getResidues(0, data.getLength()), otherData.getResidues(0, otherData.getLength()))) {
                return false;
            }
        }
        return true;
    }

    public Object writeReplace() throws ObjectStreamException {
        AlignmentValue value = new AlignmentValue();
        // The base object state is written first, then one sequence and one residue array per row
        // at matching indices.
        writeReplaceClcObject(value);
        value.sequences = new Object[rows.size()];
        value.residues = new boolean[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            AlignedSequenceData data = rows.get(i).getData();
            value.sequences[i] = rows.get(i).getSequence();
            value.residues[i] = data.getResidues(0, data.getLength());
        }
        return value;
    }

    public void restoreState(Object object) throws ObjectStreamException {
        AlignmentValue value = (AlignmentValue) object;
        restoreStateClcObject(value);
        // Existing rows are dropped, so restoring into a used object replaces its rows and does
        // not add to them.
        rows.clear();
        for (int i = 0; i < value.sequences.length; i++) {
            rows.add(new AlignedSequenceWrapper((Sequence) value.sequences[i], value.residues[i]));
        }
    }
}
