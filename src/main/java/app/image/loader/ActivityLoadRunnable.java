/*
 * Posted on ImageLoaderManager.mainHandler; reloads the activity target's rebuilt options through
 * the delegate, or does nothing without one.
 */
package app.image.loader;

class ActivityLoadRunnable implements Runnable {
    final ActivityTokenCallback callback;

    ActivityLoadRunnable(ActivityTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (ImageLoaderManager.delegate != null) {
            ImageLoaderManager.delegate.loadImage(callback.target.activity, callback.target.options.build());
        }
    }
}
