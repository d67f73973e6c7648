package com.zalvevio.api.free.algorithms.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.free.algorithms.Algorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * A tool that works on sequences: the input objects are sequences or sequence lists. It keeps
 * its parameters, progress, the stop request and the output of a run.
 */
public abstract class AbstractSequenceInputAlgorithm implements Algorithm {

    private ClcObject[] inputObjects = new ClcObject[0];
    private AlgoParameters parameters;
    private volatile boolean stopped;
    private volatile double progress;
    /** What the last run output. */
    protected final List<ClcObject> output = new ArrayList<ClcObject>();

    public void setObjects(ClcObject[] objects) {
        // A copy, so later changes to the caller's array do not change the inputs; the objects
        // themselves are shared.
        inputObjects = objects.clone();
    }

    public ClcObject[] getInputObjects() {
        // A copy, so callers cannot replace the inputs through the returned array.
        return inputObjects.clone();
    }

    /** Which input sequences the tool takes. */
    public abstract SequenceEvaluator getSequenceEvaluator();

    /** The input sequences, those of input sequence lists included, that the evaluator keeps. */
    public List<Sequence> getAllSequences() {
        List<Sequence> result = new ArrayList<Sequence>();
        SequenceEvaluator evaluator = getSequenceEvaluator();
        // Only sequences and sequence lists count; other input objects are skipped. Order follows
        // the inputs, with list members in list order, and duplicates are kept.
        for (ClcObject object : inputObjects) {
            if (object instanceof Sequence) {
                addIfKept((Sequence) object, evaluator, result);
            } else if (object instanceof SequenceList) {
                SequenceList list = (SequenceList) object;
                for (int i = 0; i < list.size(); i++) {
                    addIfKept(list.getSequence(i), evaluator, result);
                }
            }
        }
        return result;
    }

    private static void addIfKept(Sequence sequence, SequenceEvaluator evaluator, List<Sequence> result) {
        if (evaluator.keep(sequence)) {
            result.add(sequence);
        }
    }

    /** A run needs an input sequence. */
    public boolean isCommitable() {
        // Runs the evaluator over all inputs on every call.
        return !getAllSequences().isEmpty();
    }

    /**
     * Outputs what the step makes of each input sequence in turn (nothing where it gives null),
     * with the progress after each; a stop request empties the output and ends the run.
     *
     * @return whether the run went through all the sequences
     */
    protected boolean outputEach(Function<Sequence, ClcObject> step) {
        // The output holds only this run's results.
        output.clear();
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            if (shouldStop()) {
                // A stopped run outputs nothing, not the results made so far.
                output.clear();
                return false;
            }
            ClcObject result = step.apply(sequences.get(i));
            if (result != null) {
                output.add(result);
            }
            // With 4 sequences the progress goes 0.25, 0.5, 0.75, 1.0. With none, it is left as it
            // was and the run counts as complete.
            setProgress((i + 1.0) / sequences.size());
        }
        return true;
    }

    public ClcObject[] getOutputObjects() {
        return output.toArray(new ClcObject[0]);
    }

    /** How many objects a run will output: one per input sequence unless the tool says otherwise. */
    public int getOutputObjectsCount() {
        // Counted before a run, so it is higher than the actual output when a step gives null.
        return getAllSequences().size();
    }

    /** A parameter object holding the tool's defaults; tools with parameters add theirs. */
    protected AlgoParameters createNewDefaultParameterObject() {
        return new AlgoParameters();
    }

    public AlgoParameters getParameters() {
        // Made on first use, so a caller always gets a parameter object.
        if (parameters == null) {
            parameters = createNewDefaultParameterObject();
        }
        return parameters;
    }

    public void setToDefault() {
        parameters = createNewDefaultParameterObject();
    }

    public void stop() {
        // Volatile, so a stop set from another thread is seen by the running loop.
        stopped = true;
    }

    /** Whether the run was asked to stop. */
    public boolean shouldStop() {
        return stopped;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
