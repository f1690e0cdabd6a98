/*
 * Sends IR code cloud commands as form posts and turns the replies into model objects. request
 * builds the form, picks a client and returns the body text or null. requestObject adds Gson
 * parsing and turns parse errors into null. Each public method only packs its arguments into
 * name/value pairs and chooses the command name and timeout. If YkanSDKManager.init has not run
 * before construction, every call returns null without touching the network.
 */
package com.cn.dq.ipc.ir.sdk.ir;

import android.content.Context;

import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.IRConstants;
import com.cn.dq.ipc.ir.sdk.api.JsonParser;
import com.cn.dq.ipc.ir.sdk.api.YkanSDKManager;
import com.cn.dq.ipc.ir.sdk.ir.model.BrandResult;
import com.cn.dq.ipc.ir.sdk.ir.model.DeviceTypeResult;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 对外接口: the IR code cloud client. Every call posts one command with the app id and device id
 * from YkanSDKManager to IRConstants.getIrUrl() and blocks for the reply, so it must run off the main
 * thread. A call that cannot reach the cloud returns null.
 */
public class YkanIrInterfaceImpl implements ELinkIrInterface {

    /**
     * Null when init had not run at construction; request checks it on every call.
     */
    private YkanSDKManager sdkConfig;
    /**
     * The SDK config's application context; it stays null when init was missing.
     */
    private Context context;
    /**
     * Base client shared by all calls; a per-call timeout derives a new client from it with
     * newBuilder, which shares its connection pool.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private final JsonParser jsonParser = new JsonParser();


    /**
     * Reads the config once, so an init that runs after this object is built does not reach it.
     */
    public YkanIrInterfaceImpl(){

        sdkConfig = YkanSDKManager.getInstance();
        if(sdkConfig == null){
            Logger.t("YkanIrInterfaceImpl").e("没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行init()");
            return;
        }
        context = sdkConfig.getAppContext();
    }

    /**
     * Posts command c with the given name/value pairs. timeoutSeconds 0 keeps the client default.
     */
    private String request(String command, int timeoutSeconds, List<String> paramList) {
        if (sdkConfig == null) {
            return null;
        }
        // Every form starts with appid, f (the device id) and c (the command), followed by the
        // call's own pairs.
        FormBody.Builder form = new FormBody.Builder()
                .add("appid", sdkConfig.getAppId())
                .add("f", sdkConfig.getDeviceId())
                .add("c", command);
        // paramList alternates names and values. An odd trailing entry is skipped: a list of 5
        // entries adds pairs 0/1 and 2/3 only.
        for (int i = 0; i + 1 < paramList.size(); i += 2) {
            form.add(paramList.get(i), paramList.get(i + 1));
        }
        OkHttpClient client = httpClient;
        // A positive value sets both the connect and the read timeout in seconds; 0 or below keeps
        // the base client's settings.
        if (timeoutSeconds > 0) {
            client = httpClient.newBuilder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        Request request = new Request.Builder().url(IRConstants.getIrUrl()).post(form.build()).build();
        // try-with-resources closes the response; string() reads the whole body before that
        // happens. Non-2xx codes and IO errors both log and return null.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.t("YkanIrInterfaceImpl").e(command + " failed: " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Logger.t("YkanIrInterfaceImpl").e(e, command);
            return null;
        }
    }

    private <T> T requestObject(String command, int timeoutSeconds, List<String> paramList, Type type) {
        String result = request(command, timeoutSeconds, paramList);
        // Logs the raw reply, or null, before any parsing.
        Logger.t("YkanIrInterfaceImpl").i(command + "  result : " + result);
        if (result == null) {
            return null;
        }
        try {
            // JSON that lacks some fields still parses, leaving those fields at their Java
            // defaults.
            return jsonParser.parseObjecta(result, type);
        } catch (JsonSyntaxException e) {
            Logger.t("YkanIrInterfaceImpl").e(e, command);
            return null;
        }
    }

    @Override
    public String registerDevice() {
        // Returns the reply text without parsing it.
        return request("register", 0, new ArrayList<String>());
    }

    @Override
    public DeviceTypeResult getDeviceType() {
        return requestObject("types", 0, new ArrayList<String>(), DeviceTypeResult.class);
    }

    @Override
    public BrandResult getBrandsByType(int type) {
        List<String> paramList = new ArrayList<>();
        paramList.add("t");
        // Numbers travel as decimal text, so type 2 is sent as t=2.
        paramList.add("" + type);
        return requestObject("brands", 0, paramList, BrandResult.class);
    }

    @Override
    public MatchRemoteControlResult getRemoteMatched(int screenWidth, int screenHeight, int quality, int timeout, String srcCode) {
        List<String> paramList = new ArrayList<>();
        paramList.add("w");
        paramList.add("" + screenWidth);
        paramList.add("h");
        paramList.add("" + screenHeight);
        paramList.add("q");
        paramList.add("" + quality);
        paramList.add("src");
        paramList.add(srcCode);
        // The timeout is passed straight through; 0 keeps the default.
        return requestObject("match", timeout, paramList, MatchRemoteControlResult.class);
    }

    @Override
    public MatchRemoteControlResult getFastMatched(int type, int timeout, String irDevId, int irId_rmodels) {
        List<String> paramList = new ArrayList<>();
        paramList.add("t");
        paramList.add("" + type);
        paramList.add("d");
        // irDevId goes out as d and irId_rmodels as rm.
        paramList.add(irDevId);
        paramList.add("rm");
        paramList.add("" + irId_rmodels);
        return requestObject("fast_match", timeout, paramList, MatchRemoteControlResult.class);
    }

    @Override
    public MatchRemoteControlResult getRemoteMatched(int brandId, int timeout, int irDevId, int excludeId) {
        List<String> paramList = new ArrayList<>();
        paramList.add("bid");
        paramList.add("" + brandId);
        paramList.add("d");
        paramList.add("" + irDevId);
        paramList.add("ex");
        paramList.add("" + excludeId);
        // Same return type as the other getRemoteMatched overload, but it sends the remotes
        // command with bid, d and ex.
        return requestObject("remotes", timeout, paramList, MatchRemoteControlResult.class);
    }

    /**
     * Returns the remote's detail as the cloud sends it, a JSON array holding one remote.
     */
    @Override
    public String getRemoteDetails(String tid, int zip) {
        Logger.t("YkanIrInterfaceImpl").i("getRemoteDetails begin");
        List<String> paramList = new ArrayList<>();
        paramList.add("r");
        paramList.add("" + tid);
        paramList.add("zip");
        paramList.add("" + zip);
        // Uses the client's default timeout, unlike the match calls.
        String result = request("detail", 0, paramList);
        Logger.t("YkanIrInterfaceImpl").i("getRemoteDetails  result : " + result);
        return result;
    }

}
