/*
 * Computes a protein's extinction coefficients from residue counts, with and without cystine, each
 * also divided by the protein mass; when the static flag is nonzero, each call also increments
 * AbstractDrawingNode.counter.
 */
package com.zalvevio.api.clc.util.bioinformatics;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;

public class ProteinStatisticTools 
{
    public static int flag;
    
    /**
     * 
     * @param theProtein the protein to compute the extinction coefficients for
     * @return double[] = {extcoff_cystine, extcoff_cystine/mass, extcoff_nocystine, extcoff_nocystine/mass};
     */
    public static double[] getExtinctionCoeff( ProteinSequence theProtein )
    {
        // The flag is read once into a local, so a change during the call does not affect that
        // call.
        int flag = ProteinStatisticTools.flag;
                
        DistributionCalculator distributionCalculator = new DistributionCalculator(theProtein.getAlphabet());
        distributionCalculator.addSymbols(theProtein);
        distributionCalculator.synonimize();
        
        // Counts indexed alphabetically by one-letter code: 1 = C, 18 = W, 19 = Y
        double[] counts = distributionCalculator.getCounts();
       
        // The mass of the protein
        double mass = SequenceTools.getMass(theProtein);
        
        // Cystine counts half the cysteines, as each cystine pairs two; e.g. 2 Y, 1 W, 4 C gives
        // 2560 + 5690 + 240 = 8490, and 8250 without cystine.
        double extcoff_cystine = counts[19]*1280.0 + counts[18]*5690.0 + counts[1]/2.0*120.0;
        double extcoff_nocystine = counts[19]*1280.0 + counts[18]*5690.0;
        
        double[] returnValue = new double[4];
        
        returnValue[0] = extcoff_cystine;
        // A zero mass yields Infinity or NaN here, not an exception.
        returnValue[1] = extcoff_cystine/mass;
        returnValue[2] = extcoff_nocystine;
        returnValue[3] = extcoff_nocystine/mass; 
        
        if (flag != 0)
        {
            int counter = AbstractDrawingNode.counter;
            counter++;
            AbstractDrawingNode.counter = counter;
        }
        
        return returnValue;
    }
}
