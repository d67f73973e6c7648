package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.AlignmentNode;
import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.PhyloLikelihoodEngine;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.math.functions.Minimizer;
import com.zalvevio.api.clc.math.functions.NumericalFunction;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.Arrays;

/**
 * This class can be plugged to the Minimizer to calculate the likelihood that the branch exactly is that distance
 */
public class BranchLengthLikelihood extends NumericalFunction {
	private TreeLikelihoodCalculator model;
	private boolean constrained;
	private boolean updateMatrices;
	private Activity activity;
	private double lastLengths[];
	private PhyloLikelihoodEngine partialCache;	
	private PhyloTree tree;
    private double likelihoodsLeft[][][][], likelihoodsRight[][][][];
    private boolean firstCall = true;
    private int stateCount;
    private RateWeights rateWeights;

	/**
     * Creates a BranchLengthLikelihood.
     *
     * @param model the likelihood calculator holding the tree, alignment and substitution models
     * @param dimension the dimension of the vector to be optimized
     * @param constrained whether the branch lengths are part of the optimized vector
     * @param updateMatrices whether trailing parameters rebuild the rate matrix
     * @param activity the activity whose progress is advanced, may be null
     */
    public BranchLengthLikelihood(TreeLikelihoodCalculator model,  int dimension, boolean constrained, boolean updateMatrices, Activity activity) {
    	super(dimension);
    	this.model = model;
    	stateCount = model.getAlphabetSize(); 
        partialCache = model.getLikelihoodCalculator();
        tree = model.tree;
        this.constrained = constrained;
        this.updateMatrices = updateMatrices;
        this.activity = activity;
        rateWeights = Gamma.getGammaRateWeights(model.getGammaShape(), model.getGammaCategories());
        
        //First dimension is rate categories, second is sites, third is nodes, fourth is states
        likelihoodsLeft = new double[model.getGammaCategories()][model.alignment.getLength()][tree.getNodeCount()][stateCount];
        likelihoodsRight = new double[model.getGammaCategories()][model.alignment.getLength()][tree.getNodeCount()][stateCount];
    }
    
    /**
     * Evaluate the distance of branches.
     *
     * @param params the square roots of the branch lengths to evaluate
     * @return negative log likelihood for distances of params from the tree
     */
    @Override
    public double evaluate(double params[]) {
    	//Branch lengths must not be negative, so the parameters are their square roots
    	double newParams[] = new double[params.length];
    	for (int i = 0; i < params.length; i++) {
    		newParams[i] = params[i] * params[i];
    	}
    	
    	//Evaluate branch lengths
    	if(constrained && newParams.length >= tree.getNodeCount() && lastLengths != null) {
    		//If exactly one branch changed, we can do incremental evaluation
    		int count = 0;
    		int branch = -1;
    		double newValue = -1;
    		// The scan stops once a second difference is seen, since incremental evaluation only
    		// applies when count is exactly one.
    		for (int i = 0; i < newParams.length && count <= 1; i++) {
    			if(newParams[i] != lastLengths[i]) {
    				count++;
    				branch = i;
    				newValue = newParams[i];
    			}
    		}
    		if(count == 1 && branch < tree.getNodeCount()) {
        		// Exactly one branch differs from the last full evaluation, so only that branch's
        		// contribution is rescored from cached partials; firstCall is cleared so later
        		// single-branch moves reuse the cache instead of refreshing it.
        		double logLikelihood = branchLogLikelihood(branch, newValue, tree, firstCall);
        		firstCall = false;
        		return logLikelihood;
        	}
    	}

    	// Recompute all likelihoods
    	if (activity != null) {
    		double p = activity.getProgress();
    		// Progress advances one percent per full evaluation but never beyond 1.
    		if(p + 0.01 <= 1) {
    			activity.setProgress(activity.getProgress()+0.01);	
    		}
    	}
    	 	
    	SubstitutionModel models[] = (SubstitutionModel[]) model.models;
    	int nBranches;
    	if (constrained) {
    		nBranches = tree.getNodeCount();
    	} else {
    		nBranches = 0;
    	}

		if(updateMatrices) {
	    	// Parameters beyond the branch lengths are substitution rates; none means the matrix
	    	// is left as is.
	    	boolean rewriteMatrix = newParams.length > nBranches;
			if(rewriteMatrix) {
				Matrix matrix = null;
				double freqs[] = models[0].frequencies;
				// One extra parameter builds a single-rate matrix, otherwise the last five are GTR rates
				if (newParams.length == nBranches + 1) {
					matrix = RateMatrixFactory.buildRateMatrix(newParams[newParams.length-1], freqs);						
				} else {
					matrix = GtrRateMatrixFactory.createGtrRateMatrix(newParams[newParams.length-5], 
							newParams[newParams.length-4], newParams[newParams.length-3], newParams[newParams.length-2], newParams[newParams.length-1], freqs);
				}
				for (int i = 0; i < models.length; i++) {
					models[i].setMatrix(matrix);
				}
			}
    	}
    	
    	if(constrained) {
    		for (int i = 0; i < nBranches; i++) {
    			// Both the tree node and its substitution model must hold the new length, since
    			// the likelihood reads from the models.
    			tree.getNode(i).setBranchLength(newParams[i]);
    			models[i].updateBranchLength(newParams[i], false);    			
			}
    	}
    	// Stored squared lengths are what the next call compares against to detect a single-branch
    	// change; firstCall is set so the next incremental step first refreshes the partials for
    	// this new tree.
    	lastLengths = newParams;    	
    	firstCall = true;    	
    	return -model.getLogLikelihood();
    	
    }

