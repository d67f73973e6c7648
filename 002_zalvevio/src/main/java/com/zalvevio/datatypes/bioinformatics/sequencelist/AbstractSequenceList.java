/*
 * Keeps sequences in an in-memory list and exposes them as a container, a table model, a read-only
 * IoList and statistics. Sequences come in through addClcObjects, which sets this list as each
 * one's container, and go out through removeRows; both methods mark the list dirty and refresh the
 * table. The anonymous table model reads the same list on every call and holds no copy of its own.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/**
 * A list of sequences held as one object; the sequences are contained in it. In the table view a
 * row is a sequence (name, length): rows are copied, cut, pasted and dragged as sequences.
 */
public abstract class AbstractSequenceList extends AbstractClcObject implements SequenceList, ClcImportExportTabular {

    /** The read group all sequences of the list belong to, or null. */
    ReadGroup readGroup;
    /**
     * Shared by the table model, the IoList views and subclasses; every sequence added by
     * addClcObjects has this list set as its container.
     */
    protected final List<Sequence> sequences = new ArrayList<Sequence>();
    private Sequence activeSequence;
    private final RepaintableTableModel tableModel = new RepaintableTableModel() {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return sequences.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Length";
        }

        public Object getValueAt(int row, int column) {
            return column == 0 ? sequences.get(row).getName() : (Object) sequences.get(row).getLength();
        }
    };

    /** The sequences, for reading. */
    IoList<BasicSequence> checkOutList() {
        // Reads through to the live list, so size and get see later changes; the iterator comes
        // from an unmodifiable wrapper, so calling remove on it throws instead of changing the
        // list.
        return new IoList<BasicSequence>() {
            public int size() {
                return sequences.size();
            }

            public BasicSequence get(int index) {
                return sequences.get(index);
            }

            public Iterator<BasicSequence> iterator() {
                return Collections.<BasicSequence>unmodifiableList(sequences).iterator();
            }
        };
    }

    /** The sequence for the basic sequence at {@code index} of the list. */
    Sequence asSequence(BasicSequence basicSequence, int index) {
        // A Sequence is returned unchanged; any other BasicSequence is wrapped in a new Sequence
        // from the sequence factory.
        if (basicSequence instanceof Sequence) {
            return (Sequence) basicSequence;
        }
        return FactoryManager.getInstance().getSequenceFactory().createSequence(basicSequence);
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new AbstractSequenceList$0(this);
    }

    public SequenceListStatistics getStatistics() {
        DefaultSequenceListStatistics statistics = new DefaultSequenceListStatistics();
        // All sequences go in as a single block named "0", taken from a copy of the list, so the
        // statistics are a snapshot that later changes do not update.
        statistics.blockChanged("0", new ArrayList<BasicSequence>(sequences));
        return statistics;
    }

    public int size() {
        return sequences.size();
    }

    public Sequence getSequence(int index) {
        return sequences.get(index);
    }

    public List<ClcObject> getContainedObjects() {
        return Collections.<ClcObject>unmodifiableList(sequences);
    }

    public void addClcObjects(List<? extends ClcObject> objects) {
        for (ClcObject object : objects) {
            // Objects that are not sequences are skipped without an error.
            if (!(object instanceof Sequence)) {
                continue;
            }
            // A sequence that already belongs to a container is copied with createObject, so the
            // other container keeps its own; a sequence with no container is taken in directly.
            // For example, adding a sequence from another list adds a copy of it.
            Sequence sequence = (Sequence) (object.getContainerObject() == null ? object : object.createObject());
            sequence.setContainerObject(this);
            sequences.add(sequence);
        }
        // Runs even when nothing was added, such as for an empty list or one with no sequences.
        setDirty(true);
        tableModel.fireTableDataChanged();
    }

    public ClcTableModel getTableModel() {
        return tableModel;
    }

    public void startUndoAndEventBlock(String description) {
        startEventBlock();
    }

    public void endUndoAndEventBlock() {
        endEventBlock();
    }

    public Object getElmAt(int row) {
        return sequences.get(row);
    }

    public Permissions getNecessaryPermissionsToAdd() {
        return Permissions.NO_PERMISSIONS;
    }

    public void removeRows(int[] rows) {
        // The array is cloned before sorting so the caller's copy stays unchanged. Removing from
        // the highest index down keeps the lower indices valid: for rows {1, 3}, index 3 goes
        // first and then 1, whereas removing 1 first would shift the old row 3 to index 2.
        rows = rows.clone();
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            sequences.remove(rows[i]);
        }
        setDirty(true);
        tableModel.fireTableDataChanged();
    }

    public Sequence getActiveSequence() {
        return activeSequence;
    }

    public void setActiveSequence(Sequence sequence) {
        activeSequence = sequence;
    }

    public String getSizeDescription() {
        return sequences.size() + " sequences";
    }
}
