// Stand-in for install4j's com.install4j.api.actions.InstallAction: an action of the installer,
// run by the installer runtime in the installer's order.
package com.install4j.api.actions;

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public interface InstallAction {

    void init(Context context);

    /** Does the action's work; false means it failed. */
    boolean install(InstallerContext context) throws UserCanceledException;

    void rollback(InstallerContext context);

    boolean isRollbackSupported();
}
