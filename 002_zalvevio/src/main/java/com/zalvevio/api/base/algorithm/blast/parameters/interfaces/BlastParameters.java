package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import java.util.Map;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * The search parameters of one BLAST program.
 */
public interface BlastParameters {

    void setToDefault();

    void enrichHistoryEntryWithAllParameters(HistoryEntry entry, ApplicationContext context);

    /** The parameters as BLAST+ command-line options (option, value), in order. */
    Map<String, String> getOptions();
}
