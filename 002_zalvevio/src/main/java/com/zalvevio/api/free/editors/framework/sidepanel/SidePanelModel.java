package com.zalvevio.api.free.editors.framework.sidepanel;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * The settings behind one part of an editor's side panel; the part ({@link SidePanelView}) and
 * the editor listen to it. Its state can be saved and loaded by id.
 */
public abstract class SidePanelModel {

    private final String id;
    private final List<SidePanelListener> listeners = new ArrayList<SidePanelListener>();

    protected SidePanelModel(String id) {
        this.id = id;
    }

    public abstract String getId();

    protected abstract void loadModel(State state);

    protected abstract State saveModel();

    /** @param notifyNow whether the listener is told of the model at once */
    public void addSidePanelListener(SidePanelListener listener, boolean notifyNow) {
        // Added before the first notice, so the listener is already registered when it runs.
        listeners.add(listener);
        if (notifyNow) {
            listener.modelChanged(this, new SidePanelEvent(this));
        }
    }

    public void removeSidePanelListener(SidePanelListener listener) {
        // Removes one registration; a listener added twice is told twice until removed twice.
        listeners.remove(listener);
    }

    public void fireModelChanged() {
        // One event object is shared by all listeners of this change.
        SidePanelEvent event = new SidePanelEvent(this);
        // A copy, so listeners may remove themselves while being told.
        for (SidePanelListener listener : new ArrayList<SidePanelListener>(listeners)) {
            listener.modelChanged(this, event);
        }
    }

    public void cleanup() {
        // After this the model tells no one until listeners are added again.
        listeners.clear();
    }

    public String toString() {
        // The id given to the constructor.
        return id;
    }
}