    /**
     * Runs a {@link Minimizer} to find the branch lengths that minimize the negative log likelihood of this object.
     * The values of params are replaced by their square roots.
     *
     * @param params the starting value to try
     * @return a vector containing the estimated values
     */
    public double[] optimize(double params[]) {
        double dist[];

        // With nothing to optimize the input is returned unchanged.
        if (params.length == 0) {
            return params;
        } else {        	
        	for (int i = 0; i < params.length; i++) {
        		// The caller's array is overwritten in place with square roots.
        		params[i] = Math.sqrt(params[i]);
			}
            Minimizer m = new Minimizer();
            dist = m.minimize(this, params);
        }
        for (int i = 0; i < dist.length; i++) {
			// The minimizer works in square-root space, so results are squared back into branch
			// lengths.
			dist[i] *= dist[i];
		}
        return dist;
    }

    
    private double branchLogLikelihood(int branch, double proposedLength, PhyloTree tree, boolean refreshPartials) {
    	// Refresh the cached partial likelihoods on the first call after a full evaluation
    	if(refreshPartials) {
    		if(model.isEstimating()) {
    			// The refreshed caches hold the partials of the current lengths; the proposed
    			// length of the branch is applied below.
    			computeLogLikelihood();
    		} else {
    			loadPartials();
    		}
    	}
    		
    	SubstitutionModel sub = (SubstitutionModel) model.models[branch];
        sub.updateBranchLength(proposedLength, false);
        
        double[][][] P = new double[model.getGammaCategories()][stateCount][stateCount];            
        for (int i = 0; i < P.length; i++) {
        	// Each rate category scales the branch length by its gamma rate, e.g. length 0.2 with
        	// rate 1.5 gives a transition matrix for 0.3.
        	P[i] = sub.transitionMatrix(proposedLength * rateWeights.rate[i]);
		}

    	return -patternLogLikelihood(P, sub.frequencies, branch);
    }

	private double patternLogLikelihood(double[][][] P, double[] freqs, int branch) {
    	double logLik = 0;    	
    	
    	for (TreeLikelihoodCalculator.PatternCount p : model.getPatternCounts().values()) {
    		// Every site in a pattern shares the same likelihood, so only the first site is
    		// evaluated and its log is multiplied by the pattern count.
    		int site = p.getFirstSite();    		
    		int count = p.getCount();
    		
    		double freePart = 0;    		
        	for (int category = 0; category < model.getGammaCategories(); category++) {
        		// The site likelihood across the branch joins the partials on its two sides
        		// through the transition matrix, weighted by the frequency of the starting state.
        		double l = weightedSum(likelihoodsLeft[category][site][branch], likelihoodsRight[category][site][branch], P[category], freqs);        		
        		//Now we merge categories
        		freePart += (1/(double)model.getGammaCategories()) * l;
        	}
        	
        	// A zero or negative pattern likelihood would give an undefined log, so the whole
        	// result becomes negative infinity and the branch length is rejected.
        	if (freePart > 0) {
        		logLik += count *  Math.log(freePart);	
        	} else {
        		return Double.NEGATIVE_INFINITY;
        	}
		}
    	
    	return logLik;
    }
	
