package com.zalvevio.api.clc.graphics.framework;

/**
 * Base of the nodes drawn in graphical views. The static counters are obfuscator flags read
 * across the program; they stay 0.
 */
public abstract class AbstractDrawingNode {

    public static int counter;
    public static int controlCounter;
    public static int stateCounter;
    public static int checkCounter;
    public static int flowCounter;
    public static int guardCounter;
    public static int guardCount;
}
