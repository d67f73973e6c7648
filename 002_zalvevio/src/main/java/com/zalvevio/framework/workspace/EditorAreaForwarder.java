/*
 * Relays an editor-area change from any workspace it is registered on to the owning manager, which
 * hands both areas to its own editor-area listeners.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;

class EditorAreaForwarder implements WorkspaceEditorAreaListener {
    final WorkspaceManagerImpl owner;

    EditorAreaForwarder( WorkspaceManagerImpl owner ) {
        this.owner = owner;
    }

    @Override
    public void currentEditorAreaChanged( EditorArea old, EditorArea newone ) {
        owner.fireEditorAreaChanged( old, newone );
    }

}
