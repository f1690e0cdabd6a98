/*
 * Run on mainHandler after a URL resolves; reloads the fragment target's rebuilt options, skipped
 * when no delegate exists.
 */
package app.image.loader;

class FragmentLoadRunnable implements Runnable {
    final FragmentTokenCallback callback;

    FragmentLoadRunnable(FragmentTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (ImageLoaderManager.delegate != null) {
            ImageLoaderManager.delegate.loadFragmentImage(callback.target.fragment, callback.target.options.build());
        }
    }
}
