/*
 * Waits for a set of dirty objects to become clean, then tells a save handler that saving is done.
 * The clean count lives in the controller's savedHandlerCount field rather than in this listener,
 * so every listener sharing that controller adds to the same total.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

import java.util.HashSet;

class WorkspaceController$9
extends ClcObjectListenerAdapter {
    final HashSet val$allDirtyObjects;
    final CanSaveObject.SaveHandler val$saveHandler;
    final WorkspaceController this$0;

    WorkspaceController$9(WorkspaceController workspaceController, HashSet hashSet, CanSaveObject.SaveHandler saveHandler) {
        this.this$0 = workspaceController;
        this.val$allDirtyObjects = hashSet;
        this.val$saveHandler = saveHandler;
    }

    @Override
    public void dirtyChanged(ClcObject clcObject, boolean dirty) {
        boolean flag = RuntimeFlags.enabled;
        super.dirtyChanged(clcObject, dirty);
        int count = dirty ? 1 : 0;
        if (!flag) {
            if (dirty) {
                return;
            }
            // Detaching on the first clean event keeps an object that turns dirty and clean again
            // from being counted twice. With three objects in the set, the third clean event
            // brings the count to 3 and ends the save.
            clcObject.removeClcObjectListener(this);
            ++this.this$0.savedHandlerCount;
            count = this.this$0.savedHandlerCount;
        }
        // saving is done once every dirty object has become clean
        if (count != this.val$allDirtyObjects.size()) {
            return;
        }
        CanSaveObject.SaveHandler handler = this.val$saveHandler;
        if (!flag) {
            if (handler == null) {
                return;
            }
        }
        handler.savingIsDone();
    }
}
