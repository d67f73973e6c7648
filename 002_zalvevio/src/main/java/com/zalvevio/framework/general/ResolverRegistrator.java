package com.zalvevio.framework.general;

/**
 * Holds the obfuscator flags of the general package; they stay false.
 */
public class ResolverRegistrator {

    /**
     * Static and never assigned here, so false unless set elsewhere.
     */
    public static boolean flag;
    public static boolean controlFlag;
}
