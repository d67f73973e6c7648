package com.zalvevio.api.free.framework.preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the preference plug-ins by id and tells subscribers when a plug-in's preferences are
 * applied.
 */
public class PreferenceManager {

    private final Map<String, Object> plugins = new HashMap<String, Object>();
    private final List<PreferenceSubscriber> subscribers = new ArrayList<PreferenceSubscriber>();

    public void addPreferencePlugin(String id, Object plugin) {
        // A later plug-in with the same id replaces the earlier one.
        plugins.put(id, plugin);
    }

    public Object getPluginById(String id) {
        // Null for an id never registered.
        return plugins.get(id);
    }

    public void addPreferenceSubscriber(PreferenceSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    /** Tells the subscribers of that preference plug-in that its values changed. */
    public void preferencesApplied(String id) {
        // A copy, so subscribers may subscribe others while being told.
        for (PreferenceSubscriber subscriber : new ArrayList<PreferenceSubscriber>(subscribers)) {
            // Every subscriber needs a non-null id, as equals is called on it.
            if (subscriber.getPreferenceId().equals(id)) {
                subscriber.preferencesApplied();
            }
        }
    }
}
