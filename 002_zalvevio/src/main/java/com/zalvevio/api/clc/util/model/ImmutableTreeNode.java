package com.zalvevio.api.clc.util.model;

/**
 * Holds the obfuscator flag of the model package; it stays false.
 */
public class ImmutableTreeNode {

    /**
     * A mutable static shared by every user of the class; it starts false.
     */
    public static boolean controlFlag;
}
