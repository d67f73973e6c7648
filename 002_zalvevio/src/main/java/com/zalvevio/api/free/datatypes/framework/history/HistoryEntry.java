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
    private final List<String> parameters = new ArrayList<String>();

    public HistoryEntry(String description) {
        this.description = description;
    }

    public HistoryEntry(String description, WorkbenchManager manager) {
        this(description);
    }

    /** Records a parameter of the change (name and value as the user reads them). */
    public void addParameterEntry(String name, String value) {
        parameters.add(name + " = " + value);
    }

    public void addReferredObject(ClcObject object) {
        referredObjectIds.add(object.getId());
    }
}
