/*
 * Computes the one-label emission step of a hidden Markov model state over a sequence of integer
 * labels, for forward, backward and Viterbi passes and for expectation-maximization training. Each
 * pass alternates calls: the caller stores a probability through a setProbability method, which
 * becomes lastProbability, and the next calculate call scales it by multiplier and by the
 * frequency of the label being consumed. A label of -1 counts as unknown and adds no frequency
 * factor. Training gathers weighted label counts in expMaxCounts, and expMaxUpdate normalizes them
 * into frequency. setDataObject must run before any per-position call because it loads the labels.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

import java.util.Arrays;
import java.util.List;

/**
 * SingleLabelCalculator.
 * Arithmetic calculations for a label following the LabelDataObject.
 * Similar to a model node for calculating the emission probability for a label.
 * Used together with SingleFrequencyModel and LabelDataObject.
 */
public class SingleLabelCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer{
	/**
	 * Probability stored by the latest setProbability call of any pass; each calculate method
	 * builds on it, so the set call for a step must come before its calculate call.
	 */
	private double lastProbability;
	private SingleFrequencyModel model;

	/**
	 * Label index for each sequence position, or -1 for unknown; null until setDataObject runs.
	 */
	private int[]labels;
	private double[]frequency;
	/**
	 * Per-label weighted counts gathered by expMaxAdd between an expMaxClear and an expMaxUpdate.
	 */
	private double[]expMaxCounts;

	/**
	 * Create with given model.
	 * @param model
	 */
	public SingleLabelCalculator(SingleFrequencyModel model){
		this.model = model;
		frequency = model.getFrequency();
		expMaxCounts = model.getExpMaxCounts();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#setDataObject(com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject)
	 */
	@Override
	public void setDataObject(SequentialDataObject dataObject){
		super.setDataObject(dataObject);
		// The data object must be a LabelDataObject, otherwise the cast throws ClassCastException.
		labels = ((LabelDataObject)dataObject).getLabels();
	}

	/**
	 * Each step consumes exactly one label.
	 */
	public int getLength() {
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#getZeroLengthProbability()
	 */
	@Override
	public double getZeroLengthProbability(){
		// This calculator cannot emit nothing, so an empty emission has probability 0.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#calculateProbabilityForward(int)
	 */
	@Override
	public double calculateProbabilityForward(int position) {
		super.checkCalculateForward(position);
		int label;
		// Forward position p means p labels have been read, so the label just consumed is at p-1;
		// position 0 has consumed none and gets probability 0.
		if(position>0){
			label = labels[position-1];
		}else{
			return 0;
		}
		if(label == -1){
			return lastProbability*multiplier;
		}else{
			// Example: lastProbability 0.5, multiplier 1 and frequency[label] 0.3 give 0.15.
			return lastProbability*multiplier*frequency[label];
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#setProbabilityForward(int, double)
	 */
	@Override
	public void setProbabilityForward(int position, double probability) {
		super.setProbabilityForward(position, probability);
		lastProbability = probability;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#calculateProbabilityBackward(int)
	 */
	@Override
	public double calculateProbabilityBackward(int position) {
		super.checkCalculateBackward(position);
		int label;
		// Backward position p consumes the label at p itself; at the sequence end nothing is left
		// to consume, hence 0.
		if(position<dataObject.getLength()){
			label = labels[position];
		}else{
			return 0;
		}
		if(label == -1){
			return lastProbability*multiplier;
		}else{
			return lastProbability*multiplier*frequency[label];
		}
	}

	@Override
	public void setProbabilityBackward(int position, double probability) {
		super.setProbabilityBackward(position, probability);
		lastProbability = probability;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#calculateViterbiProbability(int)
	 */
	@Override
	public double calculateViterbiProbability(int position) {
		super.checkCalculateViterbi(position);
		int label;
		if(position>0){
			label = labels[position-1];
		}else{
			return 0;
		}
		if(label == -1){
			return lastProbability*multiplier;
		}else{
			return lastProbability*multiplier*frequency[label];
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#setProbabilityViterbi(int, double)
	 */
	@Override
	public void setProbabilityViterbi(int position, double probability) {
		super.setProbabilityViterbi(position, probability);
		lastProbability = probability;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator#getBestPath(java.util.List, int)
	 */
	@Override
	public int getBestPath(List bestPaths, int position) {
		// Inserted at index 0 because the path is rebuilt from the end backwards.
		bestPaths.add(0, new PathInformation(PathInformation.EVENT_ENTERED, model, position));
		// One label was consumed, so the traceback continues one position earlier.
		return position-1;

	}


	public void expMaxClear() {
		Arrays.fill(expMaxCounts,0);

	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer#expMaxAdd(int, double)
	 */
	@Override
	public void expMaxAdd(int position, double multiplier) {
		int label = labels[position];
		if(label != -1){
			expMaxCounts[label] += multiplier;
			return;
		}
		// unknown label: spread the count according to the current frequencies
		for(int i=0; i<expMaxCounts.length; i++){
			// Example: frequency {0.25, 0.75} and multiplier 2 add 0.5 and 1.5, so the total added
			// equals the multiplier when the frequencies sum to 1.
			expMaxCounts[i]+=frequency[i]*multiplier;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer#expMaxUpdate()
	 */
	public void expMaxUpdate(){
		double sum = 0;
		for(int i=0; i<expMaxCounts.length; i++){
			sum += expMaxCounts[i];
		}
		// With no counts gathered, the frequencies stay as they are instead of being divided by
		// zero, which would make them NaN.
		if(sum == 0){
			return;
		}
		for(int i=0; i<expMaxCounts.length; i++){
			// Example: counts {2, 6} sum to 8 and give frequencies {0.25, 0.75}.
			frequency[i] = expMaxCounts[i]/sum;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer#addPosteriorLabeling(int, double)
	 */
	@Override
	public void addPosteriorLabeling(int position, double probability) {
		int label = labels[position];
		// One entry per label, in a fresh array for each call that is handed to the data object.
		double[] posterior = new double[frequency.length];

		// A known label receives the whole probability and all other entries stay 0; the data
		// object must be a DistributionDataObject for the cast to succeed.
		if(label != -1){
			posterior[label] = probability;
			((DistributionDataObject)dataObject).addPosterior(position, posterior);
			return;
		}

		for(int i=0; i<expMaxCounts.length; i++){
			// For an unknown label, the probability is split across labels in proportion to the
			// current frequencies.
			posterior[i] += frequency[i]*probability;
		}
		((DistributionDataObject)dataObject).addPosterior(position, posterior);
	}

}
