/*
 * Collects the input sequences through BlastPlusRunner.setQueryObjects, which unpacks lists into
 * their sequences, then hands them to BlastDb.create in the first configured database location. A
 * non-empty name parameter is used as the database name; otherwise the name comes from the first
 * sequence. Success is reported with postMessage, which makes BlastTool show it in a dialog, and
 * an IOException from creation becomes an AlgoException.
 */
package com.zalvevio.plugins.blast.algo;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.algorithm.parameter.SimpleParameterValueDefinitionBean;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Makes a BLAST+ database of the input sequences (makeblastdb) in the first database location,
 * named by the parameter, else after the first sequence.
 */
public final class CreateBlastDbAlgo extends Algo {

    public static final String NAME = "blastdb.name";

    public CreateBlastDbAlgo(ApplicationContext context) {
        super(context);
    }

    public void calculate(OutputHandler handler, CallableExecutor executor) throws AlgoException, InterruptedException {
        List<ClcObject> inputs = new ArrayList<ClcObject>();
        for (KnownEndIterator<ClcObject> it = getInputObjectsIterator(); it.hasNext();) {
            inputs.add(it.next());
        }
        // No program is needed, because the runner only gathers the sequences.
        BlastPlusRunner runner = new BlastPlusRunner(null);
        runner.setQueryObjects(inputs);
        String name = getParameters().getValue(NAME);
        if (name == null || name.isEmpty()) {
            // Needs at least one sequence. Each run of non-word characters becomes one underscore,
            // so "E. coli K-12" gives "E_coli_K_12".
            name = runner.queries.get(0).getName().replaceAll("\\W+", "_");
        }
        try {
            BlastDb db = BlastDb.create(BlastDb.getLocations().get(0), name, runner.queries);
            handler.postMessage("BLAST database " + db.getPath() + " made of " + runner.queries.size() + " sequences", this);
        } catch (java.io.IOException e) {
            throw new AlgoException(e);
        }
    }

    @Override
    public String getName() {
        return "Create BLAST Database";
    }

    @Override
    public AlgoParameters createNewDefaultParameterObject() {
        AlgoParameters parameters = super.createNewDefaultParameterObject();
        // Not required and empty by default; an empty value selects the name taken from the first
        // sequence.
        parameters.put(new ParameterBean<String>(NAME, "Database name", "The name of the new BLAST database",
                new SimpleParameterValueDefinitionBean(""), false, CreateList.of(""), String.class));
        return parameters;
    }
}
