/*
 * Writes a resolved OSS URL into an activity target's options and posts a reload on the main
 * handler.
 */
package app.image.loader;

import app.image.option.OssImageLoader;

class ActivityTokenCallback extends OssImageLoader {
    final ActivityImageTarget target;

    ActivityTokenCallback(ActivityImageTarget target) {
        this.target = target;
    }


    @Override
    protected void onUrlResolved(boolean success, String url) {
        // success is ignored and a null url does nothing; the URL is stored before posting so the
        // later build sees it.
        if (url != null) {
            ImageLoaderManager.notifyLoadResult(true, url, target.options);
            ImageLoaderManager.mainHandler.post(new ActivityLoadRunnable(this));
        }
    }
}
