// Stand-in for RxDownload 1.x function.Utils: the one helper the program calls.
package zlc.season.rxdownload.function;

import rx.Subscription;

public final class Utils {
    private Utils() {
    }

    public static void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
