/*
 * Relays each workspace's container-change event to the owning manager with only the old
 * container; the owner reads the new container from the current workspace itself.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

class CurrentContainerForwarder implements CurrentContainerListener {
    final WorkspaceManagerImpl owner;

    CurrentContainerForwarder(WorkspaceManagerImpl owner ) {
        this.owner = owner;
    }

    public void currentContainerChanged( CurrentObjectsContainer old, CurrentObjectsContainer newOne ) {
        owner.onCurrentContainerChanged( old );
    }
}
