/*
 * Worker-thread task that computes an update's result and stores it in the AtomicReference that
 * the event dispatch thread reads later.
 */
package com.zalvevio.api.clc.gui.framework.update;

import java.util.concurrent.atomic.AtomicReference;

class UpdateManagerImpl$1$1 implements Runnable {
    final Update update;
    final AtomicReference realResult;
    final UpdateManagerImpl$1 owner;

    UpdateManagerImpl$1$1(UpdateManagerImpl$1 owner, Update update, AtomicReference realResult) {
        this.owner = owner;
        this.update = update;
        this.realResult = realResult;
    }

    public void run() {
        // The result is fetched only while the update is valid or bypassValidity is set; otherwise
        // the reference keeps its initial null.
        if(AbstractUpdate.bypassValidity || this.update.isValid()) {
            this.realResult.set(this.update.getResultForRealUpdate());
        }

    }
}
