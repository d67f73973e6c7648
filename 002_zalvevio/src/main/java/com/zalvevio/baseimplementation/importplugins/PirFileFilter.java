/*
 * Passes the extension pir and the label PIR/NBRF (.pir) to ClcFileFilter.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * PIR/NBRF files (.pir).
 */
public class PirFileFilter extends ClcFileFilter {

    public PirFileFilter() {
        super(new String[] {"pir"}, "PIR/NBRF (.pir)");
    }
}
