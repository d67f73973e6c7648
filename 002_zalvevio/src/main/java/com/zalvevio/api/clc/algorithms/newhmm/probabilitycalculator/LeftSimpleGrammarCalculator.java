package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

/**
 * Simple grammar calculator with only a left provider.
 * 
 */
public class LeftSimpleGrammarCalculator extends SimpleGrammarCalculator {

	// grammar = this (left)

	private double[] lastProbability;

	public LeftSimpleGrammarCalculator(ProbabilityProvider left) {
		super(left);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// SCORING
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeInside(int start, int end) {
		// Require:
		// 1: A provider of length p.
		// Return: A first order lookup matrix with index p.
		lastProbability = new double[probabilityProvider.getLength()];
	}

	@Override
	public double calculateProbabilityInside(int start, int end) {
		// A zero-length provider returns zero here, before the modulo can divide by zero.
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}
		// The left part must fit within the span: start plus the left length may be at most end.
		if (start + probabilityProvider.getLength() <= end) {
			return (lastProbability[start % probabilityProvider.getLength()] * probabilityProvider
					.calculateProbability(start));
		}
		return (0);
	}

	@Override
	public void setProbabilityInside(int start, int end, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		// A new value overwrites the slot that start modulo the left length shares with every
		// start of that phase.
		lastProbability[start % probabilityProvider.getLength()] = prob;
	}

	@Override
	public double calculateProbabilityOutside(int start, int end) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}
		// Outside needs room for the left part before start; for example a left length of 3 needs
		// start of at least 3.
		if (start - probabilityProvider.getLength() >= 0) {
			return (lastProbability[start % probabilityProvider.getLength()] * probabilityProvider
					.calculateProbability(start - probabilityProvider.getLength()));
		}
		return (0);
	}

	@Override
	public void setProbabilityOutside(int start, int end, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[start % probabilityProvider.getLength()] = prob;
	}

	@Override
	public double calculateProbabilityCYK(int start, int end) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (Double.NEGATIVE_INFINITY);
		}
		// This is the same condition as in the inside case, rewritten as end minus the left
		// length being at least start.
		if (end - probabilityProvider.getLength() >= start) {
			return (lastProbability[start % probabilityProvider.getLength()] + Math
					.log(probabilityProvider.calculateProbability(start)));
		}
		return (Double.NEGATIVE_INFINITY);
	}

	@Override
	public void setProbabilityCYK(int start, int end, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[start % probabilityProvider.getLength()] = prob;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int[] getPositions(int start, int end) {
		int[] p = new int[2];
		// Only the start moves; the end stays as it is because there is no right part.
		p[0] = start + probabilityProvider.getLength();
		p[1] = end;
		return (p);
	}

	@Override
	public int[] getBestPath(List l, int start, int end) {
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), start, end));
		return getPositions(start, end);
	}

}
