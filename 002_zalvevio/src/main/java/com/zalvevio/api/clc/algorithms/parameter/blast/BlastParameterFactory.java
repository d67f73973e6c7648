package com.zalvevio.api.clc.algorithms.parameter.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

/**
 * The search parameters of each BLAST program, kept in a tool's {@link AlgoParameters}; remote
 * and local searches keep theirs apart.
 */
public final class BlastParameterFactory {

    private BlastParameterFactory() {
    }

    public static BlastParameters getExternalBlastParameters(BlastProgram program, AlgoParameters parameters) {
        // true marks a remote search, the only kind that also gets a database parameter.
        return new ProgramBlastParameters(program, parameters, "blast.external.", true);
    }

    public static BlastParameters getLocalBlastParameters(BlastProgram program, AlgoParameters parameters) {
        // A different prefix, so the local and remote settings of one program never overwrite each
        // other.
        return new ProgramBlastParameters(program, parameters, "blast.local.", false);
    }
}
