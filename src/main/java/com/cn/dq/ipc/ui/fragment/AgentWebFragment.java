package com.cn.dq.ipc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.cn.dq.ipc.interf.FragmentKeyDown;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

/**
 * Base of the web pages: an empty vertical container that a subclass fills with its AgentWeb in
 * onViewCreated. The page address comes from the "url_key" argument.
 */
public class AgentWebFragment extends Fragment implements FragmentKeyDown {
    public static final String URL_KEY = "url_key";

    protected AgentWeb mAgentWeb;
    protected WebChromeClient mWebChromeClient = new WebChromeClient();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public String getUrl() {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(URL_KEY);
    }

    /**
     * The bridge pages need JavaScript and DOM storage.
     */
    public IAgentWebSettings getSettings() {
        return webView -> {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        };
    }

    /**
     * The plain container has no title bar or buttons to set up.
     */
    protected void initView(View view) {
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event);
    }
}
