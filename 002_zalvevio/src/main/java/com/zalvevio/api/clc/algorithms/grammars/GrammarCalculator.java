/*
 * Runs inside, outside and CYK dynamic programs for a stochastic context-free grammar over one
 * sequence. Each terminal production hands its emission to its own probability calculator. Tables
 * are indexed by span start, span end and non-terminal, and non-terminal 0 is treated as the start
 * symbol. Each span is filled in three steps: terminal calculator results go to their source
 * non-terminal, binary rules combine two adjacent sub-spans that must already be filled, and a
 * closure step spreads values through unary and zero-length productions inside the same span. The
 * closure matrix is built once per pass and cached, and the filled tables then drive expected rule
 * counts for expectation maximization and CYK tracebacks for getBestPath.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.PathInformation;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as a single ProbabilityCalculator for a whole grammar. It also acts as an
 * OverallExpectationMaximizer that re-estimates rule probabilities and forwards training to the
 * terminal calculators.
 */
public class GrammarCalculator extends AbstractProbabilityCalculator implements OverallExpectationMaximizer {

	private Grammar grammar;
	/**
	 * Cache keyed only by null that holds the closure matrix for the current pass: a double[][]
	 * from the inside and outside steps, a SimpleMatrix from the CYK step. Each initialize method
	 * replaces the map, so the matrix is rebuilt against the current rules and data.
	 */
	private HashMap insideUpdateInfo;
	/**
	 * Last closure matrix read or built by doInsideUpdate or doOutsideUpdate.
	 */
	private double[][] updateMatrix = null;
	/**
	 * Inside sums indexed [start][end][non-terminal] for the span start..end; each dimension is
	 * length + 1 so end may equal the data length.
	 */
	private double[][][] insideBeforeProduction;
	/**
	 * Outside sums, indexed the same way as the inside table.
	 */
	private double[][][] outsideBeforeProduction;
	/**
	 * Best log scores per span and non-terminal for CYK; negative infinity marks a non-terminal
	 * that cannot produce the span.
	 */
	private double[][][] cykBeforeProductions;
	/**
	 * Traceback for each CYK entry, followed by getBestPath.
	 */
	private TracebackFunction[][][] cykVariables;
	/**
	 * Parallel to terminalProductionRules: entry i is the calculator for rule i.
	 */
	private ProbabilityCalculator[] productionCalculator;
	private List<ProductionRule> terminalProductionRules;
	/**
	 * Square matrix over non-terminals. Entry (dst, src) is the weight with which src reaches dst
	 * without consuming input, from unary rules and from terminal-plus-non-terminal rules whose
	 * terminals emit nothing.
	 */
	private SimpleMatrix productionMatrix;
	/**
	 * Placed between the fields printed by expMaxAdd.
	 */
	private static final String separator = "";

	/**
	 * Builds one compatible calculator per terminal production, bound to dataObject. Every rule
	 * from getAllTerminalProductionRules must be a TerminalProductionRule or the cast fails.
	 */
	public GrammarCalculator(Grammar grammar, SequentialDataObject dataObject) {
		super();
		this.grammar = grammar;
		terminalProductionRules = grammar.getAllTerminalProductionRules();
		productionCalculator = new ProbabilityCalculator[terminalProductionRules.size()];
		for (int i = 0; i < productionCalculator.length; i++) {
			ProductionRule productionRule = terminalProductionRules.get(i);
			productionCalculator[i] = ((TerminalProductionRule) productionRule).getModel().getCompatibleCalculator(dataObject);
		}
		productionMatrix = new SimpleMatrix(grammar.getNonTerminalCount(), grammar.getNonTerminalCount());
		insideUpdateInfo = new HashMap();
	}

	public Grammar getGrammar() {
		return grammar;
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		// Forwards the new data to each terminal calculator so all of them read the same sequence.
		super.setDataObject(dataObject);
		for (int i = 0; i < terminalProductionRules.size(); i++) {
			productionCalculator[i].setDataObject(dataObject);
		}
	}

	@Override
	public double getZeroLengthProbability() {
		// Probability that the start non-terminal produces empty input. Each pure terminal rule
		// adds its rule probability times its model's zero-length probability to its source, and
		// the closure then carries those values to the non-terminals that reach it. Example: a
		// rule 1 → t with probability 0.5 and empty-input probability 0.2 puts 0.1 into temp[1]; a
		// unary 0 → 1 of weight 0.4 then gives temp[0] = 0.04.
		double[] temp = new double[grammar.getNonTerminalCount()];

		// Uses a fresh calculator from each model rather than the entries of productionCalculator.
		for (Iterator iterator = grammar.getOnlyTerminalProductionRules().iterator(); iterator.hasNext();) {
			TerminalProductionRule terminalProductionRule = (TerminalProductionRule) iterator.next();
			ProbabilityCalculator calculator = terminalProductionRule.getModel().getCompatibleCalculator(dataObject);
			temp[terminalProductionRule.getSrcNonTerminal()] += (calculator.getZeroLengthProbability() * terminalProductionRule.getProbability());
		}
		doInsideUpdate(temp, 0, 0);
		return temp[0];
	}

