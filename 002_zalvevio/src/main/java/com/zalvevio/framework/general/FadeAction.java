/*
 * Each timer tick steps an overlay fade: it repaints the overlay with a 2-pixel margin, sets its
 * alpha from an elapsed counter, and moves the counter by 10. The counter climbs past 300 and then
 * reverses, and alpha follows it only while it is at most 100, so a fade-in ramps alpha from 0 to
 * 100 over 11 ticks, holds it, then ramps it back down. When the counter drops below zero, or
 * reaches 100 on the way down while the owner has queued entries, the list's first item is stopped
 * as a Timer and a FadeStepRunnable finishes the fade on the event thread.
 */
package com.zalvevio.framework.general;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class FadeAction extends AbstractAction {

    private static final long serialVersionUID = 5758842771261710982L;
    final boolean fadeIn;
    final int locX;
    final int locY;
    final int width;
    final int height;
    final ArrayList items;
    final OverlayManager owner;
    int elapsed;
    int stepSize;
    int alpha;
    /**
     * True only until the first tick, forcing one repaint even when the counter starts above 100.
     */
    boolean running;

    FadeAction(OverlayManager owner, boolean fadeIn, int locX, int locY, int width, int height, ArrayList items) {
        final boolean flag = ResolverRegistrator.flag;
        this.owner = owner;
        this.fadeIn = fadeIn;
        this.locX = locX;
        this.locY = locY;
        this.width = width;
        this.height = height;
        this.items = items;
        this.elapsed = !flag ? (fadeIn ? 0 : 300) : (fadeIn ? 1 : 0);
        this.stepSize = 10;
        this.alpha = !flag ? (fadeIn ? 0 : 100) : (fadeIn ? 1 : 0);
        running = true;
    }

    public void actionPerformed(ActionEvent e) {
        final boolean flag = ResolverRegistrator.flag;
        if (!flag) {
            if (owner.overlay != null) {
                if (!flag) {
                    // repaint while fading, and once more when the full-visibility phase starts
                    if (elapsed <= 100 || running) {
                        owner.overlayPane.repaint(new Rectangle(owner.overlay.getX() - 2, owner.overlay.getY() - 2, owner.overlay.getWidth() + 4,
                                owner.overlay.getHeight() + 4));
                    }
                    running = false;
                }
                if (!flag) {
                    if (elapsed <= 100) {
                        alpha = elapsed;
                    }
                }
                owner.overlay.setAlpha(alpha / 100f);
            }
            elapsed += stepSize;
            if (!flag) {
                if (elapsed > 300) {
                    stepSize *= -1;
                }
            }
        }
        boolean doLast = elapsed <= 100 && stepSize < 0 && owner.queue.size() > 0;
        if (!flag) {
            if (elapsed < 0 || doLast) {
                SwingUtilities.invokeLater(new FadeStepRunnable(this));
                ((Timer) items.get(0)).stop();
            }
        }
    }
}
