/*
 * A minimal ClcObject for editor tests: its name is also its id, it keeps a usage counter and a
 * dirty flag in memory, and it tells registered ClcObjectListeners whenever setDirty is called.
 * Every other member of the interface does nothing or returns null, an empty list or an empty
 * string.
 */
package com.zalvevio.framework.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.undo.UndoManager;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

/** A named object with usage count, dirty flag and listeners. */
public class TestObject implements ClcObject {
    private final String name;
    private boolean dirty;
    private int usage;
    final List<ClcObjectListener> listeners = new ArrayList<ClcObjectListener>();

    public TestObject(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public String getId() { return name; }
    public PersistenceStructure getParent() { return null; }
    public ClcObject getObject() { return this; }
    /**
     * The copy gets only the name, so it starts clean, with usage 0 and no listeners.
     */
    public ClcObject createObject() { return new TestObject(name); }
    /**
     * Content equality here is name equality; no other state is compared.
     */
    public boolean sameContentsAs(ClcObject other) { return other.getName().equals(name); }
    public String getSizeDescription() { return ""; }
    public ClcObjectHolder getObjectHolder() { return null; }
    public ClcObject getContainerObject() { return null; }
    public void setContainerObject(ClcObject container) { }
    public List<ClcObject> getContainedObjects() { return Collections.emptyList(); }
    public int getUsage() { return usage; }
    public void increaseUsage() { usage++; }
    public void decreaseUsage() { usage--; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) {
        // The flag is set before listeners are told, so a listener that calls isDirty sees the new
        // value; listeners are called even when the value did not change.
        this.dirty = dirty;
        // Walking a copy of the list lets a listener add or remove listeners from inside
        // dirtyChanged without a ConcurrentModificationException.
        for (ClcObjectListener l : new ArrayList<ClcObjectListener>(listeners)) {
            l.dirtyChanged(this, dirty);
        }
    }
    public void addClcObjectListener(ClcObjectListener listener) { listeners.add(listener); }
    public void removeClcObjectListener(ClcObjectListener listener) { listeners.remove(listener); }
    public void addListener(ObjectListener listener) { }
    public void removeListener(ObjectListener listener) { }
    public Object getTransientAnnotation(String key) { return null; }
    public void addPermissionController(PermissionController controller) { }
    public void addHistory(HistoryEntry entry) { }
    public UndoManager getUndoManager() { return null; }
    public void startNoUndoBlock() { }
    public void endNoUndoBlock() { }
}
