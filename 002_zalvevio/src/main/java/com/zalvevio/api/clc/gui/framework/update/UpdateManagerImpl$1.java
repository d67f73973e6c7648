/*
 * Runs as the update worker loop. It takes each update from the owner's getNextUpdate and computes
 * its result on this thread through workerThreadMemoryHandler. It then queues the
 * event-dispatch-thread step with invokeLater. One fresh AtomicReference per update carries the
 * result between the two steps. The outOfMemory flag is shared with the queued tasks, which can
 * also set it, and a true value ends the loop.
 */
package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class UpdateManagerImpl$1 extends Thread {
    UpdateManagerImpl$1(UpdateManagerImpl manager) {
        this.owner = manager;
        this.outOfMemory = new AtomicBoolean(false);
    }

    @Override
    public void run() {
        // bypassValidity is read once into checkmodes, so changing it later does not alter a
        // worker that is already running.
        boolean checkmodes = AbstractUpdate.bypassValidity;

        while(true) {
            try {
                while(true) {
                    AtomicReference realResult = new AtomicReference(null);
                    // the worker stops once a memory handler has reported running out of memory
                    while(this.outOfMemory.get()) {
                        // With checkmodes false the thread ends here; with it true the loop keeps
                        // spinning until the flag clears.
                        if(!checkmodes) {
                            return;
                        }
                    }
                    Update update = this.owner.getNextUpdate();
                    boolean valid = update.isValid();
                    if(!checkmodes) {
                        if(!valid) {
                            continue;
                        }
                        this.outOfMemory.compareAndSet(false, this.owner.workerThreadMemoryHandler.handle(new UpdateManagerImpl$1$1(this, update, realResult)));
                        if(this.outOfMemory.get()) {
                            return;
                        }
                        // Validity is read again after the worker step, since invalidate may run
                        // on another thread meanwhile; an update invalidated by then is not
                        // queued.
                        valid = update.isValid();
                    }

                    if(valid || checkmodes) {
                        EventQueue.invokeLater(new UpdateManagerImpl$1$2(this, update, realResult));
                    }
                }
            } catch (Exception ex) {
                // Exceptions from getNextUpdate or a handler are printed and the outer loop
                // resumes, so one failing update does not end the thread.
                System.err.println(errorMessage);
                ex.printStackTrace();
            }
        }
    }

    private static final String errorMessage;

    // decodes the error message
    static {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // resulting string is interned.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        errorMessage = new String(chars).intern();
    }

    /**
     * Only ever written through compareAndSet from false, both here and by the queued
     * event-dispatch-thread task.
     */
    AtomicBoolean outOfMemory;
    final UpdateManagerImpl owner;

}
