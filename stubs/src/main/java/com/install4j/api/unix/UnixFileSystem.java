// Stand-in for install4j's com.install4j.api.unix.UnixFileSystem: file modes on Unix, set through
// java.nio's POSIX permissions.
package com.install4j.api.unix;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

public class UnixFileSystem {

    /** Sets an octal mode such as "755"; false if it could not be set. */
    public static boolean setMode(String mode, File file) {
        int bits = Integer.parseInt(mode, 8);
        PosixFilePermission[] all = PosixFilePermission.values(); // OWNER_READ ... OTHERS_EXECUTE, high bit first
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < all.length; i++) {
            if ((bits & (1 << (all.length - 1 - i))) != 0) {
                permissions.add(all[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(file.toPath(), permissions);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
