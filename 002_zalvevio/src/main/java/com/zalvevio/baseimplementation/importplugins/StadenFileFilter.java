/*
 * Passes the extension sdn and the label Staden (.sdn) to ClcFileFilter.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * Staden sequence files (.sdn).
 */
public class StadenFileFilter extends ClcFileFilter {

    public StadenFileFilter() {
        super(new String[] {"sdn"}, "Staden (.sdn)");
    }
}
