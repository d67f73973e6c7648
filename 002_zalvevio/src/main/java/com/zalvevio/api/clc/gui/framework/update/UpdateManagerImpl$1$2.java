/*
 * Queued on the event dispatch thread by the worker, this task routes the final update step
 * through the manager's edtMemoryHandler.
 */
package com.zalvevio.api.clc.gui.framework.update;

import java.util.concurrent.atomic.AtomicReference;

class UpdateManagerImpl$1$2 implements Runnable {
    final Update update;
    final AtomicReference realResult;
    final UpdateManagerImpl$1 owner;

    UpdateManagerImpl$1$2(UpdateManagerImpl$1 owner, Update update, AtomicReference realResult) {
        this.owner = owner;
        this.update = update;
        this.realResult = realResult;
    }

    public void run() {
        // The handler's boolean result is merged into the worker's outOfMemory flag with
        // compareAndSet(false, …), so once the flag is true it stays true.
        if(this.update.isValid() && !AbstractUpdate.bypassValidity) {
            this.owner.outOfMemory.compareAndSet(false, this.owner.owner.edtMemoryHandler.handle(new UpdateManagerImpl$1$2$1(this)));
        }

    }
}
