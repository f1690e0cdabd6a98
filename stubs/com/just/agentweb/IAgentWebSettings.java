// Stand-in for the AgentWeb library (com.just.agentweb): WebView settings hook.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    /** Applies the settings to the WebView before the first page loads. */
    void toSetting(WebView webView);
}
