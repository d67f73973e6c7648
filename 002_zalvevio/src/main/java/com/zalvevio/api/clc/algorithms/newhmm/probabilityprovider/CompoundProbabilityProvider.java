/*
 * Combines several providers that read parallel data into one provider whose probability at a
 * position is the product of theirs. The constructor requires at least one provider and equal
 * lengths. setDataObject splits a CompoundSequentialDataObject so that the i-th provider receives
 * the i-th sub-object. Multiplier, expectation-maximization and posterior calls are passed down to
 * every provider that supports them. Error texts come from a static table that decode builds when
 * the class is initialized.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.CompoundSequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * CompoundProbabilityProvider.
 * A probability provider composed of one or more other probability providers.
 */
public class CompoundProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer {

	private static final long serialVersionUID = 3452603582568251015L;

	/**
	 * Order matters: it must match the order of the sub-objects in the compound data object.
	 */
	private ProbabilityProvider[] probabilityProviders;
    public CompoundProbabilityProvider(ModelDescription model, ProbabilityProvider[] probabilityProviders) {
        super(model);

        this.probabilityProviders = probabilityProviders;
        /*
         * Check that all providers have the same length
         */
        if (probabilityProviders.length==0) {
            throw new IllegalArgumentException(errorMessages[1]);
        }
        // The first provider's length is the reference; for example, lengths {1, 1, 2} fail at
        // index 2.
        int n = probabilityProviders[0].getLength();
        for(int i=1; i<probabilityProviders.length; i++){
            if(n != probabilityProviders[i].getLength()){
                throw new IllegalArgumentException(errorMessages[0]);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#setDataObject(com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject)
     */
    @Override
    public void setDataObject(SequentialDataObject dataObject){
        super.setDataObject(dataObject);
        int n;
        CompoundSequentialDataObject cDataObject;
        // Any other data object type is rejected because each provider needs its own sub-object.
        if (dataObject instanceof CompoundSequentialDataObject) {
            cDataObject = (CompoundSequentialDataObject)dataObject;
            n = cDataObject.getDataObjectCount();
        } else {
            throw new IllegalArgumentException(errorMessages[3]);
        }
        // One sub-object per provider is required, and a count mismatch throws before any provider
        // is changed.
        if (n != probabilityProviders.length) {
            throw new IllegalArgumentException(errorMessages[2]);
        }
        for (int i=0; i<probabilityProviders.length; i++) {
            probabilityProviders[i].setDataObject(cDataObject.getDataObject(i));
        }
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#setMultiplier(double)
     */
    @Override
    public void setMultiplier(double multiplier){
        super.setMultiplier(multiplier);
        for(int i=0; i<probabilityProviders.length; i++){
            // Every provider receives the same multiplier as this one.
            probabilityProviders[i].setMultiplier(multiplier);
        }
    }

    /**
     * Product of the probabilities of all wrapped providers at the given position.
     * @param position
     */
    public double calculateProbability(int position){
        double probability = 1;
        for(int i=0; i<probabilityProviders.length; i++){
            // Example: providers giving 0.5 and 0.2 yield 0.1, and a single 0 makes the whole
            // product 0.
            probability *= probabilityProviders[i].calculateProbability(position);
        }
        return probability;
    }

    /**
     * Same product as above, for a list of positions passed unchanged to each provider.
     */
    public double calculateProbability(int[] plist){
        double probability = 1;
        for(int i=0; i<probabilityProviders.length; i++){
            probability *= probabilityProviders[i].calculateProbability(plist);
        }
        return probability;
    }

    public int getLength() {
        // The constructor guaranteed a non-empty array with equal lengths, so the first provider
        // stands for all.
        return probabilityProviders[0].getLength();
    }


    /*
     * (non-Javadoc)
     * @see com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer#expMaxAdd(int, double)
     */
    @Override
    public void expMaxAdd(int position, double multiplier) {
        for(int i=0; i<probabilityProviders.length; i++){
            // Providers without expectation-maximization support are skipped without error.
            if(probabilityProviders[i] instanceof PositionExpectationMaximizer){
                ((PositionExpectationMaximizer)probabilityProviders[i]).expMaxAdd(position, multiplier);
            }
        }
    }

    /**
     * Clear data for parameter adjustments.
     */
    public void expMaxClear(){
        for (int i = 0; i < probabilityProviders.length; i++) {
            // The same skipping rule applies to clearing and to updating.
            if(probabilityProviders[i] instanceof ExpectationMaximizer){
                ((ExpectationMaximizer)probabilityProviders[i]).expMaxClear();
            }
        }
    }
    /**
     * Adjust free parameters.
     */
    public void expMaxUpdate(){
        for (int i = 0; i < probabilityProviders.length; i++) {
            if(probabilityProviders[i] instanceof ExpectationMaximizer){
                ((ExpectationMaximizer)probabilityProviders[i]).expMaxUpdate();
            }
        }
    }




    /*
     * (non-Javadoc)
     * @see com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer#addPosteriorLabeling(int, double)
     */
    @Override
    public void addPosteriorLabeling(int position, double multiplier) {
        for (int i = 0; i < probabilityProviders.length; i++) {
            // Each supporting provider records its own posterior for the same position and weight.
            if(probabilityProviders[i] instanceof PositionExpectationMaximizer){
                ((PositionExpectationMaximizer)probabilityProviders[i]).addPosteriorLabeling(position, multiplier);
            }
        }
    }
    /**
     * Built once when the class is initialized, before any constructor can throw with it.
     */
    private static final String[] errorMessages = new String[] {decode(""),decode(""),decode(""),decode("")};

    /**
     * Decodes an encoded message by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++){
            int key;
            // The index modulo 5 selects the key, so the pattern repeats every five characters;
            // XOR is its own inverse, so the same routine both encodes and decodes.
            switch (i%5){
                case 0:
                    key=0x56;
                break;

                case 1:
                    key=0x10;
                break;

                case 2:
                    key=0x6d;
                break;

                case 3:
                    key=0x48;
                break;

                default:
                    key=0x7e;
                break;
            }
            chars[i] = (char) (chars[i]^key);
        }
        // intern returns the canonical pooled instance of the resulting string.
        return new String(chars).intern();
    }
}
