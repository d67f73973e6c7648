/*
 * Event-dispatch-thread task that hands the stored worker result to performRealUpdate, rechecking
 * validity because invalidate may have run after queuing.
 */
package com.zalvevio.api.clc.gui.framework.update;

class UpdateManagerImpl$1$2$1 implements Runnable {
    final UpdateManagerImpl$1$2 owner;

    UpdateManagerImpl$1$2$1(UpdateManagerImpl$1$2 owner) {
        this.owner = owner;
    }

    public void run() {
        if(AbstractUpdate.bypassValidity || this.owner.update.isValid()) {
            this.owner.update.performRealUpdate(this.owner.realResult.get());
        }

    }
}
