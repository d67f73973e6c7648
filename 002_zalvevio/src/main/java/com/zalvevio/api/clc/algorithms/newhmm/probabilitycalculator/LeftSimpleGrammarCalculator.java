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
	public double calculateProbabilityInside(int index, int length) {
		// A zero-length provider returns zero here, before the modulo can divide by zero.
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}
		// The left part must fit within length: index plus the left length may be at most length.
		if (index + probabilityProvider.getLength() <= length) {
			return (lastProbability[index % probabilityProvider.getLength()] * probabilityProvider
					.calculateProbability(index));
		}
		return (0);
	}

	@Override
	public void setProbabilityInside(int index, int length, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		// A new value overwrites the slot that index modulo the left length shares with every
		// index of that phase.
		lastProbability[index % probabilityProvider.getLength()] = prob;
	}

	@Override
	public double calculateProbabilityOutside(int index, int length) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (0);
		}
		// Outside needs room for the left part before index; for example a left length of 3 needs
		// index of at least 3.
		if (index - probabilityProvider.getLength() >= 0) {
			return (lastProbability[index % probabilityProvider.getLength()] * probabilityProvider
					.calculateProbability(index - probabilityProvider.getLength()));
		}
		return (0);
	}

	@Override
	public void setProbabilityOutside(int index, int length, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[index % probabilityProvider.getLength()] = prob;
	}

	@Override
	public double calculateProbabilityCYK(int index, int length) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return (Double.NEGATIVE_INFINITY);
		}
		// This is the same condition as in the inside case, rewritten as length minus the left
		// length being at least index.
		if (length - probabilityProvider.getLength() >= index) {
			return (lastProbability[index % probabilityProvider.getLength()] + Math
					.log(probabilityProvider.calculateProbability(index)));
		}
		return (Double.NEGATIVE_INFINITY);
	}

	@Override
	public void setProbabilityCYK(int index, int length, double prob) {
		if (!AbstractProbabilityCalculator.ControlFlags && probabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[index % probabilityProvider.getLength()] = prob;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int[] getPositions(int index, int length) {
		int[] p = new int[2];
		// Only the start moves; the end stays at length because there is no right part.
		p[0] = index + probabilityProvider.getLength();
		p[1] = length;
		return (p);
	}

	@Override
	public int[] getBestPath(List l, int index, int length) {
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), index, length));
		return getPositions(index, length);
	}

}
