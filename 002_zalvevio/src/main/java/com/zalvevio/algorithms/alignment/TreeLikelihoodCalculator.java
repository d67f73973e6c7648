/*
 * Turns selected alignment columns into per-node states and drives a PhyloLikelihoodEngine with
 * them. setTree sizes and seeds the engine and setAlignment indexes the rows; both must precede
 * computeLogLikelihood or updateLeafStates. Tree nodes are matched to rows by name, and a node
 * with no match gets no leaf state. getSiteLikelihoods and getTransitionMatrices only read engine
 * state left by the last computation.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.HashMap;
import java.util.Map;

public class TreeLikelihoodCalculator
{
	private PhyloTree tree;
	private Alignment alignment;
	private Map<String, Integer> sequenceIndexByName;
	private StateFactory stateFactory;
	private MatrixModel[] models;
	private PairwiseAligner combiner;
	private LikelihoodFunction likelihoodFunction;
	private PhyloLikelihoodEngine engine;
	
	public TreeLikelihoodCalculator(StateFactory stateFactory, MatrixModel[] models, PairwiseAligner combiner, LikelihoodFunction likelihoodFunction)
	{
		this.stateFactory = stateFactory;
		this.models = models;
		this.combiner = combiner;
		this.likelihoodFunction = likelihoodFunction;
		
		engine = new PhyloLikelihoodEngine(models, combiner, likelihoodFunction);
	}
	
	public void setTree(PhyloTree tree)
	{
		engine.initialize(tree);
		// Every slot of every engine array starts as a copy of one state built from the single
		// byte shown.
		engine.initStates(stateFactory.createState(new byte[] { -1 }));
		
		this.tree = tree;
	}
	
	public void setAlignment(Alignment alignment)
	{
		this.alignment = alignment;
		
		sequenceIndexByName = new HashMap<String, Integer>(alignment.getSequenceCount());
		for (int i = 0; i < alignment.getSequenceCount(); i++)
		{
			// Rows are keyed by sequence id while lookups use each node's sequence name, so a node
			// matches only when the two strings are equal; a repeated id keeps the last row.
			sequenceIndexByName.put(alignment.getSequence(i).getId(), i);

			if (PhyloLikelihoodEngine.disableShortcut)
			{
				break;
			}
		}
	}
	
	public double computeLogLikelihood(final int[] sites) throws PersistenceException
	{
		return engine.computeLikelihood(computeLeafStates(sites));
	}
	
	public AlignmentNode[] computeLeafStates(final int[] sites) throws PersistenceException
	{
		boolean temp = PhyloLikelihoodEngine.disableShortcut;
		final int siteCount = sites.length;
		int nodeCount = tree.getNodeCount();
		AlignmentNode[] leafStates = new AlignmentNode[nodeCount];
		
		byte[] symbolValues = new byte[siteCount];
		for (int i = 0; i < nodeCount; i++)
		{
			PhyloNode node = tree.getNode(i);
			Integer findSequence = sequenceIndexByName.get(node.getSeqName());
			
			final int sequenceIndex;
			try 
			{
				if (!temp && findSequence == null)
				{
					// A null entry tells the engine's passes that this node has no leaf state of
					// its own.
					leafStates[i] = null;
				}
				else
				{
					sequenceIndex = findSequence.intValue();
					Sequence sequence = alignment.getSequence(sequenceIndex);
					
					for (int j = 0; j < siteCount; j++)
					{
						try 
						{
							// sites[j] is an alignment column whose position array is indexed by
							// row, so for sites {4, 9} a row gets the symbol indices at its
							// positions in columns 4 and 9.
							int alignPos = alignment.getSequencePositions(sites[j])[sequenceIndex];
							symbolValues[j] = sequence.getSymbolIndexAt(alignPos);
						}
						catch (PersistenceException error)
						{
							throw error;
						}

						if (temp)
						{
							return leafStates;
						}
					}

					// The same symbolValues buffer is refilled for each matched node before being
					// passed to createState.
					leafStates[i] = stateFactory.createState(symbolValues);
				}
			}
			catch (PersistenceException failure)
			{
				throw failure;
			}

			if (temp)
			{
				break;
			}
		}
		
		return leafStates;
	}
	
	public double[] getSiteLikelihoods(final int siteIndex) throws PersistenceException
	{
		// siteIndex is used as a node id. transformedStates is filled only by the propagation pass
		// that updateLeafStates runs, and otherwise holds copies of the seed from setTree.
		final AlignmentNode cachedRootState = engine.getCachedState(siteIndex);
		final AlignmentNode rootUpStates = engine.getTransformedState(siteIndex);
		
		AlignmentNode rootStates = combiner.align(cachedRootState, rootUpStates);
		return likelihoodFunction.siteLikelihoods(rootStates);
	}
	
	public double[][] getTransitionMatrices(int nodeIndex) throws PersistenceException
	{
		final AlignmentNode rootStates = engine.getCachedState(nodeIndex);
		// The node's cached children state and its incoming message from the parent are passed
		// along with that node's model.
		final AlignmentNode leafStates = engine.getInitialState(nodeIndex);
		
		return likelihoodFunction.transitionMatrices(rootStates, leafStates, models[nodeIndex], combiner);
	}

	public void updateLeafStates(final int[] sites) throws PersistenceException
	{
		AlignmentNode[] leafStates = computeLeafStates(sites);
		// Unlike computeLogLikelihood, this runs both passes, which getSiteLikelihoods and
		// getTransitionMatrices depend on.
		engine.updateLikelihood(leafStates);
	}
}
