package com.zalvevio.api.free.actions.framework;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An action of the workbench (menu item, toolbox tool). Its class key identifies it.
 */
public abstract class ClcAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /** Told when the action is enabled or disabled. */
    public interface EnableListener {
        void enabled(boolean isEnabled);
    }

    private final List<EnableListener> enableListeners = new ArrayList<EnableListener>();
    private WorkbenchManager workbenchManager;

    protected ClcAction(String name) {
        super(name);
    }

    protected ClcAction(String name, Icon icon) {
        super(name, icon);
    }

    /** Ties the action to the workbench (may be null for actions used outside it). */
    public void init(WorkbenchManager manager) {
        this.workbenchManager = manager;
    }

    public WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }

    /** The key the action is registered under; its class name unless overridden. */
    public String getClassKey() {
        // Actions sharing a key replace each other in the ActionManager.
        return getClass().getName();
    }

    /** Whether the action is listed in action trees such as the toolbox. */
    public boolean isInActionTree() {
        return true;
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void addEnableListner(EnableListener listener) {
        enableListeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Read before super.setEnabled changes the state; listeners are told only on a real
        // change.
        boolean changed = enabled != isEnabled();
        super.setEnabled(enabled);
        if (changed) {
            // Iterates over a copy, so a listener may register others while being told.
            for (EnableListener listener : new ArrayList<EnableListener>(enableListeners)) {
                listener.enabled(enabled);
            }
        }
    }
}
