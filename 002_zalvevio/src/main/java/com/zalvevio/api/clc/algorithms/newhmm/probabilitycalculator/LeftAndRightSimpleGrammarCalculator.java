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
	private ProbabilityProvider rightProbabilityProvider;

	// grammar = this (left) + right

	private double[][][] leftAndRightLastProbability;

	/**
	 * The left provider goes to the superclass, so inherited code that reads probabilityProvider
	 * sees the left side.
	 */
	public LeftAndRightSimpleGrammarCalculator(ProbabilityProvider left, ProbabilityProvider right) {
		super(left);
		rightProbabilityProvider = right;
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		// Both providers read the same data object, so positions passed to either refer to one
		// sequence.
		super.setDataObject(dataObject);
		rightProbabilityProvider.setDataObject(dataObject);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// SCORING
	// ///////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void initializeInside(int start, int end) {
		// With both providers non-empty, a three-way table is used; each value is kept per left
		// phase, right phase and end position.
		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				// Require:
				// 1: A provider of length p.
				// 2: A provider of length q.
				// 3: A max length for data of l.
				// Return: A third order lookup matrix with index p,q,l.
				leftAndRightLastProbability = new double[probabilityProvider.getLength()][rightProbabilityProvider.getLength()][dataObject.getLength() + 1];
				return;
			}
		}

		// With no right provider this allocates nothing here, and lastProbability keeps whatever
		// the superclass set up.
		if (rightProbabilityProvider.getLength() <= 0) {
			return;
		}
		// Require:
		// 1: A provider of length q.
		// 2: A max length for data of l.
		// Return: A second order lookup matrix with index q and l.
		lastProbability = new double[rightProbabilityProvider.getLength()][dataObject.getLength() + 1];
	}

	@Override
	public double calculateProbabilityInside(int start, int end) {
		// A span running past the end of the data gives zero, before any table lookup.
		if (start + end > dataObject.getLength()) {
			return (0);
		}
		// The left part needs start plus its length to fit within end, otherwise zero.
		if (start + probabilityProvider.getLength() > end) {
			return (0);
		}
		// The right part must start at or after start; for example start 2, end 5 and a right
		// length of 2 pass, because 5 - 2 = 3 is at least 2.
		if (end - rightProbabilityProvider.getLength() < start) {
			return (0);
		}
		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				// The first two indices are taken modulo the provider lengths, so rows are reused
				// cyclically; start 7 with a left length of 3 uses row 1.
				return (leftAndRightLastProbability[start % probabilityProvider.getLength()][end
						% rightProbabilityProvider.getLength()][start + end]
						* probabilityProvider.calculateProbability(start) * rightProbabilityProvider
						.calculateProbability(end - rightProbabilityProvider.getLength()));
			}
		}

		// Left-only case: the row is chosen by start modulo the left length.
		if (probabilityProvider.getLength() > 0) {
			return (lastProbability[start % probabilityProvider.getLength()][start + end] * probabilityProvider
					.calculateProbability(start));
		}

		// With neither provider having a length, nothing can be emitted and the result is zero.
		if (rightProbabilityProvider.getLength() <= 0) {
			return (0);
		}
		// Right-only case: the row is chosen by end modulo the right length.
		return (lastProbability[end % rightProbabilityProvider.getLength()][start + end] * rightProbabilityProvider
				.calculateProbability(end - rightProbabilityProvider.getLength()));
	}

	@Override
	public void setProbabilityInside(int start, int end, double prob) {
		// The inner positions are shifted back by the provider lengths, so the
		// value is stored under the sum of the enclosing start and end.
		int indexPP = start - probabilityProvider.getLength() + end + rightProbabilityProvider.getLength();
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
			if (rightProbabilityProvider.getLength() > 0) {
				leftAndRightLastProbability[start % probabilityProvider.getLength()][end
						% rightProbabilityProvider.getLength()][indexPP] = prob;
				return;
			}
		}

		if (probabilityProvider.getLength() > 0) {
			lastProbability[start % probabilityProvider.getLength()][indexPP] = prob;
			return;
		}

		if (rightProbabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[end % rightProbabilityProvider.getLength()][indexPP] = prob;
	}

	@Override
	public double calculateProbabilityOutside(int start, int end) {
		// Outside looks to the left of start and the right of end, so both must stay inside the
		// data.
		if (start + end > dataObject.getLength()) {
			return (0);
		}

		if (start - probabilityProvider.getLength() < 0) {
			return (0);
		}

		if (end + rightProbabilityProvider.getLength() > dataObject.getLength()) {
			return (0);
		}
		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				// The left provider is scored just before start and the right provider at end,
				// mirroring the inside case.
				return (leftAndRightLastProbability[start % probabilityProvider.getLength()][end
						% rightProbabilityProvider.getLength()][start + end]
						* probabilityProvider.calculateProbability(start - probabilityProvider.getLength()) * rightProbabilityProvider
						.calculateProbability(end));
			}
		}

		if (probabilityProvider.getLength() > 0) {
			return (lastProbability[start % probabilityProvider.getLength()][start + end] * probabilityProvider
					.calculateProbability(start - probabilityProvider.getLength()));
		}

		if (rightProbabilityProvider.getLength() <= 0) {
			return (0);
		}
		return (lastProbability[end % rightProbabilityProvider.getLength()][start + end] * rightProbabilityProvider
				.calculateProbability(end));
	}

	@Override
	public void setProbabilityOutside(int start, int end, double prob) {
		// The same shifted end position as setProbabilityInside, so outside values share that
		// layout.
		int indexPP = start - probabilityProvider.getLength() + end + rightProbabilityProvider.getLength();
		if (indexPP < 0) {
			return;
		}
		if (indexPP > dataObject.getLength()) {
			return;
		}
		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				leftAndRightLastProbability[start % probabilityProvider.getLength()][end
						% rightProbabilityProvider.getLength()][indexPP] = prob;
				return;
			}
		}

		if (probabilityProvider.getLength() > 0) {
			lastProbability[start % probabilityProvider.getLength()][indexPP] = prob;
			return;
		}

		if (rightProbabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[end % rightProbabilityProvider.getLength()][indexPP] = prob;
	}

	/**
	 * Sets up the same tables as initializeInside, but CYK keeps log values in them.
	 */
	@Override
	public void initializeCYK(int start, int end) {

		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				// Require:
				// 1: A provider of length p.
				// 2: A provider of length q.
				// 3: A max length for data of l.
				// Return: A third order lookup matrix with index p,q,l.
				leftAndRightLastProbability = new double[probabilityProvider.getLength()][rightProbabilityProvider.getLength()][dataObject.getLength() + 1];
				return;
			}
		}

		if (rightProbabilityProvider.getLength() <= 0) {
			return;
		}
		// Require:
		// 1: A provider of length q.
		// 2: A max length for data of l.
		// Return: A second order lookup matrix with index q and l.
		lastProbability = new double[rightProbabilityProvider.getLength()][dataObject.getLength() + 1];

	}

	@Override
	public double calculateProbabilityCYK(int start, int end) {
		// In log space negative infinity stands for probability zero, so it is returned where the
		// inside version returns 0.
		if (start + end > dataObject.getLength()) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (start + probabilityProvider.getLength() > end) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (end - rightProbabilityProvider.getLength() < start) {
			return (Double.NEGATIVE_INFINITY);
		}
		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				// Log probabilities add, while the inside version multiplies the same factors.
				return (leftAndRightLastProbability[start % probabilityProvider.getLength()][end
						% rightProbabilityProvider.getLength()][start + end]
						+ Math.log(probabilityProvider.calculateProbability(start)) + Math
						.log(rightProbabilityProvider.calculateProbability(end - rightProbabilityProvider.getLength())));
			}
		}

		if (probabilityProvider.getLength() > 0) {
			return (lastProbability[start % probabilityProvider.getLength()][start + end] + Math
					.log(probabilityProvider.calculateProbability(start)));
		}

		if (rightProbabilityProvider.getLength() <= 0) {
			return (Double.NEGATIVE_INFINITY);
		}
		return (lastProbability[end % rightProbabilityProvider.getLength()][start + end] + Math
				.log(rightProbabilityProvider.calculateProbability(end - rightProbabilityProvider.getLength())));
	}

	@Override
	public void setProbabilityCYK(int start, int end, double prob) {
		// The index is computed and bounded the same way as in the inside and outside setters.
		int indexPP = start - probabilityProvider.getLength() + end + rightProbabilityProvider.getLength();
		if (indexPP < 0) {
			return;
		}
		if (indexPP > dataObject.getLength()) {
			return;
		}

		if (probabilityProvider.getLength() > 0) {
			if (rightProbabilityProvider.getLength() > 0) {
				leftAndRightLastProbability[start % probabilityProvider.getLength()][end
						% rightProbabilityProvider.getLength()][indexPP] = prob;
				return;
			}
		}

		if (probabilityProvider.getLength() > 0) {
			lastProbability[start % probabilityProvider.getLength()][indexPP] = prob;
			return;
		}

		if (rightProbabilityProvider.getLength() <= 0) {
			return;
		}
		lastProbability[end % rightProbabilityProvider.getLength()][indexPP] = prob;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// RETRIEVE
	// ///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int[] getPositions(int start, int end) {
		// Returns the inner span: the start moves right past the left part, and the end moves left
		// past the right part.
		int[] p = new int[2];
		p[0] = start + probabilityProvider.getLength();
		p[1] = end - rightProbabilityProvider.getLength();
		return (p);
	}

	@Override
	public int[] getBestPath(List l, int start, int end) {
		// Adds an entered event at the front of the list, so events collected while walking back
		// come out in path order.
		l.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), start, end));
		return getPositions(start, end);
	}

}
