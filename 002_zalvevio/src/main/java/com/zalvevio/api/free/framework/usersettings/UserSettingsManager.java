package com.zalvevio.api.free.framework.usersettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.zalvevio.api.free.framework.workspace.Workspace;

/**
 * The user's settings kept between runs: the workspaces, the state of registered components and
 * the answers to "do not show again". They are read from and written to one file in the settings
 * folder, which the system property {@value #FOLDER_PROPERTY} can point elsewhere.
 */
public class UserSettingsManager {

    public static final String FOLDER_PROPERTY = "zalvevio.settings.dir";
    private static final String FILE_NAME = "usersettings.ser";
    private static final String WORKSPACES_KEY = "workspaces";
    /**
     * Prefixes keep the three kinds of entries apart in one map, e.g. "state:" plus the key's
     * string form.
     */
    private static final String STATE_PREFIX = "state:";
    private static final String DIALOG_PREFIX = "dialog:";

    private final File file;
    private final HashMap<String, Serializable> values;
    private final List<UserSettingsStateable> stateables = new ArrayList<UserSettingsStateable>();

    public UserSettingsManager(File folder) {
        this.file = new File(folder, FILE_NAME);
        // Read once; later changes stay in memory until save.
        this.values = read(file);
    }

    /** The folder named by {@value #FOLDER_PROPERTY}, else {@code .zalvevio} in the user's home. */
    public static File getSettingsFolder() {
        String folder = System.getProperty(FOLDER_PROPERTY);
        // For example, with a home folder of /home/u and no property, the folder is
        // /home/u/.zalvevio.
        return folder != null ? new File(folder) : new File(System.getProperty("user.home"), ".zalvevio");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Serializable> read(File file) {
        if (file.isFile()) {
            // An unreadable file is reported and the settings start empty; the next save
            // overwrites it.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (HashMap<String, Serializable>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                System.err.println("Ignoring unreadable user settings " + file + ": " + e);
            }
        }
        return new HashMap<String, Serializable>();
    }

    /** Writes the settings, with the current state of every registered component. */
    public synchronized void save() throws IOException {
        for (UserSettingsStateable stateable : stateables) {
            // Every registered component's state is taken afresh at each save, replacing what was
            // loaded.
            values.put(STATE_PREFIX + stateable.getUserStateKey(), stateable.getUserState());
        }
        // Creates the settings folder on the first save; if that fails, opening the file below
        // throws.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        }
    }

    /**
     * Registers a {@link UserSettingsStateable}: its stored state, if any, is given back to it now
     * and its state is stored on {@link #save()}.
     */
    public synchronized void addUserSettingsSupportObj(Object object) {
        // Anything not a UserSettingsStateable fails here with a ClassCastException.
        UserSettingsStateable stateable = (UserSettingsStateable) object;
        stateables.add(stateable);
        Serializable state = values.get(STATE_PREFIX + stateable.getUserStateKey());
        // With no stored state the component keeps its own.
        if (state != null) {
            stateable.setUserState(state);
        }
    }

    /** The names of the stored workspaces. */
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getWorkspaceKeys() {
        Set<String> names = (Set<String>) values.get(WORKSPACES_KEY);
        // A copy in insertion order, so callers may change it without touching the stored set.
        return names == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(names);
    }

    public synchronized void storeWorkspace(Workspace workspace) {
        // getWorkspaceKeys always returns a LinkedHashSet, so this cast holds.
        LinkedHashSet<String> names = (LinkedHashSet<String>) getWorkspaceKeys();
        names.add(workspace.getName());
        // The changed copy is put back, replacing the stored set.
        values.put(WORKSPACES_KEY, names);
    }

    /**
     * Restores a stored workspace. Only its name is stored: reopening its editors needs their
     * objects from a persistence model, which this build does not have.
     */
    public void loadWorkspace(Workspace workspace) {
    }

    public synchronized void removeWorkspace(Workspace workspace) {
        LinkedHashSet<String> names = (LinkedHashSet<String>) getWorkspaceKeys();
        names.remove(workspace.getName());
        values.put(WORKSPACES_KEY, names);
    }

    public synchronized boolean shouldDialogShow(String dialogKey) {
        // Only a stored false hides the dialog; an unknown key means it shows.
        return !Boolean.FALSE.equals(values.get(DIALOG_PREFIX + dialogKey));
    }

    public synchronized void setDialogShouldShow(String dialogKey, boolean show) {
        values.put(DIALOG_PREFIX + dialogKey, show);
    }
}
