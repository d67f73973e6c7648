package com.zalvevio.api.free.datatypes.framework.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * One line of an object's history: what was done to it and which objects it came from.
 */
public class HistoryEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String description;
    private final List<String> referredObjectIds = new ArrayList<String>();
    /**
     * Stored as {name, value} String pairs because ParameterEntry is not Serializable.
     */
    private final List<String[]> parameterEntries = new ArrayList<String[]>();

    public HistoryEntry(String description) {
        this.description = description;
    }

    /**
     * The manager is not kept.
     */
    public HistoryEntry(String description, WorkbenchManager manager) {
        this(description);
    }

    /** Records a parameter of the change (e.g. the name of an object added). */
    public void addParameterEntry(String name, String value) {
        parameterEntries.add(new String[] {name, value});
    }

    /** The parameters recorded, in order. */
    public List<ParameterEntry> getParameterList() {
        // A new list on each call, so changing it leaves the entry unchanged.
        List<ParameterEntry> result = new ArrayList<ParameterEntry>();
        for (String[] entry : parameterEntries) {
            result.add(new ParameterEntry(entry[0], entry[1]));
        }
        return result;
    }

    public void addReferredObject(ClcObject object) {
        // Only the id is kept, not the object.
        referredObjectIds.add(object.getId());
    }
}
