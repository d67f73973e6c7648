package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.clc.algorithms.blast3.LocalBlastWithDB;
import com.zalvevio.plugins.blast.algo.BlastPlusRunner;
import com.zalvevio.plugins.blast.algo.RemoteBlastRunner;

/**
 * Hands out the BLAST searches: local ones run NCBI BLAST+, external ones ask the remote BLAST
 * service (setting {@value RemoteBlastRunner#URL_PROPERTY}).
 */
public final class BlastFactory {

    /**
     * A single instance, created eagerly, that holds no state.
     */
    private static final BlastFactory instance = new BlastFactory();

    public static BlastFactory getInstance() {
        return instance;
    }

    public ExternalBlast getExternalBlast(BlastProgram program) {
        // Each call creates a new runner.
        return new RemoteBlastRunner(program);
    }

    public LocalBlastWithDB getLocalBlast(BlastProgram program) {
        return new BlastPlusRunner(program);
    }
}
