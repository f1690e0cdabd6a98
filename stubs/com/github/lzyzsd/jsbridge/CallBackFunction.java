// Stand-in for the JsBridge WebView library (com.github.lzyzsd.jsbridge): reply callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    /** The page handler's reply, on the main thread. */
    void onCallBack(String data);
}
