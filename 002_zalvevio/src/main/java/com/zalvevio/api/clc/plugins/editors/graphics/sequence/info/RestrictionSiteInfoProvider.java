package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.util.ArrayList;
import java.util.List;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

/**
 * Shows the cut sites of restriction enzymes on the residues, with the enzyme names drawn in a
 * {@link NameMode}.
 */
public class RestrictionSiteInfoProvider implements NameModeInfoProvider {

    private final String name;
    private NameMode nameMode = NameMode.RADIAL;
    private final List<InfoListener> listeners = new ArrayList<InfoListener>();

    public RestrictionSiteInfoProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public NameMode getNameMode() {
        return nameMode;
    }

    /** Sets the mode and tells the listeners that the drawing changed. */
    public void setNameMode(NameMode mode) {
        // Listeners are told even when the mode is unchanged.
        nameMode = mode;
        // The loop runs over a copy, so a listener may add or remove listeners while being told
        // without a ConcurrentModificationException.
        for (InfoListener listener : new ArrayList<InfoListener>(listeners)) {
            listener.graphChanged();
        }
    }

    public void addInfoListener(InfoListener listener) {
        // Adding a listener twice makes it be told twice; remove drops one occurrence only.
        listeners.add(listener);
    }

    public void removeInfoListener(InfoListener listener) {
        listeners.remove(listener);
    }
}
