/*
 * Loads the shop page into a BridgeWebView run by AgentWeb and talks to the page's JavaScript
 * through named bridge handlers. When a page starts loading, the fragment sends the constant
 * "android". When a page finishes, it sends a JSON string with the stored login token and user
 * name, but only if that page's scheme, host and port match those of the start address from
 * getUrl. The page's replies are only logged.
 */
package com.callatro.lib.web.shopmall;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.fragment.AgentWebFragment;
import com.just.agentweb.AgentWeb;

public class ShopMallFragment extends AgentWebFragment {

    private BridgeWebView jsBridge;

    /**
     * ShopMallActivity adds its url_key entry to this Bundle object after this call returns.
     */
    public static ShopMallFragment newInstance(Bundle bundle){
        ShopMallFragment fragment = new ShopMallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The BridgeWebView is created first because the WebViewClient below wraps it and
        // setWebView gives AgentWeb the same instance. As a result, callHandler reaches the view
        // that actually shows the page.
        jsBridge = new BridgeWebView(getActivity());
        // AgentWeb fills the fragment's root view, uses strict security checking and starts
        // loading getUrl() once ready.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 2)
                .setAgentWebWebSettings(getSettings()).setWebViewClient(new BridgeWebViewClient(jsBridge) {
                @Override
                public void onPageStarted(WebView webView, String s, Bitmap favicon) {
                    super.onPageStarted(webView, s, favicon);
                    Logger.i("HelpWebActivity onPageStarted");
                    // This runs on every page start, including pages outside the shop, but it only
                    // carries the constant "android".
                    jsBridge.callHandler("setVeuShopLoginState", "android",
                            new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    Logger.d("mBridgeWebView.callHandler functionInJs data:" + data);
                                }
                            });


                }


                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    Logger.i("HelpWebActivity onPageFinished");

                    // The user name and login token go only to a page of the shop's own origin
                    // (scheme, host and port of the start address), not to pages navigated to.
                    Uri shop = getUrl() == null ? null : Uri.parse(getUrl());
                    // A null page address leaves page null, so the check fails and no user data is
                    // sent.
                    Uri page = s == null ? null : Uri.parse(s);
                    // The host is compared case-insensitively and the scheme exactly. Uri.getPort
                    // gives -1 when no port is written, so an address that names the default port
                    // does not match one that leaves it out. A start address without a host never
                    // matches.
                    if (shop != null && page != null && shop.getHost() != null && shop.getHost().equalsIgnoreCase(page.getHost())
                            && TextUtils.equals(shop.getScheme(), page.getScheme()) && shop.getPort() == page.getPort()) {
                        // buildUserParams runs on each matching page finish, so it picks up the
                        // current stored token and user name.
                        jsBridge.callHandler("getUserNameAndToken", buildUserParams(),
                                new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        Logger.d("mBridgeWebView.callHandler functionInJs data:" + data);
                                    }
                                });
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                }
            }).setWebChromeClient(mWebChromeClient).setWebView(jsBridge).setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).createAgentWeb()
                    .ready()
                    .go(getUrl());
        // Called only after AgentWeb is built and the first load has been requested.
        initView(view);
    }


    /**
     * Builds a fastjson object with "loginToken", read through PreferencesUtils, and "UserName"
     * from AppConfig, then returns it as JSON text.
     */
    private String buildUserParams() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("loginToken", PreferencesUtils.getString(BaseApplicationLike.context(), "loginToken"));
        jsonObject.put("UserName", AppConfig.getUserName());
        return jsonObject.toString();
    }

}
