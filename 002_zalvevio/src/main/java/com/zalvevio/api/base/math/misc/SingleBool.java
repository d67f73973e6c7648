package com.zalvevio.api.base.math.misc;

/**
 * A mutable boolean that inner code can set.
 */
public final class SingleBool {

    /**
     * A public field, so a lambda or inner class can set it where a captured local could not be
     * assigned.
     */
    public boolean b;

    public SingleBool(boolean b) {
        this.b = b;
    }
}
