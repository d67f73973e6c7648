package com.zalvevio.api.free.editors.framework.sidepanel;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

/**
 * The settings behind one part of an editor's side panel. Views and editors listen to it; its
 * state can be saved and loaded under its id.
 */
public abstract class SidePanelModel {

    private final String id;
    private final List<SidePanelListener> listeners = new ArrayList<SidePanelListener>();

    public SidePanelModel(String id) {
        this.id = id;
    }

    public abstract String getId();

    protected abstract void loadModel(State state);

    protected abstract State saveModel();

    /**
     * @param fireNow tell the listener about the current state at once
     */
    public void addSidePanelListener(SidePanelListener listener, boolean fireNow) {
        listeners.add(listener);
        if (fireNow) {
            listener.modelChanged(this, new SidePanelEvent(this));
        }
    }

    public void removeSidePanelListener(SidePanelListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the model changed. */
    protected void fireModelChanged() {
        SidePanelEvent event = new SidePanelEvent(this);
        for (SidePanelListener listener : new ArrayList<SidePanelListener>(listeners)) {
            listener.modelChanged(this, event);
        }
    }

    /** Drops the listeners. */
    public void cleanup() {
        listeners.clear();
    }
}
