/*
 * Sets a progress bar on the shared Load builder; each value-then-build pair reposts the same
 * notification.
 */
package com.zalrario.pugnotification.notification;

/**
 * Notification with a progress bar.
 */
public class Progress {
    private final Load load;

    Progress(Load load) {
        this.load = load;
    }

    public Progress value(int progress, int max, boolean indeterminate) {
        // The builder takes max first, then progress.
        load.getBuilder().setProgress(max, progress, indeterminate);
        return this;
    }

    public void build() {
        load.notifyNow();
    }
}
