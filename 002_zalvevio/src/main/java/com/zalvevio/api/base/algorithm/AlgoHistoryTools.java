package com.zalvevio.api.base.algorithm;

import java.util.Iterator;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * Builds the history entries that tools add to their results.
 */
public final class AlgoHistoryTools {

    /**
     * Static helpers only, never instantiated.
     */
    private AlgoHistoryTools() {
    }

    /** An entry naming the tool and referring to every input object of its run. */
    public static HistoryEntry createAlgoHistoryEntryWithReferredObjects(ClcObject result, Algo algo) {
        HistoryEntry entry = new HistoryEntry(algo.getName());
        Iterator<ClcObject> inputs = algo.getInputObjectsIterator();
        while (inputs.hasNext()) {
            ClcObject input = inputs.next();
            // The result is skipped by identity, so a tool whose result is one of its inputs does
            // not refer to itself.
            if (input != result) {
                entry.addReferredObject(input);
            }
        }
        return entry;
    }

    /** Adds a parameter of the run to the entry. */
    public static void enrichEntryWithParameters(HistoryEntry entry, String value, String name, ApplicationContext context) {
        // The argument order is value then name, the reverse of addParameterEntry.
        entry.addParameterEntry(name, value);
    }
}
