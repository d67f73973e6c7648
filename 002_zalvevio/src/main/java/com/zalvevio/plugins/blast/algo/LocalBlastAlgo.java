/*
 * Reads the program and database from the parameters and refuses a missing database or one whose
 * index files raise an authorization error. It then gets a LocalBlastWithDB for the program from
 * BlastFactory and gives it the database, the program's options and the input objects. Its result
 * is turned into output objects through BlastAlgoOutputs. Status lines and messages from the
 * search reach the handler through AlgoBlastOutputHandler.
 */
package com.zalvevio.plugins.blast.algo;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastFactory;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.clc.algorithms.blast3.LocalBlastWithDB;
import com.zalvevio.api.clc.algorithms.parameter.blast.BlastParameterFactory;
import com.zalvevio.api.clc.commands.direct.model.blast.BlastDBAuthorizationException;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * BLAST of the input sequences against a BLAST+ database on this machine; a database whose index
 * files cannot be read is refused before BLAST+ runs.
 */
public final class LocalBlastAlgo extends Algo {

    public LocalBlastAlgo(ApplicationContext context) {
        super(context);
    }

    public void calculate(OutputHandler handler, CallableExecutor executor) throws AlgoException, InterruptedException {
        LocalBlastProgramAlgoParameters wrapper = new LocalBlastProgramAlgoParameters(getParameters(), getApplicationContext());
        if (wrapper.getBlastDb() == null) {
            throw new AlgoException(new IllegalArgumentException("No BLAST database chosen"));
        }
        try {
            // Called only for its check; the index files themselves are not used here.
            wrapper.getBlastDb().getIndexFiles();
        } catch (BlastDBAuthorizationException e) {
            throw new AlgoException(e);
        }
        BlastProgram program = wrapper.getBlastProgram();
        // The runner is chosen by program, so the options set below must belong to the same
        // program.
        LocalBlastWithDB blast = BlastFactory.getInstance().getLocalBlast(program);
        blast.setSubjectDatabase(wrapper.getBlastDb());
        blast.setParameters(BlastParameterFactory.getLocalBlastParameters(program, getParameters()));
        List<ClcObject> queries = new ArrayList<ClcObject>();
        for (KnownEndIterator<ClcObject> it = getInputObjectsIterator(); it.hasNext();) {
            queries.add(it.next());
        }
        blast.setQueryObjects(queries);
        try {
            BlastAlgoOutputs.createResultObject(handler,
                    blast.blast(getApplicationContext(), getProgressMeasurer(), new AlgoBlastOutputHandler(handler, this)), this, true);
        } catch (InterruptedException | AlgoException e) {
            throw e;
        } catch (Exception e) {
            throw new AlgoException(e);
        }
    }

    @Override
    public String getName() {
        return "Local BLAST";
    }

    @Override
    public AlgoParameters createNewDefaultParameterObject() {
        AlgoParameters parameters = super.createNewDefaultParameterObject();
        new LocalBlastProgramAlgoParameters(parameters, getApplicationContext()).setToDefault();
        // Sets defaults for every program, not just the chosen one, so the parameters hold the
        // right options whichever program is picked later.
        for (BlastProgram program : BlastProgram.values()) {
            BlastParameterFactory.getLocalBlastParameters(program, parameters).setToDefault();
        }
        return parameters;
    }
}
