/*
 * Hosts a JS-bridge web page inside AgentWeb and answers the page's request for help-video URLs.
 * onAttach reads the OSS bucket and end point, and onViewCreated builds the bridge view, wires a
 * client and starts loading getUrl(). After each page finishes loading, the device language goes
 * to the page's "getClientLanguage" handler. A JSON reply triggers one OSS lookup per named field.
 * When every field has a URL, the set goes back Base64-encoded to "getVideoSrcSources".
 */
package com.callatro.lib.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import oss.client.OssManager;
import app.camera.wakeup.PathUtils;
import com.bridge.js.view.JsBridgeWebView;
import com.bridge.js.view.JsBridgeWebViewClient;
import app.http.callback.MessageCallback;
import com.util.log.LogUtil;
import reactive.action.ActionCallback;

import com.just.agentweb.AgentWeb;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JsBridgeWebFragment extends AgentWebFragment {

    /**
     * Created in onViewCreated and given both to the web client and to AgentWeb; page handlers are
     * called through it.
     */
    private JsBridgeWebView bridgeWebView;
    /**
     * ossUrls and uploadedCount collect results across async callbacks. They are reset when a page
     * reply starts new lookups and after a complete set has been sent.
     */
    private Map<String, String> ossUrls = new HashMap<>();
    private int uploadedCount = 0;
    /**
     * Captured in onAttach and used by every OSS lookup in uploadVideoSources.
     */
    private String bucketName;
    private String endPoint;

    public static JsBridgeWebFragment newInstance(Bundle bundle) {
        JsBridgeWebFragment fragment = new JsBridgeWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the language only, with the region dropped: zh_CN gives "zh". From Android O on, the
     * display-category locale is used.
     */
    private String getLanguageCode() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /**
     * Resolves the OSS URLs of the video fields sent by the page and hands them
     * back to it Base64-encoded once all of them are known.
     */
    private void uploadVideoSources(String result) {
        // Expects country, cnt and field, where field holds names joined by "&e&" and each name is
        // also a key holding an OSS object key; e.g. field "a&e&b" with cnt 2 looks up the object
        // keys stored under a and b.
        JSONObject resultObject = JSON.parseObject(result);
        String country = resultObject.getString("country");
        final int count = resultObject.getIntValue("cnt");
        String field = resultObject.getString("field");
        final String[] fields = field.split("&e&");
        // A count above the number of names would index past fields, and a negative one would fail
        // the array allocation; a smaller count uses only the first count names, and a missing cnt
        // reads as 0, so nothing is looked up or sent.
        if (count < 0 || count > fields.length) {
            LogUtil.debug("help video field count mismatch: cnt=" + count + ", fields=" + fields.length);
            return;
        }
        String[] objectKeyList = new String[count];
        for (int i = 0; i < count; i++) {
            objectKeyList[i] = resultObject.getString(fields[i]);
        }
        // A fresh map per reply lets the identity check in the callback drop lookups that belong
        // to an earlier reply.
        ossUrls = new HashMap<>();
        uploadedCount = 0;
        final Map<String, String> urls = ossUrls;
        for (int i = 0; i < count; i++) {
            final String objectKey = objectKeyList[i];
            final String fieldName = fields[i];
            OssManager.getInstance().getObjectUrl(objectKey, bucketName, endPoint).subscribe(new ActionCallback<String>() {
                @Override
                public void call(String objectUrl) {
                    LogUtil.debug("help video zh oss url ==> " + objectUrl);
                    // Results from an earlier page reply are ignored.
                    if (urls != ossUrls) {
                        return;
                    }
                    // Each URL is filed under the field whose object key was looked up.
                    urls.put(fieldName, objectUrl);
                    uploadedCount++;
                    // Fires once the map holds URLs for count field names, whatever order the
                    // lookups return in.
                    if (urls.size() >= count) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("country", country);
                        for (int j = 0; j < count; j++) {
                            String str = fields[j];
                            String url = urls.get(str);
                            // Base64.DEFAULT wraps its output with line breaks, so the encoded
                            // URLs the page gets may contain newlines.
                            String encrypt = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                            jsonObject.put(str, encrypt);
                        }
                        // Clearing empties the shared map so the next complete set starts from
                        // nothing.
                        ossUrls.clear();
                        uploadedCount = 0;
                        LogUtil.info("mBridgeWebView.callHandler send data to js:" + jsonObject.toString());
                        bridgeWebView.callHandler("getVideoSrcSources", jsonObject.toString(), new MessageCallback() {
                            @Override
                            public void onMessage(String data) {
                                LogUtil.info("mBridgeWebView.callHandler getVideoSrcSources data:" + data);
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read once per attach; later changes in OssManager are not seen until the fragment
        // attaches again.
        String bucket_name = OssManager.getInstance().getBucketName();
        String end_point = OssManager.getInstance().getEndPoint();
        bucketName = bucket_name;
        endPoint = end_point;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final View mView = view;
        // The same instance goes to the client and to setWebView, so bridge calls run on the view
        // that shows the page.
        bridgeWebView = new JsBridgeWebView(getActivity());
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 2)
                .setAgentWebWebSettings(getWebSettings())
                .setWebViewClient(new JsBridgeWebViewClient(bridgeWebView) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        LogUtil.debug("JsBridgeWebFragment--HelpWebActivity onPageFinished");
                        // Sent on every finished page load; a reply that is a JSON object starts
                        // the video URL lookup.
                        String language = getLanguageCode();
                        bridgeWebView.callHandler("getClientLanguage", language, new MessageCallback() {
                            @Override
                            public void onMessage(String data) {
                                LogUtil.info("JsBridgeWebFragment--onPageFinished--Js\u8fd4\u56de\u7684\u6570\u636e: " + data);
                                if (PathUtils.isJsonObject(data)) {
                                    uploadVideoSources(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        LogUtil.debug("JsBridgeWebFragment--HelpWebActivity onPageStarted");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                })
                .setWebChromeClient(webChromeClient)
                .setWebView(bridgeWebView)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        LogUtil.debug("JsBridgeWebFragment--onViewCreated-getUrl->" + getUrl());
        // Runs after go() has started loading the URL.
        initView(mView);
    }

}
