// Stand-in for install4j's com.install4j.api.SystemInfo: facts about the machine, read from the
// JDK's operating-system bean.
package com.install4j.api;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public class SystemInfo {

    /** Physical memory in bytes. */
    public static long getPhysicalMemory() {
        return ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
    }
}
