package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.List;

/**
 * Simple grammar calculator with both a left and a right provider around the
 * inner part.
 * 
 */
public class LeftAndRightSimpleGrammarCalculator extends SimpleGrammarCalculator {

	/**
	 * Provider for the right-hand part; probabilityProvider from the superclass is the left one.
	 */
	private ProbabilityProvider probabilityProvider2;

	// grammar = this (left) + right

	private double[][][] leftAndRightLastProbability;

	/**
	 * The left provider goes to the superclass, so inherited code that reads probabilityProvider
	 * sees the left side.
	 */
	public LeftAndRightSimpleGrammarCalculator(ProbabilityProvider left, ProbabilityProvider right) {
		super(left);
		probabilityProvider2 = right;
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		// Both providers read the same data object, so positions passed to either refer to one
		// sequence.
		super.setDataObject(dataObject);
		probabilityProvider2.setDataObject(dataObject);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// SCORING
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeInside(int start, int end) {
		// With both providers non-empty, a three-way table is used; each value is kept per left
		// phase, right phase and end position.
		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				// Require:
				// 1: A provider of length p.
				// 2: A provider of length q.
				// 3: A max length for data of l.
				// Return: A third order lookup matrix with index p,q,l.
				leftAndRightLastProbability = new double[probabilityProvider.getLength()][probabilityProvider2.getLength()][dataObject.getLength() + 1];
				return;
			}
		}

