package com.zalvevio.api.free.framework.usersettings;

import java.io.Serializable;

/**
 * Something whose state is kept in the user settings between runs.
 */
public interface UserSettingsStateable {

    Serializable getUserState();

    void setUserState(Serializable state);

    /** The key the state is stored under. */
    default Serializable getUserStateKey() {
        // The runtime class name, so all instances of one class share one stored state.
        return getClass().getName();
    }
}
