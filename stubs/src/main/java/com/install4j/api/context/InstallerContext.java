// Stand-in for install4j's com.install4j.api.context.InstallerContext: the context of an
// installer (as against an uninstaller), with the one member of its own the scripts call.
package com.install4j.api.context;

import java.io.File;

public interface InstallerContext extends Context {

    /** Copies sourceFile to destFile, making the missing folders; false if it could not. */
    boolean installFile(File sourceFile, File destFile) throws UserCanceledException;
}
