package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JOptionPane;

/**
 * Runs updates for views: the placeholder at once on the posting (event) thread, the work on one
 * worker thread ({@code UpdateManagerImpl$1}) and the result on the event thread. A newer update
 * for the same view invalidates the older one, which is then skipped. After an out-of-memory the
 * worker stops.
 */
public class UpdateManagerImpl implements UpdateManager {

    /** Runs a step and reports whether the memory ran out. */
    static final class MemoryHandler {
        /**
         * Only OutOfMemoryError is caught. The dialog is shown on the event thread, because Swing
         * must be used there.
         */
        boolean handle(Runnable step) {
            try {
                step.run();
                return false;
            } catch (OutOfMemoryError e) {
                EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(null,
                        "Out of memory: views are no longer updated. Close some views or data and restart.",
                        "Out of memory", JOptionPane.ERROR_MESSAGE));
                return true;
            }
        }
    }

    final MemoryHandler workerThreadMemoryHandler = new MemoryHandler();
    final MemoryHandler edtMemoryHandler = new MemoryHandler();
    private final BlockingQueue<Update<?>> queue = new LinkedBlockingQueue<Update<?>>();
    private final Map<Object, Update<?>> latest = new HashMap<Object, Update<?>>();

    public UpdateManagerImpl() {
        // A daemon, so the worker never keeps the JVM running.
        Thread worker = new UpdateManagerImpl$1(this);
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Synchronized with invalidateUpdates, so the map and the queue change together. The
     * placeholder runs on the caller's thread while the lock is held.
     */
    public synchronized void postUpdate(Object entityToken, Update<?> updateToDo) {
        invalidateUpdates(entityToken);
        latest.put(entityToken, updateToDo);
        updateToDo.performDummyUpdate();
        // An invalidated update stays in the queue, and the worker has to skip it.
        queue.add(updateToDo);
    }

    public synchronized void invalidateUpdates(Object entityToken) {
        // The update is removed, so a second call for the same token invalidates nothing.
        Update<?> old = latest.remove(entityToken);
        if (old != null) {
            old.invalidate();
        }
    }

    /** The next update to work on; waits for one. */
    Update<?> getNextUpdate() throws InterruptedException {
        // Not synchronized, because take waits for a post, and holding the lock while waiting
        // would block postUpdate.
        return queue.take();
    }
}
