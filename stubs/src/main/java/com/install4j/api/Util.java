// Stand-in for install4j's com.install4j.api.Util: the installer log and the platform test.
package com.install4j.api;

public class Util {

    /** Writes a line to the installer log, here standard error. */
    public static void logInfo(Object source, String message) {
        System.err.println(message);
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
