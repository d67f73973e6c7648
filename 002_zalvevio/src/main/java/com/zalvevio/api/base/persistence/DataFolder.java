package com.zalvevio.api.base.persistence;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.persistence.fulltextsearch.DataFolderIndex;
import com.zalvevio.api.clc.persistence.fulltextsearch.LuceneEnabled;
import com.zalvevio.api.clc.persistence.fulltextsearch.LuceneFront;
import com.zalvevio.api.clc.persistence.fulltextsearch.LuceneFrontException;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The folder the data objects live in. Each object is one file, named by its id, holding the
 * Java serialization of its value object ({@link Replaceable#writeReplace()}); reading resolves
 * the value back into an object through {@link ResolverRegistry}.
 * <p>
 * The program's folder is the system property {@value #FOLDER_PROPERTY}, by default {@code data}
 * in the user settings folder.
 * <p>
 * Once given a {@link LuceneFront}, the folder keeps its full-text index in step: objects are indexed when saved
 * and removed from it when deleted.
 */
public class DataFolder implements PersistenceContainer, LuceneEnabled {

    public static final String FOLDER_PROPERTY = "zalvevio.datafolder";
    /**
     * A file name is the id plus this suffix. getObjects recovers the id by cutting the suffix
     * off, so both must stay in step.
     */
    private static final String SUFFIX = ".clc";

    private final File folder;
    /**
     * Cached objects by id. The insertion order gives the order of getObjects: files first read in
     * name order, then newly saved objects.
     */
    private final Map<String, ClcObject> objects = new LinkedHashMap<String, ClcObject>();
    private LuceneFront luceneFront;

    public DataFolder(File folder) {
        this.folder = folder;
    }

    /**
     * The program's data folder: the folder {@value #FOLDER_PROPERTY} names, else {@code data} in
     * the user settings folder.
     */
    public static DataFolder forSettings(File settingsFolder) {
        String path = System.getProperty(FOLDER_PROPERTY);
        return new DataFolder(path != null ? new File(path) : new File(settingsFolder, "data"));
    }

    public File getFolder() {
        return folder;
    }

    public String getId() {
        return folder.getPath();
    }

    public PersistenceStructure getParent() {
        return null;
    }

    public ClcObject getObject() {
        return null;
    }

    /** Writes the object to its file and marks it saved. */
    public synchronized void save(ClcObject object) throws PersistenceException {
        // The file holds the value from writeReplace, so only Replaceable objects can be written.
        if (!(object instanceof Replaceable)) {
            throw new PersistenceException(object.getName() + " cannot be stored");
        }
        File file = fileOf(object);
        // The value is written to a temporary file first; the stored file is replaced only after
        // the write has finished.
        File tmp = new File(folder, object.getId() + ".tmp");
        // Checked before writing, because afterwards the file always exists; it tells the index
        // whether this is a new object or an update.
        boolean stored = file.exists();
        try {
            // Creates the folder on the first save and does nothing if it is already there.
            Files.createDirectories(folder.toPath());
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
                out.writeObject(((Replaceable) object).writeReplace());
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Removes the partial temporary file. The stored file from any earlier save is still
            // in place.
            tmp.delete();
            throw new PersistenceException("Could not save " + object.getName() + " to " + file, e);
        }
        if (object instanceof AbstractClcObject) {
            ((AbstractClcObject) object).setParent(this);
        }
        // Replaces any cached object with the same id.
        objects.put(object.getId(), object);
        if (luceneFront != null) {
            DataFolderIndex.saved(luceneFront, object, stored);
        }
        // Runs last, so after a failed write the object stays dirty. It also clears the objects
        // contained in this one.
        setSaved(object);
    }

    private static void setSaved(ClcObject object) {
        // Depth first: contained objects are cleared before the object that holds them.
        for (ClcObject contained : object.getContainedObjects()) {
            setSaved(contained);
        }
        object.setDirty(false);
    }

    /** The objects in the folder, read from their files the first time. */
    public synchronized List<ClcObject> getObjects() throws PersistenceException {
        // Null when the folder is missing or cannot be listed; only the cached objects are
        // returned then. Temporary files are left out because of their suffix.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String id = file.getName().substring(0, file.getName().length() - SUFFIX.length());
                // An object already cached is kept as it is and not read again from its file.
                if (!objects.containsKey(id)) {
                    // A file that cannot be read aborts the listing with an exception. Objects
                    // read before it stay cached.
                    objects.put(id, read(file));
                }
            }
        }
        // A copy, so callers cannot change the cache.
        return new ArrayList<ClcObject>(objects.values());
    }

    /** Removes the object and its file. */
    public synchronized void delete(ClcObject object) {
        objects.remove(object.getId());
        fileOf(object).delete();
        if (luceneFront != null) {
            // The index entry is removed by id, since the object is no longer read from a file.
            DataFolderIndex.deleted(luceneFront, object.getId());
        }
    }

    public LuceneFront getLuceneFront() {
        return luceneFront;
    }

    public void setLuceneFront(LuceneFront front) {
        luceneFront = front;
    }

    /** Waits until the saved and deleted objects are in the index. */
    public void waitForIndexThreadsToFinish() throws InterruptedException {
        // Does nothing without a front. A LuceneFrontException is printed, not passed on.
        if (luceneFront != null) {
            try {
                luceneFront.waitInQueue();
            } catch (LuceneFrontException e) {
                e.printStackTrace();
            }
        }
    }

    private ClcObject read(File file) throws PersistenceException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // Also catches ClassCastException below, so a file that does not resolve to a
            // ClcObject is reported as a read failure.
            ClcObject object = (ClcObject) ResolverRegistry.resolve(in.readObject());
            // Gives the object its parent, just as save does.
            if (object instanceof AbstractClcObject) {
                ((AbstractClcObject) object).setParent(this);
            }
            return object;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new PersistenceException("Could not read " + file, e);
        }
    }

    private File fileOf(ClcObject object) {
        return new File(folder, object.getId() + SUFFIX);
    }
}
