package com.callatro.module.ipc.ir.impl;

import android.content.Context;

import com.callatro.module.ipc.ir.ELinkIrInterface;
import com.callatro.module.ipc.ir.config.SdkBootstrap;
import com.callatro.module.ipc.ir.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import app.camera.wakeup.PathUtils;
import lib.log.core.Logger;

/**
 * 对外接口
 */
public class IrInterfaceImpl implements ELinkIrInterface {

    private SdkConfig sdkConfig;
    private Context context;
    private com.callatro.module.ipc.ir.util.HttpRequester requester;


    public IrInterfaceImpl(){

        sdkConfig = SdkConfig.getInstance();
        if(sdkConfig == null){
            Logger.tag("YkanIrInterfaceImpl").error("没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行init()");
            return;
        }
        context = sdkConfig.getAppContext();
        requester = new com.callatro.module.ipc.ir.util.HttpRequester(context);

        // SDK 初始化
        SdkBootstrap bootstrap = new SdkBootstrap();
    }

    private String asString(String url){
        return "" + url;
    }

    @Override
    public String getRemoteDetails(String tid, int zip) {
        Logger.tag("YkanIrInterfaceImpl").info("getRemoteDetails begin");
        String temp = asString("");
        List<String> paramList = new ArrayList<>();
        paramList.add("" + tid);
        paramList.add("zip=" + zip);
        String result = requester.request(temp, paramList);
        Logger.tag("YkanIrInterfaceImpl").info("getRemoteDetails  result : " + PathUtils.format(result));
        return result;
    }

}
