package com.zalvevio.api.free.datatypes;

import java.util.List;

import javax.swing.undo.UndoManager;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

/**
 * A data object of the workbench (sequence, alignment, table, ...). It is its own persistence
 * structure; {@link #getObjectHolder()} gives the lightweight element that stands for it.
 */
public interface ClcObject extends PersistenceStructure {

    String getName();

    /** A copy of this object. */
    ClcObject createObject();

    /**
     * Compares contents, not identity; two distinct objects can match.
     */
    boolean sameContentsAs(ClcObject other);

    String getSizeDescription();

    ClcObjectHolder getObjectHolder();

    /** The object that holds this one (e.g. the list a sequence is part of), or null. */
    ClcObject getContainerObject();

    void setContainerObject(ClcObject container);

    List<ClcObject> getContainedObjects();

    /** How many users (editors, containers) currently hold the object. */
    int getUsage();

    /**
     * Each increase should be matched by a decrease when that user lets go.
     */
    void increaseUsage();

    void decreaseUsage();

    void setDirty(boolean dirty);

    /** Whether the object has changes not yet saved. */
    boolean isDirty();

    void addClcObjectListener(ClcObjectListener listener);

    void removeClcObjectListener(ClcObjectListener listener);

    void addListener(ObjectListener listener);

    void removeListener(ObjectListener listener);

    /**
     * Kept in memory only and not part of the stored fields; null for an unset key.
     */
    Object getTransientAnnotation(String key);

    void addPermissionController(PermissionController controller);

    void addHistory(HistoryEntry entry);

    UndoManager getUndoManager();

    /** Changes made until {@link #endNoUndoBlock()} are not recorded for undo. */
    void startNoUndoBlock();

    /**
     * Ends one startNoUndoBlock; blocks nest, so every start needs its own end.
     */
    void endNoUndoBlock();
}