	private double weightedSum(double left[], double right[], double[][] P, double freqs[]) {
		double sum = 0;
		for (int i = 0; i < freqs.length; i++) {
			
			for (int j = 0; j < freqs.length; j++) {
				sum += left[i] * right[j] * freqs[i] * P[i][j];
			}
		}
		return sum;
	}
	
	private double loadPartials() {
    	double logLik = 0;
    	
		for (TreeLikelihoodCalculator.PatternCount p : model.getPatternCounts().values()) {
			// Only category 0 is filled here, so this path is used when the model is not
			// estimating rate categories.
			logLik += p.getCount() * Math.log(evaluateColumn(p.getFirstSite(), 1));    		
    		
    		for (int j = 0; j < tree.getNodeCount(); j++) {
    			likelihoodsLeft[0][p.getFirstSite()][j] = ((DoubleVector)partialCache.getCachedState(j)).getValues();
    			likelihoodsRight[0][p.getFirstSite()][j] = ((DoubleVector)partialCache.getInitialState(j)).getValues();
    		}
		}
		return logLik;
	}
	
	/**
	 * Computes the log likelihood over all rate categories and caches the partial likelihoods.
	 * 
	 * @return log likelihood of this tree
	 */
	public double computeLogLikelihood() {		
        double logLik = 0;
        boolean firstSite = true;
        
        SubstitutionModel categoryModels[][] = new SubstitutionModel[model.getGammaCategories()][tree.getNodeCount()];
    		
        for (TreeLikelihoodCalculator.PatternCount p : model.getPatternCounts().values()) {    		
        	
        	double freePart = 0;
        	for (int category = 0; category < model.getGammaCategories(); category++) {        		
        		double lambda = rateWeights.rate[category];
        		
        		// Per-category models are built once from the first pattern and reused for all
        		// later patterns.
        		if(firstSite) {
        			for (int i = 0; i < tree.getNodeCount(); i++) {
        				categoryModels[category][i] = new SubstitutionModel((SubstitutionModel) model.models[i]);
        				categoryModels[category][i].updateBranchLength(tree.getNode(i).getBranchLength() * lambda, false);
        			}
        		}        			
        		// The calculator's models are swapped for the rate-scaled copies; they are not
        		// restored here.
        		model.setModels(categoryModels[category]);

        		freePart += evaluateColumn(p.getFirstSite(), 1/(double) model.getGammaCategories());
        		for (int i = 0; i < tree.getNodeCount(); i++) {
        			// The partial arrays are kept by reference from the engine's cached states,
        			// not copied.
        			likelihoodsLeft[category][p.getFirstSite()][i] = ((DoubleVector)partialCache.getCachedState(i)).getValues();
        			likelihoodsRight[category][p.getFirstSite()][i] = ((DoubleVector)partialCache.getInitialState(i)).getValues();
        		}
			}
        	
        	logLik += p.getCount() * Math.log(freePart);
        	firstSite = false;
		}
        
		return(logLik);
	}

	/**
	 * Computes the likelihood of the site pattern in a column, scaled by a weight.
	 * 
	 * @param column the alignment column to evaluate
	 * @param weight the weight the likelihood is multiplied by
	 * @return weighted likelihood of the column
	 */
	public double evaluateColumn(int column, double weight) {
        double[] initialValues = new double[((SubstitutionModel) model.models[0]).frequencies.length];
        // Every state starts with likelihood 1 so tips and internal nodes are reset before the
        // partials are recomputed.
        Arrays.fill( initialValues, 1 );        
        partialCache.initStates(new DoubleVector( initialValues));
        
        // Force computeAllPartials
		AlignmentNode[] nodes = model.getTipPartials(column);
		partialCache.computeAllPartials(nodes);	        
        // The column likelihood is the root partials weighted by the stationary state frequencies,
        // then scaled by weight.
        double like = weight * model.stateFrequencies.logLikelihood(partialCache.getLikelihoodState(tree.getRoot().getId()));
        
        // Partials are recomputed downward from the root so each node's initial state holds the
        // likelihood of the rest of the tree, which is what the right-hand cache reads.
        partialCache.recomputeFromRoot(nodes);               
        
        return like;
    }
	
}
