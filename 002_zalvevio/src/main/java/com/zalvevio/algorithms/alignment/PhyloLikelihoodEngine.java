/*
 * Computes a tree likelihood by message passing over four per-node state arrays indexed by node
 * id. initialize sizes these arrays and initStates seeds them, in that order, before any
 * computation. computeAllPartials counts combine steps in an upward recursion, then runs a
 * post-order pass that merges each node's child partials with the combiner and applies the node's
 * model; computeLikelihood scores the root from the result. updateLikelihood then runs
 * propagateMessages, a pre-order pass that sends each child a message built from its parent and
 * siblings. shouldStop is checked between steps, so a cancelled run leaves the arrays partly
 * updated, and the static disableShortcut flag, shared by all instances, cuts several loops short
 * after their first pass.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.Iterator;

public class PhyloLikelihoodEngine extends AbstractProgressMeasurable
{
	protected PhyloTree tree;
	protected MatrixModel[] models;
	protected PairwiseAligner combiner;
	protected LikelihoodFunction likelihoodFunction;
	/**
	 * initialStates holds each node's incoming message from its parent and transformedStates that
	 * message after the node's model. likelihoodStates holds each node's partial after its model,
	 * and cachedStates the leaf or combined children state before the model.
	 */
	protected AlignmentNode[] initialStates;
	protected AlignmentNode[] transformedStates;
	protected AlignmentNode[] likelihoodStates;
	protected AlignmentNode[] cachedStates;
	protected boolean skipUnchanged = false;
	private int totalSteps;
	private int completedSteps;
	
	public static boolean disableShortcut;

	public PhyloLikelihoodEngine(final MatrixModel[] models, final PairwiseAligner combiner, final LikelihoodFunction likelihoodFunction)
	{
		super();
		
		this.models = models;
		this.combiner = combiner;
		this.likelihoodFunction = likelihoodFunction;
	}

	public void setSkipUnchanged(boolean skipUnchanged)
	{
		this.skipUnchanged = skipUnchanged;
	}

	/**
	 * Returns a child of the progress activity sized end - begin, or null when no activity is set;
	 * with completedSteps 1 of totalSteps 4 the span runs from 0.25 to 0.5, a width of 0.25.
	 */
	private Activity childActivity(final Activity parent, final double begin, final double end)
	{
		Activity activity = progressMeasurer;
		
		if (!disableShortcut)
		{
			if (activity == null)
				return null;
			activity = progressMeasurer.getChildActivity(end - begin);
		}

		return activity;
	}

	public void initialize(final PhyloTree tree)
	{
		this.tree = tree;
		int nodeCount = tree.getNodeCount();
		initialStates = new AlignmentNode[nodeCount];
		transformedStates = new AlignmentNode[nodeCount];
		likelihoodStates = new AlignmentNode[nodeCount];
		cachedStates = new AlignmentNode[nodeCount];
	}

	public void initStates(final AlignmentNode initNode)
	{
		boolean temp = disableShortcut;

		for (int i = 0; i < initialStates.length; i++)
		{
			// Each slot gets its own duplicate because the passes write into these states in place
			// through copyFrom and alignInto.
			initialStates[i] = initNode.duplicate();
			transformedStates[i] = initNode.duplicate();
			likelihoodStates[i] = initNode.duplicate();
			cachedStates[i] = initNode.duplicate();

			if (temp)
			{
				break;
			}
		}
	}

	public MatrixModel[] getModels()
	{
		return models;
	}

	public double computeLikelihood(final AlignmentNode[] leafStates)
	{
		computeAllPartials(leafStates);

		if (!disableShortcut)
		{
			if (shouldStop())
			{
				// NaN marks a cancelled run, since the root partial may be incomplete.
				return Double.NaN;
			}
			return likelihoodFunction.logLikelihood(likelihoodStates[tree.getRoot().getId()]);
		}
		return likelihoodFunction.logLikelihood(likelihoodStates[tree.getRoot().getId()]);
	}

	public void updateLikelihood(final AlignmentNode[] leafStates)
	{
		computeAllPartials(leafStates);

		boolean temp = shouldStop(); 

		if (!disableShortcut)
		{
			if (temp)
			{
				return;
			}

			// The downward pass must finish first, because messages to children are built from the
			// sibling partials it leaves in likelihoodStates.
			recomputeFromRoot(leafStates);

			temp = shouldStop();
		}

		if (temp)
		{
			return;
		}
	}

	public void computeAllPartials(final AlignmentNode[] leafStates)
	{
		setProgress(0.0);
		totalSteps = 0;
		computeUpward(tree.getRoot(), leafStates);
		completedSteps = 0;
		computeDownward(tree.getRoot(), leafStates);
		setProgress(1.0);
	}

	public void recomputeFromRoot(final AlignmentNode[] leafStates)
	{
		propagateMessages(tree.getRoot(), leafStates);
	}

	public void computeUpward(final PhyloNode node, final AlignmentNode[] leafStates)
	{
		boolean temp = disableShortcut;
		int id = node.getId();
		// cached stays true only for a node without a leaf state, whose first child seeds the
		// combination at no step; so such a node with three children adds two to totalSteps, while
		// a node with a leaf state adds one per child.
		boolean cached = true;

		AlignmentNode leaf = leafStates[id];
		if (temp)
		{
			cached = false;
			leaf.copyFrom(leafStates[id]);
		}
		else if (leaf != null)
		{
			leaf = cachedStates[id];
			leaf.copyFrom(leafStates[id]);
			cached = false;
		}

		for (Iterator<?> it = node.getChildIterator(); it.hasNext();)
		{
			PhyloNode child = (PhyloNode) it.next();

			if (!temp)
			{
				computeUpward(child, leafStates);
				if (!cached)
				{
					totalSteps++;
					if (!temp)
						continue;
				}
				cached = false;
			}
			else
			{
				totalSteps++;
			}

			if (temp)
			{
				break;
			}
		}
	}

	public void computeDownward(final PhyloNode node, final AlignmentNode[] leafStates)
	{
		boolean temp = disableShortcut;
		int id = node.getId();
		boolean shouldRecompute = true;
		final AlignmentNode leaf = leafStates[id];

		if (temp)
		{
			leaf.copyFrom(leafStates[id]);
			shouldRecompute = false;
		}
		else if (leaf != null)
		{
			cachedStates[id].copyFrom(leafStates[id]);
			shouldRecompute = false;
		}

		combineChildren:
		{
			for (Iterator<?> it = node.getChildIterator(); it.hasNext();)
			{
				PhyloNode child = (PhyloNode) it.next();

				computeDownward(child, leafStates);
				boolean terminate = shouldStop();

				// with the shortcut set only the first child is visited and the node's model is not applied
				if (temp)
				{
					if (terminate)
					{
						cachedStates[id] = null;
					}
					break combineChildren;
				}

				if (terminate)
				{
					// A stop here returns before the model is applied, leaving
					// likelihoodStates[id] as an earlier run left it.
					return;
				}

				if (shouldRecompute)
				{
					// The first child's partial seeds the cache only when the node has no leaf
					// state; every later child is merged in with alignInto.
					cachedStates[id].copyFrom(likelihoodStates[child.getId()]);
					shouldRecompute = false;
				}
				else
				{
					if (combiner instanceof ProgressMeasurable)
					{
						((ProgressMeasurable) combiner).setActivity(childActivity(progressMeasurer, completedSteps / (double) totalSteps,
								(completedSteps + 1) / (double) totalSteps));
					}

					combiner.alignInto(cachedStates[id], likelihoodStates[child.getId()]);

					// completedSteps advances once per merge, matching the count made in
					// computeUpward.
					completedSteps++;
					if (shouldStop())
					{
						return;
					}
				}
			}

			// The model is applied from the combined state into likelihoodStates[id], the slot the
			// parent reads when it merges this child.
			models[id].applyInto(cachedStates[id], likelihoodStates[id]);

			if (temp) 
			{
				cachedStates[id] = null;
			}
		}
		
		if (AbstractDrawingNode.flowCounter != 0)
		{
			// When the shared flowCounter is nonzero, the static flag is set to the opposite of
			// the value this call read at entry, which changes how later calls on any engine run.
			disableShortcut = !temp;
		}
	}

	public void propagateMessages(final PhyloNode node, final AlignmentNode[] leafStates)
	{
		boolean temp = disableShortcut;
		int id = node.getId();

		// At the root initialStates[id] is the seed from initStates; below it, it is the message
		// the parent stored before recursing.
		transformedStates[id] = models[id].apply(initialStates[id]);

		AlignmentNode leaf = leafStates[id];
		// up joins the node's leaf state with its transformed incoming message, and every child's
		// message starts from it.
		final AlignmentNode up = combiner.align(leaf, transformedStates[id]);

		if (shouldStop())
		{
			return;
		}

		for (Iterator<?> it = node.getChildIterator(); it.hasNext();)
		{
			PhyloNode childNode = (PhyloNode) it.next();
			AlignmentNode upState = up;

			for (Iterator<?> iter = node.getChildIterator(); iter.hasNext();)
			{
				PhyloNode otherNode = (PhyloNode) iter.next();
				if (!temp)
				{
					// the child's own partial is left out of the message sent to it
					if (childNode == otherNode)
					{
						if (!temp)
						{
							continue;
						}
						AbstractDrawingNode.flowCounter++;
					}

					// For children A, B and C, A receives up combined with the partials of B and
					// C.
					upState = combiner.align(upState, likelihoodStates[otherNode.getId()]);
				}

				if (shouldStop())
				{
					return;
				}

				if (temp)
				{
					break;
				}
			}

			// The message must be stored before recursing, since the child's call reads it at its
			// first step.
			initialStates[childNode.getId()] = upState;

			propagateMessages(childNode, leafStates);
			if (shouldStop())
			{
				return;
			}

			if (temp)
			{
				break;
			}
		}
	}

	public AlignmentNode getRootStates()
	{
		return likelihoodStates[tree.getRoot().getId()];
	}

	public AlignmentNode getLikelihoodState(final int id)
	{
		return likelihoodStates[id];
	}

	public AlignmentNode getCachedState(final int id)
	{
		return cachedStates[id];
	}

	public AlignmentNode getInitialState(final int id)
	{
		return initialStates[id];
	}

	public AlignmentNode getTransformedState(final int id)
	{
		return transformedStates[id];
	}

	public void setModels(MatrixModel[] models)
	{
		this.models = models;
	}
}
