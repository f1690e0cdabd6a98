package app.rx;

import g.j;

public abstract class SimpleSubscriber<T> extends j<T> {
    @Override
    public void onCompleted() {

    }

    /**
     * Never rethrows. If logging itself throws, the original error's stack trace is printed
     * instead.
     */
    @Override
    public void onError(Throwable e) {
        try {
            b.n.a.f_2.e(e,"SimpleSubscriber--onError ----------------------------------------");
        } catch (Exception e1) {
            e.printStackTrace();
        }

    }
}
