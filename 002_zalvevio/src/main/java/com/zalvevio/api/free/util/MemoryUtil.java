package com.zalvevio.api.free.util;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;

import javax.management.NotificationEmitter;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Warns the user when the memory is nearly used up.
 */
public class MemoryUtil {

    /** Share of a heap pool's maximum above which the warning is given. */
    private static final double THRESHOLD = 0.9;

    /**
     * Sets a usage threshold on the heap pools that support one; when a pool passes it, a warning
     * titled {@code name} is shown over the main window (once per crossing).
     */
    public static void createMemoryHandler(final WorkbenchManager manager, final String name) {
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            // Pools without a defined maximum report -1 and are left without a threshold.
            long max = pool.getUsage().getMax();
            if (pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported() && max > 0) {
                // Example: a pool with a maximum of 1000 MB warns once usage passes 900 MB. A
                // threshold set earlier is replaced.
                pool.setUsageThreshold((long) (max * THRESHOLD));
            }
        }
        NotificationEmitter emitter = (NotificationEmitter) ManagementFactory.getMemoryMXBean();
        // The listener is added on every call, so two calls give two warnings per crossing.
        emitter.addNotificationListener((notification, handback) -> {
            if (MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED.equals(notification.getType())) {
                // Notifications arrive on a management thread; the dialog has to be built on the
                // event thread.
                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(manager.getMainFrame(),
                        "The workbench is running out of memory. Close some views or data to free memory.",
                        name, JOptionPane.WARNING_MESSAGE));
            }
        }, null, null);
    }
}
