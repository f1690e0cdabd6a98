/*
 * A WebChromeClient middleware for AgentWeb that writes JavaScript alerts and progress changes to
 * the info log under the tag "Info" and otherwise defers to the base class. The base class's
 * return value decides whether the alert counts as handled.
 */
package com.callatro.lib.web.client;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;

public class MiddlewareChromeClient extends MiddlewareWebChromeBase {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("Info","onJsAlert:"+url);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Only the event is logged; newProgress is not included.
        Log.i("Info","onProgressChanged:");

    }
}
