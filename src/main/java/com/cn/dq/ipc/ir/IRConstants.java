/*
 * Holds IR request paths, preference keys and air-conditioner mode codes, and converts
 * remote-control data. getIrUrl picks the IR server base address. saveRemoteControl stores a
 * matched remote for the current camera in two local database records, both keyed by irId + "_" +
 * uid. toRemoteControl and toRemoteControl2 each turn a JSON array string from the server into a
 * single RemoteControl, or null.
 */
package com.cn.dq.ipc.ir;

import android.text.TextUtils;

import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.HostType;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.db.AddedIRData;
import com.cn.dq.ipc.db.AirConditionIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.ir.sdk.api.JsonParser;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 说明：IR单调的参数
 */
public class IRConstants {
    public static final String IR_BRAND_NAME = "ir_brand_name";
    public static final String IR_BRAND_ID = "ir_brand_id";
    public static final int IR_TYPE_AIR_CONDITION = 7;

    public static final String IR_IRID_UID = "irid_uid";
    //appid
    public static final String IR_APPID = "YOUR_IR_APP_ID";
    //自定义监控的名称
    public static final String IR_NAME = "ir_name";
    //获取IR设备id
    public static final String IR_DEV_ID = "?m=ir&a=irDevId";
    //自定义未绑定IR设备的key值
    public static final String IR_DEVICEID = "elinktest";
    //IR接口地址
    public static final String IR_URL = "https://api.ir-service.example/open/m.php";
    // the IR code cloud on a local server: its port and path after the server's address
    private static final String IR_LOCAL_ADDRESS = ":8890/open/m.php";

    /**
     * IR_URL, or, while the app uses a local server (see AppConfig.getHost), the IR code cloud on
     * that server's address.
     */
    public static String getIrUrl() {
        // An empty default means no address is stored, and in that case the public IR_URL is kept.
        String localIp = PreferencesUtils.getString(BaseApplicationLike.context(), AppConfig.LOCAL_IP_ADDRESS, "");
        if (ApiHttp.HOST_TYPE == HostType.HOST_LOCAL && !TextUtils.isEmpty(localIp) && !localIp.contains(".com")) {
            return AppConfig.LOCAL_HTTP + localIp + IR_LOCAL_ADDRESS;
        }
        return IR_URL;
    }
    //获取IR列表
    public static final String IR_QUERY = "?m=ir&a=query";
    //IR与设备绑定
    public static final String IR_BIND = "?m=ir&a=bind";
    //IR与设备解绑绑定
    public static final String IR_UNBIND = "?m=ir&a=unbind";
    //获取IR字典表
    public static final String IR_QUERY_MAP = "?m=ir&a=queryIrMap";
    //搜索要绑定的IR
    public static final String IR_SEARCH_MAP = "?m=ir&a=search";
    //添加要绑定的IR
    public static final String IR_INSERT = "?m=ir&a=insert";

    //插入品牌
    public static final String IR_INSERT_BRAND = "?m=ir&a=remote_control_brand";
    //插入品牌列表
    public static final String IR_INSERT_BRAND_LIST = "?m=ir&a=ir_brand_list";

    //获取品牌列表
    public static final String IR_GET_BRAND_LIST = "?m=ir&a=get_ir_brand_list";
    //获取品牌遥控器列表
    public static final String IR_GET_REMOTE_LIST = "?m=ir&a=get_ir_remote_list";

    //空调模式
    //制冷
    public static final int AIR_MODE_REFRIGERATION = 0x01;
    //制热
    public static final int AIR_MODE_HOT = 0x02;
    //送风
    public static final int AIR_MODE_WIND = 0x03;
    //抽湿
    public static final int AIR_MODE_DRY = 0x04;
    //自动
    public static final int AIR_MODE_AUTO = 0x05;


