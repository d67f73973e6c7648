/*
 * Keeps one current objects container for a workspace and tells registered listeners when it is
 * set. Setting a different container deselects the old one, unless it is null or already cleaned
 * up, and selects the new one. Listeners are notified on every call, even when the same container
 * is passed again. With RuntimeFlags.enabled on, setting does nothing.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Iterator;

public class WorkspaceCurrentContainerManager implements CurrentContainerManager {

    private CurrentObjectsContainer currentContainer = null;
    /**
     * A plain list, so a listener added twice is notified twice, and remove drops only the first
     * match.
     */
    private ArrayList containerListeners = new ArrayList();
    private String workspaceName;
    private WorkbenchManager workbenchManager;

    public WorkspaceCurrentContainerManager(WorkbenchManager workbenchManager, String workspaceName) {
        this.workbenchManager = workbenchManager;
        this.workspaceName = workspaceName;
    }

    private void notifyListeners(CurrentObjectsContainer container) {
        boolean flag = RuntimeFlags.enabled;
        // Listeners receive the previous container first and the current one second. Adding or
        // removing a listener inside a callback would make this iterator throw
        // ConcurrentModificationException.
        Iterator iterator = containerListeners.iterator();
        while (iterator.hasNext()) {
            CurrentContainerListener listener = (CurrentContainerListener)iterator.next();
            listener.currentContainerChanged(container, currentContainer);
            if (flag) {
                break;
            }
        }
    }

    public void addContainerListner(CurrentContainerListener listener) {
        containerListeners.add(listener);
    }

    public void removeContainerListener(CurrentContainerListener listener) {
        containerListeners.remove(listener);
    }

    
	/**
	 * Sets the new Current Container, and notifies all Listeners.
	 */
    public void setCurrentContainer(CurrentObjectsContainer newContainer) {
        boolean flag = RuntimeFlags.enabled;
        CurrentObjectsContainer oldContainer = currentContainer;
        if (flag) {
            return;
        }
        if (newContainer != currentContainer) {
            if (this.currentContainer != null && !this.currentContainer.isCleanedUp()) {
                currentContainer.setSelected(false);
            }
            currentContainer = newContainer;
            this.selectCurrentContainer();
        }
        // The old container is captured before the assignment so listeners can compare it with the
        // new one.
        this.notifyListeners(oldContainer);
    }

    public void selectCurrentContainer() {
        CurrentObjectsContainer container = currentContainer;
        // A null current container is skipped rather than selected.
        if (!RuntimeFlags.enabled) {
            if (container == null) {
                return;
            }
        }
        container.setSelected(true);
    }

    public CurrentObjectsContainer getCurrentContainer() {
        return this.currentContainer;
    }

}
