package com.zalvevio.api.base.algorithm.blast.parameters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

/**
 * The program of a search by the remote BLAST service (the database is one of the program's
 * parameters: the service knows its databases by name).
 */
public class ExternalBlastProgramAlgoParameters extends BlastProgramAlgoParameters {

    public ExternalBlastProgramAlgoParameters(AlgoParameters parameters) {
        // Adds no key of its own: only the program is kept here.
        super(parameters);
    }
}
