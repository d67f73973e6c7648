package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

/**
 * Used to calculate models with only a terminal model.
 * 
 */
public class OnlyTerminalCalcuator extends SimpleGrammarCalculator {

	// grammar = this (left)

	public OnlyTerminalCalcuator(ProbabilityProvider left) {
		super(left);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// SCORING
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public double calculateProbabilityInside(int index, int length) {
		// When ControlFlags is set, a zero-length provider is not screened out and the modulo
		// below throws.
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}
		// This needs an exact fit, so index plus the provider length must equal length; for
		// example index 4 with provider length 3 matches only length 7.
		if (index + probabilityProvider.getLength() == length) {
			// This reads lastProbability as two-dimensional, so the table must be sized beyond the
			// largest length that can be passed.
			return (lastProbability[index % probabilityProvider.getLength()][length] * probabilityProvider
					.calculateProbability(index));
		}
		return (0);
	}

	@Override
	public void setProbabilityInside(int index, int length, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[index % probabilityProvider.getLength()][length] = prob;
	}

	@Override
	public double calculateProbabilityOutside(int index, int length) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}

		// Outside uses the same exact-fit test and the same scoring position as inside.
		if (index + probabilityProvider.getLength() == length) {
			return (lastProbability[index % probabilityProvider.getLength()][length] * probabilityProvider
					.calculateProbability(index));
		}
		return (0);
	}

	@Override
	public void setProbabilityOutside(int index, int length, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[index % probabilityProvider.getLength()][length] = prob;
	}

	@Override
	public double calculateProbabilityCYK(int index, int length) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (index + probabilityProvider.getLength() == length) {
			return (lastProbability[index % probabilityProvider.getLength()][length] + Math
					.log(probabilityProvider.calculateProbability(index)));
		}
		return (Double.NEGATIVE_INFINITY);
	}

	@Override
	public void setProbabilityCYK(int index, int length, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[index % probabilityProvider.getLength()][length] = prob;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int[] getPositions(int index, int length) {
		// A terminal leaves no inner span, so both returned positions equal length.
		return (new int[] { length, length });
	}

	@Override
	public int[] getBestPath(List l, int index, int length) {
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), index, length));
		return getPositions(index, length);
	}

}
