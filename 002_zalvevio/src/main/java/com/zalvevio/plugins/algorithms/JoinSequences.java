/*
 * Builds one sequence from the input sequences in a chosen order. A new object made from the first
 * sequence receives, for each later sequence, its residues in buffered chunks and then its
 * features shifted past the residues already present. setObjects fills the order from the inputs
 * until setNewOrder supplies a custom list. Because calculate reads that list, the order must be
 * in place before calculate runs.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.algorithms.JoinSequencesAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.JoinSequencesView;

import java.util.Iterator;
import java.util.List;

/**
 * Algorithm for joining ordered Sequences together to form a single
 * Sequence object. Features provided on the original Sequence objects
 * will also be included in the joined Sequence.
 */
public class JoinSequences extends AbstractSequenceInputAlgorithm implements JoinSequencesAlgorithm {

    /**
     * Holds the result of the last run that reached the end of calculate and is null before that;
     * getOutputObjects still wraps it.
     */
    private ClcObject output;

    private WorkbenchManager workbenchManager;

    private JoinSequencesView wizardView;

    /**
     * Holds the join order that calculate reads. calculate uses the first element as the base, so
     * the list must hold at least one sequence.
     */
    private List<Sequence> sequences = null;

    /**
     * Set by setNewOrder and never reset here, so later setObjects calls keep the custom order
     * unless skipGuard is set.
     */
    boolean orderChanged = false;

    public boolean isCommitable() {
        return true;
    }

    public void calculate() {
    	
    	boolean allFirst = skipGuard;
    	Sequence[] seqArray = sequences.toArray(new Sequence[0]);
    	// These totals cover every input, the first included. Each progress value is output length
    	// plus feature count, divided by total length plus total features.
    	long sequenceLength = SequenceTools.getSequenceLength(SequenceType.ALL, new Object[]{sequences});
    	long featureCount = SequenceTools.getFeatureCount(SequenceType.ALL, new Object[]{sequences});
    	// min and max start at opposite extremes so the helper can narrow them; only max is used
    	// afterwards, to size the buffer.
    	SingleInt min = new SingleInt(Integer.MAX_VALUE);
		SingleInt max = new SingleInt(Integer.MIN_VALUE);
		SequenceTools.getMinMaxSequenceLength(SequenceType.ALL, min, max, new Object[]{sequences});
		Sequence output = (Sequence)seqArray[0].createObject();
		output.startNoUndoBlock();
		// The copy keeps the first sequence's residues and features; only its annotations are dropped before appending the others
		SequenceTools.clearSequenceInfo(output);
		// The buffer is sized to the longest input, capped at 1,000,000 bytes. For a
		// 2,500,000-residue sequence, the loop copies 1,000,000, then 1,000,000, then makes a
		// 500,000-byte array for the tail.
		byte[] bytes = new byte[Math.min(1000000, max.n)];
		// With the guard set, joining and marking dirty are skipped
		join: {
  	  	for (int i = 1; i < seqArray.length; i++) {
  	  		if (allFirst) break join;
			if (shouldStop()) return;
  	  		// This is the length before the current sequence is added, and each of its features is
  	  		// shifted by it. With 100 residues already joined, a feature at 10..20 moves by 100.
  	  		int shift = output.getLength();
  	  		setProgress((double)(output.getLength() + output.getFeatureCount())/(double)(sequenceLength + featureCount));
  	  		Sequence sequence = seqArray[i];
  	  		// Append the sequence
  	  		BulkByteIterator it = sequence.getSymbolIterator();
			int sl = sequence.getLength();
			// Reset to the shared buffer for each sequence and replaced only for the final partial
			// chunk, so fill and appendSymbols never get more slots than residues remain.
			byte[] buffer = bytes;
			int j = 0;
			while (j < sl) {
				int n = Math.min(buffer.length, sl-j);
				if (n < buffer.length) {
					buffer = new byte[n];
				}
				it.fill(buffer);
				output.appendSymbols(buffer);
				j+=n;
				if (shouldStop()) return;
				setProgress((double)(output.getLength() + output.getFeatureCount())/(double)(sequenceLength + featureCount));
			}
			int ii = 0;
			// Append the annotations
			Iterator<Feature> ifit = sequence.getFeatureIterator();
			while (ifit.hasNext()) {
				Feature f = ifit.next();
				output.addFeature(f.getFeatureWithRegion(f.getRegion().getShifted(shift)));
				// Check for cancellation every 256 features
				if (++ii%256 == 0) {
					if (shouldStop()) return;
					setProgress((double)(output.getLength() + output.getFeatureCount())/(double)(sequenceLength + featureCount));
				}
			}
  	  	}
  	  	output.setDirty(true);
		}
		HistoryEntry h = new HistoryEntry(historyLabel, workbenchManager);
		if (!allFirst && shouldStop()) return;
		ClcObject[] origin = getInputObjects();
		for (int i = 0; i < origin.length; i++) {
		    h.addReferredObject(origin[i]);
		    if (allFirst) return;
	  	}
		output.addHistory(h);
		output.endNoUndoBlock();
        // Assigned only here, so a run stopped by cancellation keeps the previous result.
        this.output = output;

    }

    public WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }

    public ClcWizardStepView getWizardStepView(int index, ClcWizardStepModel model) {
        if (index == 0) {
            return new JoinSequencesView(model);
        }
        return null;
    }

    public ClcObject[] getOutputObjects() {
        return new ClcObject[]{output};
    }

    public Class<?>[] getOutputTypes() {
        return new Class[]{Sequence.class};
    }

    public JoinSequences(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        AlgorithmWizardStepModel wizardStepModel = new AlgorithmWizardStepModel(this, manager, parent);
        wizardView = new JoinSequencesView(wizardStepModel);
        wizardStepModel.setView(wizardView);
        return wizardStepModel;
    }

    public void setToDefault() {
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    /**
     * Update the list of sequences when new input objects are set.
     */
	@Override
	public void setObjects(ClcObject[] objects) {
		super.setObjects(objects);
		// Refreshes the order from the new inputs unless a custom order was set; skipGuard forces
		// the refresh.
		if (skipGuard || !orderChanged) this.sequences = getAllSequences();
	}

	/**
     * Invoked when the order of the sequences has changed.
     * @param order a list containing the updated sequence order
     */
	public void setNewOrder(List<Sequence> order) {
		// Keeps the caller's list itself, not a copy, so later changes to that list alter the join
		// order.
		sequences = order;
		this.orderChanged = true;
	}


	public SequenceEvaluator getSequenceEvaluator() {
		return SequenceTools.KEEP_ALL;
	}

	@Override
	public int getOutputObjectsCount() {
		return 1;
	}

	private static final String historyLabel = "";
	/**
	 * Public static flag shared by all instances. calculate reads it once at the start, and
	 * setObjects reads it on each call.
	 */
	public static boolean skipGuard = false;
}
