/*
 * Ends a fade on the event thread by clearing the owner's fading flag, then hiding and dropping
 * the overlay if the counter ran below zero, and otherwise calling startFade with the same bounds
 * and false.
 */
package com.zalvevio.framework.general;

class FadeStepRunnable implements Runnable {
    final FadeAction fade;

    FadeStepRunnable(FadeAction fade) {
        this.fade = fade;
    }

    public void run() {
        final boolean flag = ResolverRegistrator.flag;
        fade.owner.fading = false;
        if (!flag) {
            if (this.fade.elapsed < 0) {
                fade.owner.overlay = null;
                fade.owner.overlayPane.setVisible(false);
                if (!flag) {
                    return;
                }
            }
        }
        fade.owner.startFade(fade.locX, fade.locY, fade.width, fade.height, false);
    }
}