	// START INSIDE FUNCTIONS
	@Override
	public void initializeInside(int start, int end) {
		// Resets the cache so the closure matrix is rebuilt, and allocates a zeroed inside table;
		// must run before calculateProbabilityInside.
		super.initializeInside(start, end);

		for (int i = 0; i < terminalProductionRules.size(); i++) {
			productionCalculator[i].initializeInside(start, end);
		}

		int length = dataObject.getLength();
		insideUpdateInfo = new HashMap();
		insideBeforeProduction = new double[length + 1][length + 1][grammar.getNonTerminalCount()];
	}

	@Override
	public double calculateProbabilityInside(int start, int end) {
		// Terminal results and binary combinations are summed first so the closure step can spread
		// them through unary chains as well.
		super.checkCalculateInside(start);
		for (int i = 0; i < terminalProductionRules.size(); i++) {
			TerminalProductionRule productionRule = (TerminalProductionRule) terminalProductionRules.get(i);

			ProbabilityCalculator calculator = productionCalculator[i];
			// Several rules may share a source non-terminal; their contributions add up.
			insideBeforeProduction[start][end][productionRule.getSrcNonTerminal()] += calculator.calculateProbabilityInside(start, end);
		}
		insideUpdate(start, end);
		doInsideUpdate(start, end);

		// The start non-terminal's inside probability for the span.
		return insideBeforeProduction[start][end][0];
	}

