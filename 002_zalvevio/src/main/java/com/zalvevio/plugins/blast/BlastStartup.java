package com.zalvevio.plugins.blast;

import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * What the program's start registers for BLAST: the resolvers of the stored results.
 */
public final class BlastStartup {

    private BlastStartup() {
    }

    public static void register() {
        ResolverRegistry.register(new BlastResolvable(false));
        ResolverRegistry.register(new BlastResolvable(true));
    }
}
