package com.zalvevio.api.base.process;

/**
 * A task reporting to an optional activity (null: no reports, never stopped).
 */
public abstract class AbstractProgressMeasurable implements ProgressMeasurable {
    /**
     * Null until setActivity is called; until then progress goes nowhere and stop is never
     * requested.
     */
    protected Activity progressMeasurer;

    public void setActivity(Activity activity) {
        progressMeasurer = activity;
    }

    public void setProgress(double progress) {
        if (progressMeasurer != null) {
            progressMeasurer.setProgress(progress);
        }
    }

    /** Throws when the activity has been stopped. */
    public void checkStop() throws InterruptedException {
        if (progressMeasurer != null) {
            progressMeasurer.checkStop();
        }
    }

    public boolean shouldStop() {
        try {
            checkStop();
            return false;
        } catch (InterruptedException e) {
            return true;
        }
    }
}
