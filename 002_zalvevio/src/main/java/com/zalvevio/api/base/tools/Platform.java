package com.zalvevio.api.base.tools;

import java.awt.event.InputEvent;

/**
 * The operating system the workbench runs on.
 */
public enum Platform {
    WINDOWS, MAC, LINUX;

    public static Platform getCurrentPlatform() {
        // Only names starting with "mac" or "windows" are told apart; every other system counts as
        // LINUX.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("mac")) {
            return MAC;
        }
        return os.startsWith("windows") ? WINDOWS : LINUX;
    }

    public static String getLineSeparator() {
        return System.lineSeparator();
    }

    /** Command on a Mac, Control elsewhere. */
    public static boolean isControlOrCommandDown(InputEvent e) {
        return getCurrentPlatform() == MAC ? e.isMetaDown() : e.isControlDown();
    }

    /** Whether the Java runtime is a 64-bit one (object references take more memory). */
    public static boolean is64BitArch() {
        // os.arch names the JVM's architecture, e.g. "amd64". A 32-bit JVM on a 64-bit system
        // reports no "64".
        return System.getProperty("os.arch", "").contains("64");
    }
}
