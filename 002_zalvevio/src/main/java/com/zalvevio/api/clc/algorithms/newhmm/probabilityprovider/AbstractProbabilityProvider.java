/*
 * Holds the state every probability provider shares: the model description, the current data
 * object and the multiplier that calculations scale by. It also gives no-op defaults for the
 * counting and posterior hooks, so subclasses override only the ones they use.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * Abstract base class for probability providers.
 * Contains methods common to all probability providers.
 */
public abstract class AbstractProbabilityProvider implements ProbabilityProvider{

	private static final long serialVersionUID = -6748428979065017669L;

	private ModelDescription model;

	/**
	 * Transient, so it is left out of serialization and must be set again through setDataObject.
	 */
	protected transient SequentialDataObject dataObject;
	/**
	 * Starts at 1, so results are unscaled until setMultiplier is called.
	 */
	protected transient double multiplier = 1;

	/**
	 * Create with given model.
	 * @param model
	 */
	public AbstractProbabilityProvider(ModelDescription model){
		this.model = model;
	}


	/* (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#setDataObject(com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject)
	 */
	public void setDataObject(SequentialDataObject dataObject){
		this.dataObject = dataObject;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#setMultiplier(double)
	 */
	public void setMultiplier(double multiplier){
		this.multiplier = multiplier;
	}

	/**
	 * Overload taking n; it reports zero probability for an empty emission.
	 */
	public double getZeroLengthProbability(int n){
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#getModel()
	 */
	public ModelDescription getModel(){
		return model;
	}

	/**
	 * Does nothing here; providers with trainable parameters override these hooks.
	 */
	public void addEdgeCounts(double multiplier){
	}

	public void expMaxAdd(int position, double multiplier){
	}
	public void expMaxAdd(int[] positions, double multiplier){
	}


	public void addPosteriorLabeling(int position, double multiplier){
	}

	public void addPosteriorLabeling(int[] positions, double multiplier){
	}

}
