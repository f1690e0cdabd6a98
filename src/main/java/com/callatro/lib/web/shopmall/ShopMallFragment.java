package com.callatro.lib.web.shopmall;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;

import app.json.core.JsonObject;
import com.cn.dq.ipc.util.PreferencesUtils;
import app.bridge.js.web.BridgeWebViewClient;
import app.bridge.js.web.JsBridge;
import app.http.callback.MessageCallback;
import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.fragment.AgentWebFragment;
import com.just.agentweb.AgentWeb;

public class ShopMallFragment extends AgentWebFragment {

    private JsBridge jsBridge;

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
        jsBridge = new JsBridge(getActivity());
        mAgentWeb = AgentWeb.with(this).setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 2)
                .setAgentWebWebSettings(getSettings()).setWebViewClient(new BridgeWebViewClient(jsBridge) {
                @Override
                public void onPageStarted(WebView webView, String s, Bitmap favicon) {
                    super.onPageStarted(webView, s, favicon);
                    Logger.info("HelpWebActivity onPageStarted");
                    jsBridge.callHandler("setVeuShopLoginState", "android",
                            new MessageCallback() {
                                @Override
                                public void onMessage(String data) {
                                    Logger.debug("mBridgeWebView.callHandler functionInJs data:" + data);
                                }
                            });


                }


                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    Logger.info("HelpWebActivity onPageFinished");

                    jsBridge.callHandler("getUserNameAndToken", buildUserParams(),
                            new MessageCallback() {
                                @Override
                                public void onMessage(String data) {
                                    Logger.debug("mBridgeWebView.callHandler functionInJs data:" + data);
                                }
                            });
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
        initView(view);
    }


    private String buildUserParams() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.put("loginToken", PreferencesUtils.getString(BaseApplicationLike.context(), "loginToken"));
        jsonObject.put("UserName", AppConfig.getUserName());
        return jsonObject.toString();
    }

}