    /**
     * Stores a matched remote for the current camera and returns its AddedIRData. Both records
     * share the key elinkIrId + "_" + uid, so "1234" and "ABCD" give "1234_ABCD". Each record is
     * written only when it is absent, so a repeat call returns the stored AddedIRData rather than
     * one built from remoteControl.
     */
    public static AddedIRData saveRemoteControl(RemoteControl remoteControl, String elinkIrId) {
        // Requires a current camera, because getCurCamera() is dereferenced immediately.
        String uid = BaseApplicationLike.getInstance().getCurCamera().getUid();
        AirConditionIRData isExist = DBHelper.getInstance().getAirConditionIRById(elinkIrId + "_" + uid);
        // An existing air-conditioner row, with whatever mode or temperature it already holds, is
        // left untouched.
        if (isExist == null) {
            AirConditionIRData data = new AirConditionIRData();
            data.setIrId_Uid(elinkIrId + "_" + uid);
            data.setUid(uid);
            data.setIrId(elinkIrId);
            data.setVersion(remoteControl.getVersion());
            data.setRcCommand(remoteControl.getRcCommand());
            //默认开机
            data.setPowerOn(true);
            //默认制冷模式
            data.setMode(AIR_MODE_REFRIGERATION);
            //默认最小风量
            data.setAirQuantity(0);
            //默认温度26摄氏度
            data.setTemperature(26);
            //默认不自动左右吹风
            data.setWindLeftRight(false);
            //默认不自动上下吹风
            data.setWindUpDown(false);
            DBHelper.getInstance().saveAirConditionIR(data);
        }
        // This lookup is separate from the one above, so a missing AddedIRData is still created
        // when the air-conditioner row already existed.
        AddedIRData addedIRData = DBHelper.getInstance().getAddedIrDataByKey(elinkIrId + "_" + uid);
        //保存IR遥控设备信息到本地
        if (addedIRData == null) {
            // Brand name, model and device type are read from remoteControl, which is dereferenced
            // only inside these two creation branches.
            addedIRData = new AddedIRData();
            addedIRData.setIrId_Uid(elinkIrId + "_" + uid);
            addedIRData.setUid(uid);
            addedIRData.setIrId(elinkIrId);
            addedIRData.setBrandName(remoteControl.getName());
            addedIRData.setIrModel(remoteControl.getRmodel());
            addedIRData.setDeviceType(remoteControl.gettId());
            DBHelper.getInstance().saveIRData(addedIRData);
        }
        return addedIRData;
    }

    /**
     * Parses data as a JSON array of RemoteControl and returns the first element. Malformed JSON
     * is logged and yields null, as does an empty or null list.
     */
    public static RemoteControl toRemoteControl(String data) {
        // The anonymous TypeToken subclass keeps the generic List<RemoteControl> type, which
        // erasure would drop from a plain List.class.
        Type remoteType = new TypeToken<List<RemoteControl>>() {
        }.getType();
        JsonParser jsonParser = new JsonParser();
        List<RemoteControl> remoteControls = null;
        try {
            // Only JsonSyntaxException is caught here, so any other exception from the parser
            // propagates to the caller.
            remoteControls = jsonParser.parseObjecta(data, remoteType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Logger.e(e, "IRConstants--toRemoteControl:");
        }
        // For example, "[{...},{...}]" returns the first remote and "[]" returns null.
        if (!ListUtil.isEmpty(remoteControls)) {
            return remoteControls.get(0);
        }
        return null;
    }


    /**
     * Parses a one-element JSON array with the api package's JsonParser, not the sdk parser and
     * type token that toRemoteControl uses.
     */
    public static RemoteControl toRemoteControl2(String data) {
        RemoteControl rc = null;
        // Null, empty or unbracketed input, such as a bare "{...}", skips parsing and returns
        // null.
        if (!TextUtils.isEmpty(data) && data.startsWith("[") && data.endsWith("]")) {
            // Removes only the outer pair of brackets, then parses what remains as one object.
            String jsondata = data.substring(1, data.length() - 1);
            rc = com.cn.dq.ipc.api.JsonParser.parseRemoteControl(jsondata);
            Logger.d("remoteControl---> " + rc);
        }
        return rc;
    }

}
