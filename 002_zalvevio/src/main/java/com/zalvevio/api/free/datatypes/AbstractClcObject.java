package com.zalvevio.api.free.datatypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.data.ClcObjectValue;
import com.zalvevio.data.Replaceable;

/**
 * The common part of the data objects: id, name, history, listeners, usage, dirty flag, undo and
 * the stored fields ({@link #writeReplaceClcObject}). The object is its own holder.
 */
public abstract class AbstractClcObject implements ClcObject, ClcObjectHolder, Replaceable {

    /**
     * Each instance gets its own id. copyFields does not copy it, so a copy keeps its new id;
     * restoring a stored value replaces it.
     */
    private String id = UUID.randomUUID().toString();
    private String name = "";
    private final List<HistoryEntry> history = new ArrayList<HistoryEntry>();
    private final List<ClcObjectListener> clcObjectListeners = new ArrayList<ClcObjectListener>();
    private final List<ObjectListener> listeners = new ArrayList<ObjectListener>();
    private final List<PermissionController> permissionControllers = new ArrayList<PermissionController>();
    private final Map<String, Object> transientAnnotations = new HashMap<String, Object>();
    private final UndoManager undoManager = new UndoManager();
    /** Hears the edits recorded on every object (the workbench's Edit menu). */
    private static final UndoableEditSupport editSupport = new UndoableEditSupport();
    private boolean dirty;
    private int usage;
    private int noUndoDepth;
    private int eventBlockDepth;
    private boolean changedInBlock;
    private ClcObject container;
    private PersistenceStructure parent;
    /**
     * Transient: not written with the object.
     */
    private transient com.zalvevio.api.free.datatypes.lazyreference.LazyReference<?> lazyReferenceParent;

    /** A copy of the object's contents; {@link #createObject()} hands it out under a new id. */
    protected abstract ClcObject createObjectInner();

