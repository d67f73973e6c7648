package com.zalvevio.api.free.framework.preferences;

/**
 * Told when the preferences of one preference plug-in (by id) have been applied.
 */
public abstract class PreferenceSubscriber {

    /**
     * Fixed at construction; it decides which notices this subscriber gets.
     */
    private final String preferenceId;

    public PreferenceSubscriber(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public abstract void preferencesApplied();
}
