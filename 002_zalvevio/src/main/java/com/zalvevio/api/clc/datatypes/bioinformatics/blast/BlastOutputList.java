/*
 * Holds several BlastOutput objects in order, and each output added is told that this list
 * contains it. History reported through addChildHistory is added to this list's own history unless
 * a no-child-histories block is open. Blocks nest by a depth counter. Copying, content comparison
 * and persistence each go through the outputs in order and delegate to them. The table view
 * flattens every output down to one row per HSP.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.zalvevio.api.base.algorithm.blast.BlastOutputListIF;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.ClcTabular;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.bioinformatics.blast.BlastOutputListValue;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The BLAST results of several queries, one {@link BlastOutput} each. History added to a result
 * is also recorded here, except inside a no-child-histories block.
 */
public class BlastOutputList extends AbstractClcObject implements BlastOutputListIF, ClcTabular {

    /**
     * Not final because restoreState replaces it with a fresh list.
     */
    private List<BlastOutput> outputs = new ArrayList<BlastOutput>();
    /**
     * Open no-child-histories blocks; each start needs a matching end before child history is
     * recorded again.
     */
    private int noChildHistoriesDepth;

    public BlastOutputList() {
    }

    public BlastOutputList(List<BlastOutput> outputs) {
        for (BlastOutput output : outputs) {
            add(output);
        }
    }

    private void add(BlastOutput output) {
        outputs.add(output);
        // Every output enters through here, from the constructor or from restoreState, so each one
        // has this list set as its container.
        output.setContainerObject(this);
    }

    public int size() {
        return outputs.size();
    }

    public BlastOutput getBlastOutput(int index) {
        return outputs.get(index);
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        // A read-only view, so callers cannot add outputs that bypass add().
        return Collections.<ClcObject>unmodifiableList(outputs);
    }

    public void startNoChildHistoriesBlock() {
        noChildHistoriesDepth++;
    }

    public void endNoChildHistoriesBlock() {
        noChildHistoriesDepth--;
    }

    void addChildHistory(HistoryEntry entry) {
        // Dropped, not queued, while any block is open, so history reported during a block is lost
        // for this list.
        if (noChildHistoriesDepth == 0) {
            addHistory(entry);
        }
    }

    /** One row per HSP (shown in the table view). */
    public ClcTableModel getTableModel() {
        // A new model on each call, built from the outputs as they are at that moment.
        return new BlastTableModel(outputs);
    }

    /** The results are not edited: only the events are gathered. */
    public void startUndoAndEventBlock(String description) {
        startEventBlock();
    }

    public void endUndoAndEventBlock() {
        endEventBlock();
    }

    @Override
    protected ClcObject createObjectInner() {
        List<BlastOutput> copies = new ArrayList<BlastOutput>();
        for (BlastOutput output : outputs) {
            // Each output is copied on its own, and the constructor sets the new list as the
            // copies' container.
            copies.add((BlastOutput) output.createObject());
        }
        BlastOutputList copy = new BlastOutputList(copies);
        copyFields(copy);
        return copy;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        BlastOutputList o = (BlastOutputList) other;
        // Checking sizes first keeps the loop within both lists.
        if (o.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            // Compares outputs in order, so the same outputs in a different order count as
            // different.
            if (!outputs.get(i).sameContentsAs(o.outputs.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getClassKey() {
        // The key this type is stored under; changing it breaks matching with stored objects.
        return "blastoutputlist";
    }

    public Object writeReplace() throws ObjectStreamException {
        BlastOutputListValue value = new BlastOutputListValue();
        // The base object state is written first, then each output's own replacement in order.
        writeReplaceClcObject(value);
        value.outputs = new ArrayList<Object>();
        for (BlastOutput output : outputs) {
            value.outputs.add(output.writeReplace());
        }
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        BlastOutputListValue value = (BlastOutputListValue) state;
        restoreStateClcObject(value);
        // A fresh list, so restoring into an object that already has outputs does not add to them.
        outputs = new ArrayList<BlastOutput>();
        for (Object output : value.outputs) {
            BlastOutput blastOutput = new BlastOutput();
            blastOutput.restoreState(output);
            add(blastOutput);
        }
    }
}