    /**
     * Whether the contents (besides the name) equal those of an object of the same class; true
     * for an object with no contents of its own.
     */
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        return true;
    }

    /** The key the object's kind is stored and known by. */
    public abstract String getClassKey();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Marks the object unsaved and tells listeners of a field change. No undo edit is
        // recorded.
        setDirty(true);
        fireFieldsChanged();
    }

    public ClcObject createObject() {
        return createObjectInner();
    }

    /** Copies the common fields (name, history) to a copy being made. */
    protected void copyFields(AbstractClcObject copy) {
        copy.name = name;
        // The copy gets its own list, but the entries are the same objects.
        copy.history.addAll(history);
    }

    public boolean sameContentsAs(ClcObject other) {
        // The classes must be exactly equal, so a subclass never matches its parent; this also
        // makes the cast safe. A null argument gives false.
        return other != null && other.getClass() == getClass() && name.equals(other.getName())
                && sameContentsAsInner((AbstractClcObject) other);
    }

    public String getSizeDescription() {
        return "";
    }

    public ClcObjectHolder getObjectHolder() {
        return this;
    }

    public void setContainerObject(ClcObject container, ClcObject object, boolean notify) {
        // Sets the container on the given object, not on this one.
        object.setContainerObject(container);
    }

    public PersistenceStructure getParent() {
        return parent;
    }

    /** Where the object is stored (its folder), or null if it is not stored. */
    public PersistenceStructure getPersistenceModel() {
        return parent;
    }

    /** Sets the folder the object is stored in. */
    public void setParent(PersistenceStructure parent) {
        this.parent = parent;
    }

    public ClcObject getObject() {
        return this;
    }

    public ClcObject getContainerObject() {
        return container;
    }

    public void setContainerObject(ClcObject container) {
        this.container = container;
    }

    public List<ClcObject> getContainedObjects() {
        return Collections.emptyList();
    }

    public int getUsage() {
        return usage;
    }

    public void increaseUsage() {
        usage++;
        // Every change, up or down, is reported to the usage cache.
        UsageCache.getInstance().usageChanged(this);
    }

    public void decreaseUsage() {
        usage--;
        UsageCache.getInstance().usageChanged(this);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // No-op when unchanged, so listeners hear only real changes.
        if (this.dirty == dirty) {
            return;
        }
        this.dirty = dirty;
        // Iterates a copy, so a listener may remove itself while being told.
        for (ClcObjectListener l : new ArrayList<ClcObjectListener>(clcObjectListeners)) {
            l.dirtyChanged(this, dirty);
        }
        // Marking dirty climbs the container chain; clearing the flag does not.
        if (dirty && container != null) {
            container.setDirty(true);
        }
    }

    public void addClcObjectListener(ClcObjectListener listener) {
        clcObjectListeners.add(listener);
    }

    public void removeClcObjectListener(ClcObjectListener listener) {
        clcObjectListeners.remove(listener);
    }

    public void addListener(ObjectListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ObjectListener listener) {
        listeners.remove(listener);
    }

    /** Tells the object listeners of the event and the object listeners that the object changed. */
    public void fireEvent(ObjectEvent event) {
        for (ObjectListener l : new ArrayList<ObjectListener>(listeners)) {
            l.eventOccurred(event);
        }
        fireObjectChanged();
    }

    private void fireObjectChanged() {
        // Inside an event block the change is only noted and is fired by the outermost
        // endEventBlock.
        if (eventBlockDepth > 0) {
            changedInBlock = true;
            return;
        }
        for (ClcObjectListener l : new ArrayList<ClcObjectListener>(clcObjectListeners)) {
            l.objectChanged(this);
        }
    }

    public void fireFieldsChanged() {
        for (ClcObjectListener l : new ArrayList<ClcObjectListener>(clcObjectListeners)) {
            l.fieldsChanged(this, false);
        }
    }

    /** Until {@link #endEventBlock()}, changes are told to the listeners once, at the end. */
    public void startEventBlock() {
        eventBlockDepth++;
    }

    public void endEventBlock() {
        // Blocks nest: only the end that brings the depth back to 0 fires, once, and only if
        // something changed.
        if (--eventBlockDepth == 0 && changedInBlock) {
            changedInBlock = false;
            fireObjectChanged();
        }
    }

    public Object getTransientAnnotation(String key) {
        return transientAnnotations.get(key);
    }

    public void setTransientAnnotation(String key, Object value) {
        transientAnnotations.put(key, value);
    }

    public void addPermissionController(PermissionController controller) {
        permissionControllers.add(controller);
    }

    public List<PermissionController> getPermissionControllers() {
        return Collections.unmodifiableList(permissionControllers);
    }

    public void addHistory(HistoryEntry entry) {
        history.add(entry);
        setDirty(true);
    }

    public List<HistoryEntry> getHistory() {
        return Collections.unmodifiableList(history);
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /** Records an edit for undo, unless inside a no-undo block, and tells the edit listeners. */
    public void postEdit(UndoableEdit edit) {
        // A counter, so no-undo blocks nest. ClcUndoableEdit uses it so that undo and redo record
        // no edits of their own.
        if (noUndoDepth == 0) {
            undoManager.addEdit(edit);
            // The edit goes both to this object's undo manager and to the listeners shared by all
            // objects.
            editSupport.postEdit(edit);
        }
    }

    public static void addUndoableEditListener(UndoableEditListener listener) {
        editSupport.addUndoableEditListener(listener);
    }

    public void startNoUndoBlock() {
        noUndoDepth++;
    }

    public void endNoUndoBlock() {
        noUndoDepth--;
    }

    protected void writeReplaceClcObject(ClcObjectValue value) {
        value.id = id;
        value.name = name;
        // A new list, so later history added to the object does not alter the stored value.
        value.history = new ArrayList<HistoryEntry>(history);
    }

    protected void restoreStateClcObject(ClcObjectValue value) {
        id = value.id;
        name = value.name;
        history.clear();
        // A stored value without history gives an empty history.
        if (value.history != null) {
            history.addAll(value.history);
        }
        // A restored object counts as saved. The flag is set directly, so no listener is told.
        dirty = false;
    }

    public String toString() {
        return name;
    }

    /** The lazy reference holding the object, if it is held by one. */
    public com.zalvevio.api.free.datatypes.lazyreference.LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(com.zalvevio.api.free.datatypes.lazyreference.LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }
}
