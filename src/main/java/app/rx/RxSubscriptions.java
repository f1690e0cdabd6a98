package app.rx;

import g.k;

public class RxSubscriptions {

    /**
     * Null or already unsubscribed values are ignored, so repeated calls do nothing.
     */
    public static void unsubscribeQuietly(k s) {
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }
}
