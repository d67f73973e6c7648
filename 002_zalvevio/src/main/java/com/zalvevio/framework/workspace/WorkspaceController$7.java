/*
 * Tracks a batch of object saves. Each result, success or failure, releases that object from the
 * shared reader lock and adds one to the count, and the busy window is disposed once the count
 * reaches the batch size.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

class WorkspaceController$7
extends CanSaveObject.SaveHandler {
    private int savedCount = 0;
    final PermissionToolsBasic.ReaderLock val$readerLock;
    final int val$objNIPSize;
    final BusyWindow val$bwin;
    final WorkspaceController this$0;

    WorkspaceController$7(WorkspaceController workspaceController, PermissionToolsBasic.ReaderLock readerLock, int objectCount, BusyWindow busyWindow) {
        this.this$0 = workspaceController;
        this.val$readerLock = readerLock;
        this.val$objNIPSize = objectCount;
        this.val$bwin = busyWindow;
    }

    @Override
    public void objectSaved(ClcObject clcObject) {
        super.objectSaved(clcObject);
        this.val$readerLock.release(clcObject);
        this.onSaveFinished();
    }

    @Override
    public void savingFailed(ClcObject clcObject) {
        super.savingFailed(clcObject);
        this.val$readerLock.release(clcObject);
        this.onSaveFinished();
    }

    /**
     * Failures count too, so the window still closes when some saves fail. For example, with a
     * size of 3 the third callback of either kind disposes it, and with RuntimeFlags.enabled on
     * every callback does.
     */
    private void onSaveFinished() {
        ++this.savedCount;
        if (!RuntimeFlags.enabled) {
            if (this.savedCount != this.val$objNIPSize) {
                return;
            }
        }
        this.val$bwin.dispose();
    }
}
