// Stand-in for the JsBridge WebView library (com.github.lzyzsd.jsbridge): WebView that calls page handlers and gets their replies.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page side (installed by BridgeWebViewClient after each page load): window.WebViewJavascriptBridge
 * with registerHandler(name, function(data, responseCallback)) and init(defaultHandler); the
 * "WebViewJavascriptBridgeReady" document event fires once it is there.
 * callHandler(name, data, callback) runs the page handler with data (a string) and hands its
 * reply to callback on the main thread.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "JsBridgeNative";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={};var defaultHandler=null;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "init:function(fn){defaultHandler=fn;},"
            + "_handleMessageFromNative:function(m){"
            + "var fn=handlers[m.handlerName]||defaultHandler;"
            + "var reply=function(d){" + NATIVE_NAME + ".onReply(m.callbackId,d==null?null:String(d));};"
            + "if(fn){fn(m.data,reply);}else{reply(null);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> callbacks = new ConcurrentHashMap<>();
    private long nextCallbackId = 0;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "native_cb_" + (nextCallbackId++);
        if (callBack != null) {
            callbacks.put(callbackId, callBack);
        }
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    public class NativeSide {
        @JavascriptInterface
        public void onReply(final String callbackId, final String data) {
            final CallBackFunction callBack = callbacks.remove(callbackId);
            if (callBack != null) {
                post(() -> callBack.onCallBack(data));
            }
        }
    }
}
