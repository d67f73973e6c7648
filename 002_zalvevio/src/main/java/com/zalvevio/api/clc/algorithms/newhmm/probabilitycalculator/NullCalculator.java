/*
 * Stands for a part of a position-based model that adds nothing. Forward, backward and Viterbi
 * each run the base class check for the position, then return zero. The best-path step records an
 * entered event for the held model at the position. The expectation-maximization and posterior
 * hooks do nothing, and only the multiplier is kept between calls.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

import java.util.List;

/**
 * A calculator without states; every probability it returns is zero.
 */
public class NullCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer {

	private ModelDescription model;
	/**
	 * Stays 0.0 until setMultiplier is called, and no other method here reads it.
	 */
	private double multiplier;

	// ///////////////////////////////////////////////////////////////////////////////////////
	// SCORING
	// ///////////////////////////////////////////////////////////////////////////////////////

	public NullCalculator(ModelDescription model) {
		this.model = model;
	}

	@Override
	public double calculateProbabilityForward(int position) {
		super.checkCalculateForward(position);
		return (0);

	}

	@Override
	public double calculateProbabilityBackward(int position) {
		super.checkCalculateBackward(position);
		return (0);
	}

	@Override
	public double calculateViterbiProbability(int position) {
		super.checkCalculateViterbi(position);
		return (0);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getBestPath(List l, int position) {
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, model, position));
		// The position comes back unchanged, so the backtrace moves on without stepping over any
		// data.
		return (position);
	}

	public void expMaxClear() {
		// Ignore
	}

	public void expMaxUpdate() {
		// Ignore
	}

	@Override
	public void addPosteriorLabeling(int position, double pp) {
		// Ignore
	}

	@Override
	public void expMaxAdd(int position, double pp) {
		// ignored
	}

	@Override
	public double getMultiplier() {
		return (multiplier);
	}

	@Override
	public void setMultiplier(double mul) {
		multiplier = mul;
	}

	public ModelDescription getModel() {
		return (model);
	}
}
