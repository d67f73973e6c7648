/*
 * Offers one yes/no parameter per protease from ProteaseTools, defaulting to only the first, plus
 * fewest and most cuts. For each protein-alphabet input sequence it gets the cuts of the selected
 * proteases and adds them to output as a ProtCleavageResult named after the protein. The protease
 * list is read again on each call to proteases(). The parameters are keyed by protease name, so
 * the defaults and calculate must see the same names. A stop request ends the loop between
 * proteins, and progress is the fraction of proteins done.
 */
package com.zalvevio.api.clc.algorithms.protcleavage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavage;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.Protease;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProteaseTools;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.ParameterStepView;

/**
 * Proteolytic cleavage: where the chosen proteases (one yes/no parameter each, trypsin at first)
 * cut each protein, as a table per protein; proteases cutting fewer or more times than the
 * limits are left out.
 */
public class ProteaseCleavageAlgorithmImpl extends AbstractSequenceInputAlgorithm {

    public static final String MIN_CUTS = "min-cuts";
    public static final String MAX_CUTS = "max-cuts";


    /**
     * Rethrows the IOException unchecked, so callers such as createNewDefaultParameterObject need
     * no throws clause; a failed read aborts the caller instead of giving an empty list.
     */
    private static Protease[] proteases() {
        try {
            return ProteaseTools.getProteases();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = new AlgoParameters();
        Protease[] proteases = proteases();
        for (int i = 0; i < proteases.length; i++) {
            // The protease name is both the parameter key and its label, and calculate reads it
            // back by that key. Only i == 0 defaults to true, so with proteases A, B and C a new
            // parameter set selects only A.
            parameters.put(factory.createBooleanParameter(proteases[i].getName(), proteases[i].getName(), null,
                    factory.createBooleanParameterValueDefinition(), true, i == 0));
        }
        // Must be 0 or more, with no upper limit; the default of 1 leaves out proteases that never
        // cut.
        parameters.put(factory.createIntegerParameter(MIN_CUTS, "Fewest cuts", null,
                factory.createIntegerParameterValueDefinition(0, null), true, 1));
        // Same range as MIN_CUTS; nothing here checks that this is at least MIN_CUTS.
        parameters.put(factory.createIntegerParameter(MAX_CUTS, "Most cuts", null,
                factory.createIntegerParameterValueDefinition(0, null), true, 1000));
        return parameters;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        // Accepts a sequence only when its alphabet type is the protein type, so other sequences
        // are not offered as input.
        return sequence -> AlphabetTools.PROTEINTYPE.equals(sequence.getAlphabetType());
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel parent) {
        return ParameterStepView.firstStep(this, manager, parent);
    }

    public void calculate() {
        // Cleared first so that running again replaces the earlier tables instead of adding to
        // them.
        output.clear();
        int minCuts = (Integer) getParameters().getValue(MIN_CUTS);
        int maxCuts = (Integer) getParameters().getValue(MAX_CUTS);
        List<Protease> chosen = new ArrayList<Protease>();
        for (Protease protease : proteases()) {
            // A name with no parameter gives null, and equals treats null as not chosen. A
            // protease added to the list after the parameters were made is therefore skipped
            // rather than failing.
            if (Boolean.TRUE.equals(getParameters().getValue(protease.getName()))) {
                chosen.add(protease);
            }
        }
        List<Sequence> proteins = getAllSequences();
        // shouldStop is checked before each protein; results already added stay in output after a
        // stop.
        for (int i = 0; i < proteins.size() && !shouldStop(); i++) {
            Sequence protein = proteins.get(i);
            // The same limits go to getCuts and to the result below; an empty chosen list still
            // gives each protein a result.
            List<ProtCleavage> cuts = ProteaseTools.getCuts(chosen.toArray(new Protease[0]), protein.getString(), minCuts, maxCuts);
            try {
                ProtCleavageResult result = new ProtCleavageResult(cuts, protein, minCuts, maxCuts, 0, Double.MAX_VALUE);
                result.setName(protein.getName() + " cleavage");
                output.add(result);
            } catch (PersistenceException e) {
                // A persistence failure while building a result aborts the whole calculation
                // unchecked.
                throw new IllegalStateException(e);
            }
            // The double cast avoids integer division; with 4 proteins progress goes 0.25, 0.5,
            // 0.75, 1.0.
            setProgress((i + 1) / (double) proteins.size());
        }
    }
}