	/**
	 * Adds X → Y Z contributions. The split j runs strictly between start and end, so both parts
	 * are non-empty and must be filled earlier. Example: span 2..5 uses splits 3 and 4, giving
	 * inside(2,3,Y)·inside(3,5,Z) + inside(2,4,Y)·inside(4,5,Z), each times the rule probability.
	 */
	public void insideUpdate(int start, int end) {
		for (Iterator iterator = grammar.getNonTerminalProductionRules().iterator(); iterator.hasNext();) {
			NonTerminalProductionRule nonTerminalProductionRule = (NonTerminalProductionRule) iterator.next();
			// Only binary rules are handled here; unary rules are covered by the closure step.
			if (!(nonTerminalProductionRule instanceof TwoNonTerminalProductionRule)) {
				continue;
			}

			for (int j = start + 1; j < end; j++) {
				insideBeforeProduction[start][end][nonTerminalProductionRule.getSrcNonTerminal()] +=
						nonTerminalProductionRule.getProbability() * (insideBeforeProduction[start][j][((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal()] * insideBeforeProduction[j][end][((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal2()]);
			}
		}
	}

	@Override
	public void setProbabilityInside(int start, int end, double probability) {
		// Seeds the span with an inside value supplied by the caller. The value is weighted by
		// each pure terminal rule's zero-length probability, spread by the closure, added to the
		// table, and then handed to every terminal calculator.
		super.setProbabilityInside(start, end, probability);

		int numNT = grammar.getNonTerminalCount();
		double[] before = new double[numNT];

		for (Iterator iterator = grammar.getOnlyTerminalProductionRules().iterator(); iterator.hasNext();) {
			TerminalProductionRule terminalProductionRule = (TerminalProductionRule) iterator.next();
			ProbabilityCalculator calculator = terminalProductionRule.getModel().getCompatibleCalculator(dataObject);
			before[terminalProductionRule.getSrcNonTerminal()] += probability * calculator.getZeroLengthProbability() * terminalProductionRule.getProbability();

		}
		doInsideUpdate(before, start, end);
		for (int i = 0; i < numNT; ++i)
			insideBeforeProduction[start][end][i] += before[i];

		for (int i = 0; i < terminalProductionRules.size(); ++i) {
			ProductionRule productionRule = terminalProductionRules.get(i);
			ProbabilityCalculator calculator = productionCalculator[i];

			// A terminal-plus-non-terminal calculator gets its rule probability times the inside
			// value of its child for this span; a pure terminal calculator gets only the rule
			// probability.
			if (productionRule instanceof TerminalAndNonTerminalProductionRule) {
				calculator.setProbabilityInside(start, end, productionRule.getProbability() * insideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule) productionRule).getDstNonTerminal()]);
			} else
				calculator.setProbabilityInside(start, end, productionRule.getProbability());
		}
	}

	/**
	 * Applies the closure in place to the stored inside vector of the span.
	 */
	private void doInsideUpdate(int start, int end) {
		doInsideUpdate(insideBeforeProduction[start][end], start, end);
	}

	/**
	 * Replaces probabilities with the closure-weighted vector. probs keeps the input because
	 * probabilities is overwritten entry by entry in the final loop.
	 */
	private void doInsideUpdate(double[] probabilities, int start, int end) {
		double[] probs = probabilities.clone();

		// The update matrix is cached under the null key until the next initialization.
		if (insideUpdateInfo.containsKey(null)) {
			this.updateMatrix = (double[][]) (insideUpdateInfo.get(null));
		} else {
			// Such a rule links src to dst within one span only when its terminal part emits
			// nothing. Its weight is therefore the rule probability times the zero-length
			// probability of its model, or of both models of a compound rule.
			for (Iterator iterator = grammar.getTerminalAndNonTerminalProductionRules().iterator(); iterator.hasNext();) {
				TerminalAndNonTerminalProductionRule productionRule = (TerminalAndNonTerminalProductionRule) iterator.next();
				ModelDescription model = productionRule.getModel();
				int srcNonTerminal = productionRule.getSrcNonTerminal();
				int dstNonTerminal = productionRule.getDstNonTerminal();

				if (productionRule instanceof TwoTerminalAndNonTerminalProductionRule) {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, productionRule.getProbability() * ((CompoundModel) model).getModels()[0].getCompatibleCalculator(dataObject).getZeroLengthProbability() * ((CompoundModel) model).getModels()[1].getCompatibleCalculator(dataObject).getZeroLengthProbability());
				} else {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, productionRule.getProbability() * model.getCompatibleCalculator(dataObject).getZeroLengthProbability());
				}

			}

			for (Iterator iterator = grammar.getNonTerminalProductionRules().iterator(); iterator.hasNext();) {
				NonTerminalProductionRule nonTerminalProductionRule = (NonTerminalProductionRule) iterator.next();
				int srcNonTerminal = nonTerminalProductionRule.getSrcNonTerminal();
				int dstNonTerminal = nonTerminalProductionRule.getDstNonTerminal();

				if (nonTerminalProductionRule instanceof TwoNonTerminalProductionRule) {
					// X -> Y Z passes nothing within one span: both parts are non-empty (see the update loops)
				} else {
					// Unary rules link src to dst with their own probability.
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, nonTerminalProductionRule.getProbability());
				}
			}
			SimpleMatrix matrix = new SimpleMatrix(productionMatrix.numRows());
			// Inverting matrix minus productionMatrix sums the weights of all chains of
			// within-span productions between two non-terminals. getInverse returns null on
			// failure, which starts the retry loop.
			this.updateMatrix = matrix.difference(productionMatrix.product(matrix)).getInverse();
			int i = -1;
			int p = 0;
			// Retry the inversion with the matrix scaled by growing and shrinking powers of ten.
			while (this.updateMatrix == null) {
				i++;

				// The inverse of a matrix scaled by 10^i equals the wanted inverse divided by
				// 10^i, so multiplying every entry by 10^i below restores it. For i = 2, every
				// entry is scaled back up by 100.
				this.updateMatrix = matrix.difference(productionMatrix).product(NumericTools.pow10(i)).getInverse();
				if (this.updateMatrix != null) {
					for (int from = 0; from < this.updateMatrix.length; ++from) {
						for (int to = 0; to < this.updateMatrix[from].length; ++to) {
							this.updateMatrix[from][to] *= NumericTools.pow10(i);
						}
					}
					break;
				}

				// Shrinking scales alternate with growing ones: i = 0, p = -1, i = 1, p = -2, and
				// so on. The loop ends only when an inversion succeeds.
				p--;
				this.updateMatrix = matrix.difference(productionMatrix).product(NumericTools.pow10(p)).getInverse();
				if (this.updateMatrix != null) {
					for (int from = 0; from < this.updateMatrix.length; ++from) {
						for (int to = 0; to < this.updateMatrix[from].length; ++to) {
							this.updateMatrix[from][to] *= NumericTools.pow10(p);
						}
					}
				}
			}
			// Cached so later spans in the same pass skip the build and the inversion.
			insideUpdateInfo.put(null, this.updateMatrix);
		}
		// Non-terminal i gathers from each non-terminal k it reaches inside the span, weighted by
		// the chain weight updateMatrix[k][i].
		for (int i = 0; i < productionMatrix.numRows(); ++i) {
			double sum = 0;
			for (int k = 0; k < productionMatrix.numRows(); ++k) {
				sum += updateMatrix[k][i] * probs[k];

			}
			probabilities[i] = sum;
		}
	}

	// END INSIDE FUNCTIONS

	// START OUTSIDE FUNCTIONS
	@Override
	public void initializeOutside(int start, int end) {
		// Outside sums multiply by inside values, so the inside table for the same data must
		// already be filled. Also resets the closure cache and allocates a zeroed outside table.
		super.initializeOutside(start, end);
		for (int i = 0; i < terminalProductionRules.size(); i++) {
			productionCalculator[i].initializeOutside(start, end);
		}
		int length = dataObject.getLength();

		insideUpdateInfo = new HashMap();
		outsideBeforeProduction = new double[length + 1][length + 1][grammar.getNonTerminalCount()];
	}

	@Override
	public double calculateProbabilityOutside(int start, int end) {
		// Outside values pass from parent to child, so each terminal-plus-non-terminal
		// calculator's outside result is credited to the rule's destination non-terminal before
		// the binary and closure steps.
		super.checkCalculateOutside(start);
		double retval = 0;
		for (int i = 0; i < terminalProductionRules.size(); i++) {
			ProductionRule productionRule = terminalProductionRules.get(i);
			ProbabilityCalculator calculator = productionCalculator[i];
			if (productionRule instanceof TerminalAndNonTerminalProductionRule) {
				outsideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule) productionRule).getDstNonTerminal()] += calculator.calculateProbabilityOutside(start, end);
			}
		}
		outsideUpdate(start, end);
		doOutsideUpdate(start, end);

		// Returns the sum of outside values at the sources of pure terminal rules, with one term
		// per rule.
		for (Iterator iterator = grammar.getOnlyTerminalProductionRules().iterator(); iterator.hasNext();) {
			TerminalProductionRule trp = (TerminalProductionRule) iterator.next();
			retval += outsideBeforeProduction[start][end][trp.getSrcNonTerminal()];
		}
		return retval;
	}

	/**
	 * For X → Y Z, this span first acts as the right child Z: the left sibling Y covers k..start
	 * and the parent X covers k..end. It then acts as the left child Y: the right sibling Z covers
	 * end..k and the parent covers start..k, with k running past end up to the data length.
	 */
	public void outsideUpdate(int start, int end) {
		for (Iterator iterator = grammar.getNonTerminalProductionRules().iterator(); iterator.hasNext();) {
			NonTerminalProductionRule nonTerminalProductionRule = (NonTerminalProductionRule) iterator.next();
			boolean twoNonTerminals = nonTerminalProductionRule instanceof TwoNonTerminalProductionRule;
			if (!twoNonTerminals) {
				continue;
			}
			for (int k = 0; k <= end - 1; k++) {
				outsideBeforeProduction[start][end][((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal2()] += nonTerminalProductionRule.getProbability() * insideBeforeProduction[k][start][nonTerminalProductionRule.getDstNonTerminal()] * outsideBeforeProduction[k][end][nonTerminalProductionRule.getSrcNonTerminal()];
			}

			for (int k = end + 1; k <= dataObject.getLength(); k++) {
				outsideBeforeProduction[start][end][nonTerminalProductionRule.getDstNonTerminal()] += nonTerminalProductionRule.getProbability() * insideBeforeProduction[end][k][((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal2()] * outsideBeforeProduction[start][k][nonTerminalProductionRule.getSrcNonTerminal()];
			}
		}
	}

	@Override
	public void setProbabilityOutside(int start, int end, double probability) {
		// Seeds the start non-terminal 0 with the given outside value, spreads it by the closure
		// and adds it to the span. Terminal-plus-non-terminal calculators get their rule
		// probability times the outside value of their source; pure terminal calculators get only
		// the rule probability.
		super.setProbabilityOutside(start, end, probability);

		int numNT = grammar.getNonTerminalCount();
		double[] before = new double[numNT];
		before[0] = probability;
		doOutsideUpdate(before, start, end);

		for (int i = 0; i < numNT; ++i)
			outsideBeforeProduction[start][end][i] += before[i];

		for (int i = 0; i < terminalProductionRules.size(); i++) {
			TerminalProductionRule productionRule = (TerminalProductionRule) terminalProductionRules.get(i);
			ProbabilityCalculator calculator = productionCalculator[i];
			if (productionRule instanceof TerminalAndNonTerminalProductionRule) {
				calculator.setProbabilityOutside(start, end, productionRule.getProbability() * outsideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule) productionRule).getSrcNonTerminal()]);
			} else {
				calculator.setProbabilityOutside(start, end, productionRule.getProbability());
			}
		}
	}

	private void doOutsideUpdate(int start, int end) {

		// Applies the outside closure in place to the stored outside vector of the span.
		doOutsideUpdate(outsideBeforeProduction[start][end], start, end);

	}

	private void doOutsideUpdate(double[] probabilities, int start, int end) {
		double[] probs = probabilities.clone();
		// Builds the same closure matrix as doInsideUpdate and caches it under the same key.
		if (insideUpdateInfo.containsKey(null)) {
			updateMatrix = (double[][]) (insideUpdateInfo.get(null));
		} else {
			for (Iterator iterator = grammar.getTerminalAndNonTerminalProductionRules().iterator(); iterator.hasNext();) {
				TerminalAndNonTerminalProductionRule productionRule = (TerminalAndNonTerminalProductionRule) iterator.next();
				ModelDescription model = productionRule.getModel();
				int srcNonTerminal = productionRule.getSrcNonTerminal();
				int dstNonTerminal = productionRule.getDstNonTerminal();

				if (productionRule instanceof TwoTerminalAndNonTerminalProductionRule) {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, productionRule.probability * ((CompoundModel) model).getModels()[0].getCompatibleCalculator(dataObject).getZeroLengthProbability() * ((CompoundModel) model).getModels()[1].getCompatibleCalculator(dataObject).getZeroLengthProbability());
				} else {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, productionRule.probability * model.getCompatibleCalculator(dataObject).getZeroLengthProbability());
				}

			}

			for (Iterator iterator = grammar.getNonTerminalProductionRules().iterator(); iterator.hasNext();) {
				NonTerminalProductionRule nonTerminalProductionRule = (NonTerminalProductionRule) iterator.next();
				int srcNonTerminal = nonTerminalProductionRule.getSrcNonTerminal();
				int dstNonTerminal = nonTerminalProductionRule.getDstNonTerminal();

				if (nonTerminalProductionRule instanceof TwoNonTerminalProductionRule) {
					// X -> Y Z passes nothing within one span: both parts are non-empty (see the update loops)
				} else {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, nonTerminalProductionRule.probability);
				}
			}
			SimpleMatrix matrix = new SimpleMatrix(productionMatrix.numRows());
			this.updateMatrix = matrix.difference(productionMatrix.product(matrix)).getInverse();
			int i = -1;
			int p = 0;
			// Retry the inversion with the matrix scaled by growing and shrinking powers of ten.
			while (this.updateMatrix == null) {
				i++;
				this.updateMatrix = matrix.difference(productionMatrix).product(NumericTools.pow10(i)).getInverse();
				if (this.updateMatrix != null) {
					for (int from = 0; from < this.updateMatrix.length; ++from) {
						for (int to = 0; to < this.updateMatrix[from].length; ++to) {
							this.updateMatrix[from][to] *= NumericTools.pow10(i);
						}
					}
					break;
				}
				p--;
				this.updateMatrix = matrix.difference(productionMatrix).product(NumericTools.pow10(p)).getInverse();
				if (this.updateMatrix != null) {
					for (int from = 0; from < this.updateMatrix.length; ++from) {
						for (int to = 0; to < this.updateMatrix[from].length; ++to) {
							this.updateMatrix[from][to] *= NumericTools.pow10(p);
						}
					}
				}
			}
			insideUpdateInfo.put(null, this.updateMatrix);
		}
		// Unlike the inside step, the matrix is not transposed here: non-terminal i gathers from
		// each source j that reaches it, because outside values pass from parent to child.
		for (int i = 0; i < productionMatrix.numRows(); ++i) {
			double sum = 0;
			for (int j = 0; j < productionMatrix.numRows(); ++j)
				sum += updateMatrix[i][j] * probs[j];
			probabilities[i] = sum;
		}
	}

	// END OUTSIDE FUNCTIONS

	// START CYK FUNCTIONS
	@Override
	public void initializeCYK(int start, int end) {
		// Every CYK score starts at negative infinity, the log of zero, so any real score replaces
		// it; the traceback table starts empty.
		super.initializeCYK(start, end);

		for (int i = 0; i < terminalProductionRules.size(); i++) {
			productionCalculator[i].initializeCYK(start, end);
		}

		cykBeforeProductions = new double[dataObject.getLength() + 1][dataObject.getLength() + 1][grammar.getNonTerminalCount()];
		cykVariables = new TracebackFunction[dataObject.getLength() + 1][dataObject.getLength() + 1][grammar.getNonTerminalCount()];
		for (int i = 0; i < cykBeforeProductions.length; i++) {
			for (int j = 0; j < cykBeforeProductions[i].length; j++) {
				for (int p = 0; p < cykBeforeProductions[i][j].length; p++) {
					cykBeforeProductions[i][j][p] = Double.NEGATIVE_INFINITY;
				}
			}
		}

		insideUpdateInfo = new HashMap();
	}

	@Override
	public double calculateProbabilityCYK(int start, int end) {
		// Keeps only the highest log score among terminal calculators for each source
		// non-terminal, and ties keep the first rule because the test is strict. The traceback
		// stores the positions the calculator reports and the child non-terminal, or -1 for a pure
		// terminal rule, which ends a getBestPath walk.
		super.checkCalculateCYK(start, end);
		for (int i = 0; i < terminalProductionRules.size(); i++) {
			TerminalProductionRule productionRule = (TerminalProductionRule) terminalProductionRules.get(i);
			ProbabilityCalculator calculator = productionCalculator[i];
			double logProbability = calculator.calculateProbabilityCYK(start, end);
			if (logProbability > cykBeforeProductions[start][end][productionRule.getSrcNonTerminal()]) {
				cykBeforeProductions[start][end][productionRule.getSrcNonTerminal()] = logProbability;
				int[] positions = calculator.getPositions(start, end);
				if (productionRule instanceof TerminalAndNonTerminalProductionRule) {
					cykVariables[start][end][productionRule.getSrcNonTerminal()] = new TracebackFunction(positions[0], positions[1], ((TerminalAndNonTerminalProductionRule) productionRule).getDstNonTerminal(), calculator);
				} else {
					cykVariables[start][end][productionRule.getSrcNonTerminal()] = new TracebackFunction(positions[0], positions[1], -1, calculator);
				}
			}
		}
		cykUpdate(start, end);
		doCYKUpdate(start, end);

		return cykBeforeProductions[start][end][0];
	}

	/**
	 * Max-product counterpart of insideUpdate: log scores add, and the rule probability enters as
	 * its log. Each better split replaces the traceback with start, split point, end and both
	 * children. A rule probability of zero gives negative infinity and never wins.
	 */
	public void cykUpdate(int start, int end) {
		for (Iterator iterator = grammar.getNonTerminalProductionRules().iterator(); iterator.hasNext();) {
			NonTerminalProductionRule nonTerminalProductionRule = (NonTerminalProductionRule) iterator.next();
			if (!(nonTerminalProductionRule instanceof TwoNonTerminalProductionRule)) {
				continue;
			}
			for (int j = start + 1; j < end; j++) {
				double logProbability1 = cykBeforeProductions[start][j][((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal()];
				double logProbability2 = cykBeforeProductions[j][end][((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal2()];
				double logProbability = logProbability1 + logProbability2 + Math.log(nonTerminalProductionRule.getProbability());

				if (logProbability > cykBeforeProductions[start][end][nonTerminalProductionRule.getSrcNonTerminal()]) {
					cykBeforeProductions[start][end][nonTerminalProductionRule.getSrcNonTerminal()] = logProbability;
					cykVariables[start][end][nonTerminalProductionRule.getSrcNonTerminal()] = new TracebackFunction(start, j, end, ((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal(), ((TwoNonTerminalProductionRule) nonTerminalProductionRule).getDstNonTerminal2(), null);
				}
			}
		}
	}

	@Override
	public void setProbabilityCYK(int start, int end, double probability) {
		// Log-space counterpart of setProbabilityInside. probability is already a log score, so
		// zero-length and rule probabilities are added as logs, and the best value per
		// non-terminal is kept instead of a sum.
		super.setProbabilityCYK(start, end, probability);

		int numNT = grammar.getNonTerminalCount();
		double[] before = new double[numNT];
		for (int i = 0; i < before.length; i++)
			before[i] = Double.NEGATIVE_INFINITY;
		for (Iterator iterator = grammar.getOnlyTerminalProductionRules().iterator(); iterator.hasNext();) {
			TerminalProductionRule terminalProductionRule = (TerminalProductionRule) iterator.next();
			ProbabilityCalculator calculator = terminalProductionRule.getModel().getCompatibleCalculator(dataObject);
			double logProbability = probability + Math.log(calculator.getZeroLengthProbability() * terminalProductionRule.getProbability());
			if (logProbability <= before[terminalProductionRule.getSrcNonTerminal()])
				continue;
			before[terminalProductionRule.getSrcNonTerminal()] = logProbability;

			// The traceback is replaced only when the seeded score beats what the span already
			// holds, so better parses keep their pointers.
			if (before[terminalProductionRule.getSrcNonTerminal()] > cykBeforeProductions[start][end][terminalProductionRule.getSrcNonTerminal()])
				cykVariables[start][end][terminalProductionRule.getSrcNonTerminal()] = new TracebackFunction(start, end, -1, calculator);
		}
		doCYKUpdate(before, start, end);
		// Max keeps whichever of the seeded and earlier scores is higher.
		for (int i = 0; i < numNT; ++i)
			cykBeforeProductions[start][end][i] = Math.max(before[i], cykBeforeProductions[start][end][i]);

		for (int i = 0; i < terminalProductionRules.size(); i++) {
			ProductionRule productionRule = terminalProductionRules.get(i);
			ProbabilityCalculator calculator = productionCalculator[i];
			if (productionRule instanceof TerminalAndNonTerminalProductionRule) {
				calculator.setProbabilityCYK(start, end, Math.log(productionRule.getProbability()) + cykBeforeProductions[start][end][((TerminalAndNonTerminalProductionRule) productionRule).getDstNonTerminal()]);
			} else {
				calculator.setProbabilityCYK(start, end, Math.log(productionRule.getProbability()));
			}

		}

	}

	private void doCYKUpdate(int start, int end) {
		doCYKUpdate(cykBeforeProductions[start][end], start, end);
	}

	/**
	 * Closure step in log space; the cache holds productionMatrix itself, not an inverse. For each
	 * target i and source n, it compares the entries (n, i) of a fresh SimpleMatrix and of that
	 * matrix after one to five left products with productionMatrix. It adds the log of each entry
	 * to n's score and keeps the maximum. A win from a product sets a traceback that moves to n on
	 * the same span, and zero entries give negative infinity and never win.
	 */
	private void doCYKUpdate(double[] probabilities, int start, int end) {
		double[] probs = probabilities.clone();

		if (insideUpdateInfo.containsKey(null)) {
			productionMatrix = (SimpleMatrix) (insideUpdateInfo.get(null));
		} else {
			for (Iterator iterator = grammar.getTerminalAndNonTerminalProductionRules().iterator(); iterator.hasNext();) {
				TerminalAndNonTerminalProductionRule productionRule = (TerminalAndNonTerminalProductionRule) iterator.next();
				ModelDescription model = productionRule.getModel();
				int srcNonTerminal = productionRule.getSrcNonTerminal();
				int dstNonTerminal = productionRule.getDstNonTerminal();

				if (productionRule instanceof TwoTerminalAndNonTerminalProductionRule) {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, productionRule.getProbability() * ((CompoundModel) model).getModels()[0].getCompatibleCalculator(dataObject).getZeroLengthProbability() * ((CompoundModel) model).getModels()[1].getCompatibleCalculator(dataObject).getZeroLengthProbability());
				} else {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, productionRule.getProbability() * model.getCompatibleCalculator(dataObject).getZeroLengthProbability());
				}

			}

			for (Iterator iterator = grammar.getNonTerminalProductionRules().iterator(); iterator.hasNext();) {
				NonTerminalProductionRule nonTerminalProductionRule = (NonTerminalProductionRule) iterator.next();
				int srcNonTerminal = nonTerminalProductionRule.getSrcNonTerminal();
				int dstNonTerminal = nonTerminalProductionRule.getDstNonTerminal();

				if (nonTerminalProductionRule instanceof TwoNonTerminalProductionRule) {
					// X -> Y Z passes nothing within one span: both parts are non-empty (see the update loops)
				} else {
					productionMatrix.setEntry(dstNonTerminal, srcNonTerminal, nonTerminalProductionRule.getProbability());
				}
			}

			insideUpdateInfo.put(null, productionMatrix);
		}
		for (int i = 0; i < productionMatrix.numRows(); ++i) {
			double bestVal = Double.NEGATIVE_INFINITY;
			for (int n = 0; n < productionMatrix.numRows(); ++n) {
				SimpleMatrix mat = new SimpleMatrix(productionMatrix.numRows());
				bestVal = Math.max(Math.log(mat.getEntry(n, i)) + probs[n], bestVal);
				for (int j = 0; j < 5; j++) {
					mat = (SimpleMatrix) mat.productLeft(productionMatrix);
					if (Math.log(mat.getEntry(n, i)) + probs[n] > bestVal) {
						bestVal = Math.log(mat.getEntry(n, i)) + probs[n];
						cykVariables[start][end][i] = new TracebackFunction(start, end, n, null);
					}
				}
			}
			probabilities[i] = bestVal;
		}
	}

	// END CYK FUNCTIONS

	// START BEST PATH FUNCTIONS
	@Override
	public int[] getBestPath(List bestPath, int nonTerminal, int start, int end) {
		// Follows the CYK tracebacks for nonTerminal over start..end and inserts events at the
		// front of bestPath, so the list ends up in left-to-right order. A binary entry recurses
		// on the right child first, then continues with the left child over start..mid. A
		// calculator entry adds the calculator's own events and narrows the span; any other entry
		// only changes the non-terminal. The loop stops once the next non-terminal is out of
		// range, such as -1 from a pure terminal rule, and the last span is returned.
		bestPath.add(0, new PathInformation(PathInformation.EVENT_EXITED, grammar, start, end));
		while (nonTerminal >= 0 && nonTerminal < grammar.getNonTerminalCount()) {
			TracebackFunction function = cykVariables[start][end][nonTerminal];
			if (function.getDstNonTerminal2() != -1) {
				getBestPath(bestPath, cykVariables[start][end][nonTerminal].getDstNonTerminal2(), cykVariables[start][end][nonTerminal].getMidPosition(), end);
				end = cykVariables[start][end][nonTerminal].getMidPosition();
			} else if (function.getCalc() != null) {
				int[] positions = function.getCalc().getBestPath(bestPath, start, end);
				start = positions[0];
				end = positions[1];
			}
			nonTerminal = function.getDstNonTerminal();
		}

		bestPath.add(0, new PathInformation(PathInformation.EVENT_ENTERED, grammar, start, end));
		int[] ap = new int[2];
		ap[0] = start;
		ap[1] = end;
		return ap;
	}

	// END BEST PATH FUNCTIONS

    public double getTotalProductionProbability(int start, int end, ProductionRule productionRule) {
        // Joint weight of using productionRule on start..end, before division by the sequence
        // probability. It multiplies the outside value of the source, the inside values of the
        // parts the rule produces and the rule probability. Binary rules sum over splits i from
        // start to end inclusive. Terminal rules need a SimpleCalculator, whose provider gives the
        // emission probability at the terminal's start.
        double total = 0.0D;
        int nt = productionRule.getSrcNonTerminal();
        if(productionRule instanceof NonTerminalProductionRule) {
            if(productionRule instanceof TwoNonTerminalProductionRule) {
                for(int i = start; i <= end; i++)
                    total += (outsideBeforeProduction[start][end][nt] * insideBeforeProduction[start][i][((TwoNonTerminalProductionRule)productionRule).getDstNonTerminal()]) * insideBeforeProduction[i][end][((TwoNonTerminalProductionRule)productionRule).getDstNonTerminal2()] * productionRule.getProbability();
                return total;
            }
            return outsideBeforeProduction[start][end][nt] * insideBeforeProduction[start][end][((NonTerminalProductionRule)productionRule).getDstNonTerminal()] * productionRule.getProbability();

        } else
        {
            TerminalProductionRule trp = (TerminalProductionRule)productionRule;
            ProbabilityCalculator calculator = trp.getModel().getCompatibleCalculator(dataObject);
            calculator.setDataObject(dataObject);
            ProbabilityProvider pp = ((SimpleCalculator)calculator).getProbabilityProvider();
            int len = ((SimpleCalculator)calculator).getLength();
            // A left rule emits len symbols at start and leaves start+len..end to its child; for
            // start 3, end 7 and len 2, the terminal covers 3..5 and the child 5..7. A right rule
            // emits at end-len and leaves start..end-len to its child. A pure terminal rule counts
            // only when its length fills the span exactly; otherwise the result is zero.
            if(productionRule instanceof LeftTerminalAndNonTerminalProductionRule && start + len <= end)
                return (outsideBeforeProduction[start][end][nt] * insideBeforeProduction[start + len][end][((TerminalAndNonTerminalProductionRule)productionRule).getDstNonTerminal()] * productionRule.getProbability()) * pp.calculateProbability(start);
            if(productionRule instanceof RightTerminalAndNonTerminalProductionRule && end - len >= start)
                return (outsideBeforeProduction[start][end][nt] * insideBeforeProduction[start][end - len][((TerminalAndNonTerminalProductionRule)productionRule).getDstNonTerminal()] * productionRule.getProbability()) * pp.calculateProbability(end - len);
            if(productionRule instanceof TerminalProductionRule && start + len == end)
                return outsideBeforeProduction[start][end][nt] * productionRule.getProbability() * pp.calculateProbability(start);
        }
        return total;
    }

	// START MISC FUNCTIONS
	public void expMaxClear() {
		// Clears counts on every production rule and on every calculator that supports expectation
		// maximization; call before a round of expMaxAdd.
		for (int i = 0; i < grammar.getProductionRuleCount(); i++)
			grammar.getProductionRule(i).expMaxClear();
		for (int i = 0; i < productionCalculator.length; i++) {
			ProbabilityCalculator ccalculator = productionCalculator[i];
			if (ccalculator instanceof ExpectationMaximizer) {
				((ExpectationMaximizer) ccalculator).expMaxClear();
			}
		}
	}

    public void expMaxAdd(double weight, double posteriorProbability) {
        // Adds one sequence's expected counts. posteriorProbability turns joint weights into
        // posteriors, so it must be non-zero, and the inside and outside tables must hold this
        // sequence. Position-level calculators get one count per span at the terminal's position;
        // other calculators that collect overall counts get the values directly.
        for(int i = 0; i < terminalProductionRules.size(); i++)
        {
            ProductionRule rule = terminalProductionRules.get(i);
            ProbabilityCalculator calculator = productionCalculator[i];
            if(!(calculator instanceof PositionExpectationMaximizer))
            {
                if(calculator instanceof OverallExpectationMaximizer)
                    ((OverallExpectationMaximizer)calculator).expMaxAdd(weight, posteriorProbability);
                continue;
            }
            for(int from = 0; from <= dataObject.getLength(); from++)
            {
                for(int to = from; to <= dataObject.getLength(); to++)
                {
                    double totalProbability = getTotalProductionProbability(from, to, rule) / posteriorProbability;
					// Writes the rule index, span and posterior of each span to standard output.
					System.out.println(i + separator + from + separator + to + separator + totalProbability);
                    // Spans with zero posterior are skipped. Left rules and pure terminal rules
                    // place the terminal at from; right rules place it at to minus the
                    // calculator's length.
                    if(totalProbability == 0.0D)
                        continue;
                    if(rule instanceof LeftTerminalAndNonTerminalProductionRule) {
                        ((PositionExpectationMaximizer)calculator).expMaxAdd(from, totalProbability * weight);
                        continue;
                    }
                    if(rule instanceof RightTerminalAndNonTerminalProductionRule)
                        ((PositionExpectationMaximizer)calculator).expMaxAdd(to - ((SimpleCalculator)calculator).getLength(), totalProbability * weight);
                    else
                        ((PositionExpectationMaximizer)calculator).expMaxAdd(from, totalProbability * weight);
                }

            }

        }

        // Each production rule, terminal or not, then gains its posterior summed over all spans,
        // scaled by weight.
        for(int i = 0; i < grammar.getProductionRuleCount(); i++) {
            ProductionRule pr = grammar.getProductionRule(i);
            for(int from = 0; from <= dataObject.getLength(); from++) {
                for(int to = from; to <= dataObject.getLength(); to++)
                {
                    double totalProbability = getTotalProductionProbability(from, to, grammar.getProductionRule(i));
                    totalProbability /= posteriorProbability;
                    pr.expMaxAdd(totalProbability * weight);
                }

            }

        }

    }

	public void expMaxUpdate() {
		// Normalizes each non-terminal's outgoing rule counts into probabilities; counts 3 and 1
		// become 0.75 and 0.25. A non-terminal whose total is zero keeps its old probabilities.
		// Terminal calculators then re-estimate their own models.
		for (int i = 0; i < grammar.getNonTerminalCount(); i++) {
			NonTerminal nt = grammar.getNonTerminal(i);
			double total = 0;
			for (Iterator<ProductionRule> iterator = nt.getOutgoingProductions().iterator(); iterator.hasNext(); total += iterator.next().getExpMaxCount())
				;
			if (total != 0) {
				for (Iterator<ProductionRule> iterator1 = nt.getOutgoingProductions().iterator(); iterator1.hasNext();) {
					ProductionRule productionRule = iterator1.next();
					productionRule.setProbability(productionRule.getExpMaxCount() / total);
				}

			}
		}

		for (int i = 0; i < productionCalculator.length; i++) {
			ProbabilityCalculator ccalculator = productionCalculator[i];
			if (ccalculator instanceof ExpectationMaximizer) {
				((ExpectationMaximizer) ccalculator).expMaxUpdate();
			}
		}
	}

    public void addPosteriorLabeling(double weight, double totalProbability) {
        // Uses the same span walk as expMaxAdd, but passes each span's posterior, scaled by
        // weight, to position-level calculators as a label at the span start; totalProbability
        // must be non-zero.
        for(int i = 0; i < terminalProductionRules.size(); i++)
        {
            ProbabilityCalculator calculator = productionCalculator[i];
            if(!(calculator instanceof PositionExpectationMaximizer))
            {
                if(calculator instanceof OverallExpectationMaximizer)
                    ((OverallExpectationMaximizer)calculator).addPosteriorLabeling(weight, totalProbability);
                continue;
            }
    		for (int i_start = 0; i_start <= dataObject.getLength(); i_start++) {
    			for (int i_end = i_start; i_end <= dataObject.getLength(); i_end++) {
                    double prob = getTotalProductionProbability(i_start, i_end, terminalProductionRules.get(i));
                    prob /= totalProbability;
    				((PositionExpectationMaximizer) calculator).addPosteriorLabeling(i_start, prob * weight);
    			}
    		}

        }

    }

	@Override
	public void setMultiplier(double mult) {
		// Passes the multiplier down so every terminal calculator scales the same way.
		super.setMultiplier(mult);
		for (int i = 0; i < productionCalculator.length; i++)
			productionCalculator[i].setMultiplier(mult);

	}

	public void print() {
		// Prints nested grammar calculators first, then this grammar.
		for (int i = 0; i < productionCalculator.length; i++) {
			ProbabilityCalculator ccalculator = productionCalculator[i];
			if (ccalculator instanceof GrammarCalculator)
                ((GrammarCalculator) ccalculator).print();
		}
		System.out.println(grammar);
    }

    public ProbabilityCalculator[] getProductionCalculators() {
        // Returns the internal array itself, so changes to its entries affect this calculator.
        return productionCalculator;
    }

	// END MISC FUNCTIONS
}
