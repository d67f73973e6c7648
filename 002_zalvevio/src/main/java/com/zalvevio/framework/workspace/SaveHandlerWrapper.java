/*
 * The manager's save-all call creates one wrapper per workspace. All wrappers share the manager's
 * savedHandlerCount and one SingleBool failure flag, and both are reset before each save-all.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;

import java.util.Collection;

/**
 * Wraps a CanSaveObject.SaveHandler so that it is notified once all workspaces
 * are saved, and only on the first failure.
 */
class SaveHandlerWrapper extends CanSaveObject.SaveHandler {
    final Collection workspaceList;
    final CanSaveObject.SaveHandler saveHandler;
    final SingleBool savingFailed;
    final WorkspaceManagerImpl owner;

    SaveHandlerWrapper(WorkspaceManagerImpl workspaceManagerImpl, Collection workspaceList, CanSaveObject.SaveHandler saveHandler, SingleBool savingFailed ) {
        owner = workspaceManagerImpl;
        this.workspaceList = workspaceList;
        this.saveHandler = saveHandler;
        this.savingFailed = savingFailed;
    }

    @Override
    public void savingIsDone() {
        super.savingIsDone();
        owner.savedHandlerCount++;
        // With three workspaces the count reaches 3 on the third completion, and only then is the
        // caller's handler told; the earlier completions are only counted.
        if ( owner.savedHandlerCount == workspaceList.size() ) {
            saveHandler.savingIsDone();
        }
    }

    @Override
    public void savingFailed( ClcObject object ) {
        super.savingFailed( object );
        if ( !savingFailed.b ) {
            savingFailed.b = true;
            saveHandler.savingFailed( object );
        }
    }
}
