/*
 * Hosts a web page in a bridge-enabled WebView and answers the page's requests for video
 * addresses. When a page finishes loading, the client language is pushed to the page's
 * getClientLanguage handler. handleJsData parses a JSON reply and asks OSSManager for a URL for
 * each listed storage path, using the bucket and endpoint read in onAttach. Once every URL has
 * arrived, the URLs are Base64-encoded and returned to the page through its getVideoSrcSources
 * handler.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.AgentWeb;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

public class JsBridgeWebFragment extends AgentWebFragment {
    private BridgeWebView mBridgeWebView;
    /**
     * Maps field names to URLs for the current round; the asynchronous callbacks in handleJsData
     * add to it and compare against it to tell current answers from stale ones.
     */
    private Map<String,String> oss_url_map = new HashMap<>();
    private String bucketName;
    private String endpoint;

    /**
     * Factory that attaches the given bundle as the new fragment's arguments.
     */
    public static JsBridgeWebFragment getInstance(Bundle bundle) {
        JsBridgeWebFragment mJsbridgeWebFragment = new JsBridgeWebFragment();
        mJsbridgeWebFragment.setArguments(bundle);
        return mJsbridgeWebFragment;
    }



    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, which runs before onViewCreated starts loading a page, because
        // handleJsData passes both values to every URL request.
        bucketName = OSSManager.getOSSManager().getWriteBucketName();
        endpoint = OSSManager.getOSSManager().getWriteEndpoint();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The same BridgeWebView goes to BridgeWebViewClient and to setWebView, so bridge messages
        // are read from, and sent into, the view that AgentWeb displays.
        mBridgeWebView = new BridgeWebView(getActivity());

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb
                .useDefaultIndicator(-1, 2)
                .setAgentWebWebSettings(getSettings())//设置 AgentWebSettings
                .setWebViewClient(new BridgeWebViewClient(mBridgeWebView) {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Logger.d("HelpWebActivity onPageStarted");//加载页面时开启
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Logger.d("HelpWebActivity onPageFinished");//加载页面完成时开启
                        // Runs after every finished load, so each navigation or reload starts a
                        // new round of address requests.
                        mBridgeWebView.callHandler("getClientLanguage",
                                getLanguage(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        Logger.i("mBridgeWebView.callHandler functionInJs data:"+data);
                                        // Replies that are not JSON are only logged and start no
                                        // requests.
                                        if(StringUtils.checkJson(data)){
                                            handleJsData(data);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                })
                .setWebChromeClient(mWebChromeClient)
                .setWebView(mBridgeWebView)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).createAgentWeb()
                .ready()
                .go(getUrl());
        initView(view);

    }

    /**
     * Example: {"country":"cn","cnt":2,"field":"a&e&b","a":"p1","b":"p2"} gives fields a and b
     * with storage paths p1 and p2; cnt decides how many names from field are used. With cnt 0 no
     * request starts and nothing is sent back.
     */
    private void handleJsData(String data) {
        JSONObject obj= JSONObject.parseObject(data);
        final String country=obj.getString("country");
        final int count=obj.getInteger("cnt");//视频个数
        final String[] fields=obj.getString("field").split("&e&");
        String[] oss_path =new String[count];//视频地址集合
        for(int i=0;i<count;i++){
            oss_path[i]=obj.getString(fields[i]);
        }
        // A new reply starts a fresh map; answers still due for an earlier reply are dropped.
        oss_url_map = new HashMap<>();
        final Map<String,String> urlMap = oss_url_map;
        for(int i=0;i<count;i++) {
            // Each address is kept under its own name: the requests may answer in any order.
            final String field=fields[i];
            OSSManager.getOSSManager().getObjectRequestUrl(oss_path[i], bucketName, endpoint).subscribe(new Action1<String>() {
                @Override
                public void call(String url) {
                    Logger.d("help video zh oss url ==> " + url);
                    if (urlMap != oss_url_map) return;
                    urlMap.put(field, url);
                    // Reached when the map holds count entries; until then each callback only
                    // stores its own URL.
                    if (urlMap.size() >= count) {
                        JSONObject sendData=new JSONObject();
                        sendData.put("country",country);
                        String param;
                        for(int j=0;j<count;j++){
                            param=fields[j];
                            // Each URL is turned into bytes in the platform default charset and
                            // encoded with DEFAULT flags, which end the encoded text with a line
                            // break.
                            sendData.put(param,Base64.encodeToString(urlMap.get(param).getBytes(), Base64.DEFAULT));
                        }
                        // Resetting the map lets the next page load start a fresh round.
                        urlMap.clear();
                        Logger.i("mBridgeWebView.callHandler send data to js:"+sendData.toString());
                        mBridgeWebView.callHandler("getVideoSrcSources", sendData.toString(),
                                new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        Logger.i("mBridgeWebView.callHandler getVideoSrcSources data:"+data);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Returns the language code of the user's locale, such as "en" or "zh". From API 26 the
     * DISPLAY category locale is used, which can differ from the default locale; older versions
     * use Locale.getDefault().
     */
    private String getLanguage() {
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build
                .VERSION_CODES.O) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            locale = Locale.getDefault();
        }

        return locale.getLanguage();
    }
}