		// With no right provider this allocates nothing here, and lastProbability keeps whatever
		// the superclass set up.
		if (probabilityProvider2.getLength() <= 0) {
			return;
		}
		// Require:
		// 1: A provider of length q.
		// 2: A max length for data of l.
		// Return: A second order lookup matrix with index q and l.
		lastProbability = new double[probabilityProvider2.getLength()][dataObject.getLength() + 1];
	}

	@Override
	public double calculateProbabilityInside(int index, int length) {
		// A span running past the end of the data gives zero, before any table lookup.
		if (index + length > dataObject.getLength()) {
			return (0);
		}
		// The left part needs index plus its length to fit inside length, otherwise zero.
		if (index + probabilityProvider.getLength() > length) {
			return (0);
		}
		// The right part must start at or after index; for example index 2, length 5 and a right
		// length of 2 pass, because 5 - 2 = 3 is at least 2.
		if (length - probabilityProvider2.getLength() < index) {
			return (0);
		}
		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				// The first two indices are taken modulo the provider lengths, so rows are reused
				// cyclically; index 7 with a left length of 3 uses row 1.
				return (leftAndRightLastProbability[index % probabilityProvider.getLength()][length
						% probabilityProvider2.getLength()][index + length]
						* probabilityProvider.calculateProbability(index) * probabilityProvider2
						.calculateProbability(length - probabilityProvider2.getLength()));
			}
		}

		// Left-only case: the row is chosen by index modulo the left length.
		if (probabilityProvider.getLength() > 0) {
			return (lastProbability[index % probabilityProvider.getLength()][index + length] * probabilityProvider
					.calculateProbability(index));
		}

		// With neither provider having a length, nothing can be emitted and the result is zero.
		if (probabilityProvider2.getLength() <= 0) {
			return (0);
		}
		// Right-only case: the row is chosen by length modulo the right length.
		return (lastProbability[length % probabilityProvider2.getLength()][index + length] * probabilityProvider2
				.calculateProbability(length - probabilityProvider2.getLength()));
	}

	@Override
	public void setProbabilityInside(int index, int length, double prob) {
		// The inner positions are shifted back by the provider lengths, so the
		// value is stored under the sum of the enclosing index and length.
		int indexPP = index - probabilityProvider.getLength() + length + probabilityProvider2.getLength();
		// Stores that would fall outside 0..data length are dropped without an error.
		if (indexPP < 0) {
			return;
		}
		if (indexPP > dataObject.getLength()) {
			return;
		}
		// The store takes the same branch order as the read, so a value lands in the table that
		// calculateProbabilityInside later reads.
		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				leftAndRightLastProbability[index % probabilityProvider.getLength()][length
						% probabilityProvider2.getLength()][indexPP] = prob;
				return;
			}
		}

		if (probabilityProvider.getLength() > 0) {
			lastProbability[index % probabilityProvider.getLength()][indexPP] = prob;
			return;
		}

		if (probabilityProvider2.getLength() <= 0) {
			return;
		}
		lastProbability[length % probabilityProvider2.getLength()][indexPP] = prob;
	}

	@Override
	public double calculateProbabilityOutside(int index, int length) {
		// Outside looks to the left of index and the right of length, so both must stay inside the
		// data.
		if (index + length > dataObject.getLength()) {
			return (0);
		}

		if (index - probabilityProvider.getLength() < 0) {
			return (0);
		}

		if (length + probabilityProvider2.getLength() > dataObject.getLength()) {
			return (0);
		}
		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				// The left provider is scored just before index and the right provider at length,
				// mirroring the inside case.
				return (leftAndRightLastProbability[index % probabilityProvider.getLength()][length
						% probabilityProvider2.getLength()][index + length]
						* probabilityProvider.calculateProbability(index - probabilityProvider.getLength()) * probabilityProvider2
						.calculateProbability(length));
			}
		}

		if (probabilityProvider.getLength() > 0) {
			return (lastProbability[index % probabilityProvider.getLength()][index + length] * probabilityProvider
					.calculateProbability(index - probabilityProvider.getLength()));
		}

		if (probabilityProvider2.getLength() <= 0) {
			return (0);
		}
		return (lastProbability[length % probabilityProvider2.getLength()][index + length] * probabilityProvider2
				.calculateProbability(length));
	}

	@Override
	public void setProbabilityOutside(int index, int length, double prob) {
		// The same shifted end position as setProbabilityInside, so outside values share that
		// layout.
		int indexPP = index - probabilityProvider.getLength() + length + probabilityProvider2.getLength();
		if (indexPP < 0) {
			return;
		}
		if (indexPP > dataObject.getLength()) {
			return;
		}
		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				leftAndRightLastProbability[index % probabilityProvider.getLength()][length
						% probabilityProvider2.getLength()][indexPP] = prob;
				return;
			}
		}

		if (probabilityProvider.getLength() > 0) {
			lastProbability[index % probabilityProvider.getLength()][indexPP] = prob;
			return;
		}

		if (probabilityProvider2.getLength() <= 0) {
			return;
		}
		lastProbability[length % probabilityProvider2.getLength()][indexPP] = prob;
	}

	/**
	 * Sets up the same tables as initializeInside, but CYK keeps log values in them.
	 */
	@Override
	public void initializeCYK(int start, int end) {

		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				// Require:
				// 1: A provider of length p.
				// 2: A provider of length q.
				// 3: A max length for data of l.
				// Return: A third order lookup matrix with index p,q,l.
				leftAndRightLastProbability = new double[probabilityProvider.getLength()][probabilityProvider2.getLength()][dataObject.getLength() + 1];
				return;
			}
		}

		if (probabilityProvider2.getLength() <= 0) {
			return;
		}
		// Require:
		// 1: A provider of length q.
		// 2: A max length for data of l.
		// Return: A second order lookup matrix with index q and l.
		lastProbability = new double[probabilityProvider2.getLength()][dataObject.getLength() + 1];

	}

	@Override
	public double calculateProbabilityCYK(int index, int length) {
		// In log space negative infinity stands for probability zero, so it is returned where the
		// inside version returns 0.
		if (index + length > dataObject.getLength()) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (index + probabilityProvider.getLength() > length) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (length - probabilityProvider2.getLength() < index) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				// Log probabilities add, while the inside version multiplies the same factors.
				return (leftAndRightLastProbability[index % probabilityProvider.getLength()][length
						% probabilityProvider2.getLength()][index + length]
						+ Math.log(probabilityProvider.calculateProbability(index)) + Math
						.log(probabilityProvider2.calculateProbability(length - probabilityProvider2.getLength())));
			}
		}

		if (probabilityProvider.getLength() > 0) {
			return (lastProbability[index % probabilityProvider.getLength()][index + length] + Math
					.log(probabilityProvider.calculateProbability(index)));
		}

		if (probabilityProvider2.getLength() <= 0) {
			return (Double.NEGATIVE_INFINITY);
		}
		return (lastProbability[length % probabilityProvider2.getLength()][index + length] + Math
				.log(probabilityProvider2.calculateProbability(length - probabilityProvider2.getLength())));
	}

	@Override
	public void setProbabilityCYK(int index, int length, double prob) {
		// The index is computed and bounded the same way as in the inside and outside setters.
		int indexPP = index - probabilityProvider.getLength() + length + probabilityProvider2.getLength();
		if (indexPP < 0) {
			return;
		}
		if (indexPP > dataObject.getLength()) {
			return;
		}

		if (probabilityProvider.getLength() > 0) {
			if (probabilityProvider2.getLength() > 0) {
				leftAndRightLastProbability[index % probabilityProvider.getLength()][length
						% probabilityProvider2.getLength()][indexPP] = prob;
				return;
			}
		}

		if (probabilityProvider.getLength() > 0) {
			lastProbability[index % probabilityProvider.getLength()][indexPP] = prob;
			return;
		}

		if (probabilityProvider2.getLength() <= 0) {
			return;
		}
		lastProbability[length % probabilityProvider2.getLength()][indexPP] = prob;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int[] getPositions(int index, int length) {
		// Returns the inner span: the start moves right past the left part, and the end moves left
		// past the right part.
		int[] p = new int[2];
		p[0] = index + probabilityProvider.getLength();
		p[1] = length - probabilityProvider2.getLength();
		return (p);
	}

	@Override
	public int[] getBestPath(List l, int index, int length) {
		// Adds an entered event at the front of the list, so events collected while walking back
		// come out in path order.
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), index, length));
		return getPositions(index, length);
	}

}
