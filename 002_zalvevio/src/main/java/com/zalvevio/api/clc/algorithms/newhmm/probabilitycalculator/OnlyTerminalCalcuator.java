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
	public double calculateProbabilityInside(int start, int end) {
		// When ControlFlags is set, a zero-length provider is not screened out and the modulo
		// below throws.
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}
		// This needs an exact fit, so start plus the provider length must equal end; for
		// example start 4 with provider length 3 matches only end 7.
		if (start + probabilityProvider.getLength() == end) {
			// This reads lastProbability as two-dimensional, so the table must be sized beyond the
			// largest end that can be passed.
			return (lastProbability[start % probabilityProvider.getLength()][end] * probabilityProvider
					.calculateProbability(start));
		}
		return (0);
	}

	@Override
	public void setProbabilityInside(int start, int end, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[start % probabilityProvider.getLength()][end] = prob;
	}

	@Override
	public double calculateProbabilityOutside(int start, int end) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}

		// Outside uses the same exact-fit test and the same scoring position as inside.
		if (start + probabilityProvider.getLength() == end) {
			return (lastProbability[start % probabilityProvider.getLength()][end] * probabilityProvider
					.calculateProbability(start));
		}
		return (0);
	}

	@Override
	public void setProbabilityOutside(int start, int end, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[start % probabilityProvider.getLength()][end] = prob;
	}

	@Override
	public double calculateProbabilityCYK(int start, int end) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (start + probabilityProvider.getLength() == end) {
			return (lastProbability[start % probabilityProvider.getLength()][end] + Math
					.log(probabilityProvider.calculateProbability(start)));
		}
		return (Double.NEGATIVE_INFINITY);
	}

	@Override
	public void setProbabilityCYK(int start, int end, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[start % probabilityProvider.getLength()][end] = prob;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int[] getPositions(int start, int end) {
		// A terminal leaves no inner span, so both returned positions equal end.
		return (new int[] { end, end });
	}

	@Override
	public int[] getBestPath(List l, int start, int end) {
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), start, end));
		return getPositions(start, end);
	}

}
