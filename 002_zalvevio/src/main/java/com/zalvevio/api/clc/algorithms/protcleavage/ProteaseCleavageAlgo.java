package com.zalvevio.api.clc.algorithms.protcleavage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryImpl;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavage;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.Protease;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProteaseTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Proteolytic cleavage: the sites where the chosen proteases cut each protein, as a table, for
 * proteases that cut at least the fewest and at most the most times asked for.
 */
public class ProteaseCleavageAlgo extends Algo {

    public static final String PROTEASES = "proteases";
    public static final String MIN_CUTS = "min-cuts";
    public static final String MAX_CUTS = "max-cuts";

    public ProteaseCleavageAlgo(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public String getName() {
        return "Proteolytic cleavage";
    }

    public AlgoParameters createNewDefaultParameterObject() {
        ParameterFactory factory = new ParameterFactoryImpl();
        AlgoParameters parameters = super.createNewDefaultParameterObject();
        List<String> names = new ArrayList<String>();
        try {
            for (Protease protease : ProteaseTools.getProteases()) {
                names.add(protease.getName());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        parameters.put(factory.createStringParameter(PROTEASES, "Proteases", null,
                factory.createStringParameterValueDefinition(), true, names));
        parameters.put(factory.createIntegerParameter(MIN_CUTS, "Fewest cuts", null,
                factory.createIntegerParameterValueDefinition(0, null), true, 1));
        parameters.put(factory.createIntegerParameter(MAX_CUTS, "Most cuts", null,
                factory.createIntegerParameterValueDefinition(0, null), true, 1000));
        return parameters;
    }

    public void calculate(OutputHandler handler, CallableExecutor executor) throws AlgoException {
        List<String> chosen = getParameters().<String>get(PROTEASES).getValues();
        int lot = getParameters().<Integer>getValue(MIN_CUTS);
        int hit = getParameters().<Integer>getValue(MAX_CUTS);
        List<Protease> proteases = new ArrayList<Protease>();
        List<ClcObject> results = new ArrayList<ClcObject>();
        try {
            for (Protease protease : ProteaseTools.getProteases()) {
                if (chosen.contains(protease.getName())) {
                    proteases.add(protease);
                }
            }
            KnownEndIterator<ClcObject> inputs = getInputObjectsIterator();
            while (inputs.hasNext()) {
                Sequence protein = (Sequence) inputs.next();
                StringBuilder residues = new StringBuilder();
                for (byte symbol : protein.getSymbols()) {
                    residues.append(protein.getAlphabet().getSymbol(symbol).getCharName());
                }
                List<ProtCleavage> cuts = ProteaseTools.getCuts(proteases.toArray(new Protease[0]), residues.toString(), lot, hit);
                ProtCleavageResult result = new ProtCleavageResult(cuts, protein, lot, hit, 0, Double.MAX_VALUE);
                result.setName(protein.getName() + " cleavage");
                results.add(result);
            }
        } catch (IOException | PersistenceException e) {
            throw new AlgoException(e);
        }
        handler.postOutputObjects(results, this);
    }
}
