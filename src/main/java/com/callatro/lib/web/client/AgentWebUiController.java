/*
 * Extends AgentWeb's default UI controller and keeps the Activity it is given. Item-selection
 * prompts and messages go to the base class unchanged, and each message is also written to the
 * Android info log.
 */
package com.callatro.lib.web.client;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class AgentWebUiController extends AgentWebUIControllerImplBase {
    private Activity activity;


    public AgentWebUiController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectItemsPrompt(WebView view, String url, String[] items, Handler.Callback callback) {
        super.onSelectItemsPrompt(view, url, items, callback);
    }

    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);
        // TAG is not declared in this class, so it resolves to an inherited or otherwise visible
        // constant.
        Log.i(TAG,"message:"+message);

    }

}
