// Stand-in for RxPermissions (RxJava 1) RxPermissionsFragment: a headless fragment that receives permission results.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<ResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, ResultCallback callback) {
        // The library sends every request with code 42; here codes run 42, 43, … 255, 0, one per
        // request.
        int requestCode = nextRequestCode++ & 0xff;
        callbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
