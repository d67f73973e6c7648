package com.zalvevio.framework.workspace;

/**
 * Obfuscator flag of the workspace classes; stays false.
 */
public class RuntimeFlags {

    /**
     * A plain static field, so it starts false and any class can set it.
     */
    public static boolean enabled;
}
