/*
 * Turns a bracketed remote-control command string into a RemoteControl and stores it locally for
 * the current camera. parseRemoteControl unwraps the text for IpcJsonCodec. saveRemoteControl
 * writes an air-conditioner state record and an added-device record, both keyed by irId and camera
 * uid, and creates each one only when no record with that key exists.
 */
package com.callatro.module.ipc.ir;

import android.text.TextUtils;

import app.cloudstorage.IpcJsonCodec;
import lib.log.core.Logger;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.AirConditionIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;

public class IrRemoteHelper {

    /**
     * Only bracket-wrapped text is decoded: "[{...}]" becomes "{...}". Null, empty or unwrapped
     * input returns null without calling the codec.
     */
    public static RemoteControl parseRemoteControl(String rcCommand) {
        if (!TextUtils.isEmpty(rcCommand)
                && rcCommand.startsWith("[")
                && rcCommand.endsWith("]")) {
            String temp = rcCommand.substring(1, rcCommand.length() - 1);
            RemoteControl remote = IpcJsonCodec.parseRemoteControl(temp);
            Logger.debug("remoteControl---> " + remote);
            return remote;
        }
        return null;
    }

    /**
     * 保存空调红外数据和已添加的红外设备数据（已存在的不重复保存）
     */
    public static AddedIRData saveRemoteControl(RemoteControl remote, String irId) {
        String uid = BaseApplication.getInstance().getCurrentCamera().getUid();
        // Both records share this key; irId "12" and uid "A1" give "12_A1". A current camera must
        // be set for getUid to be reached.
        String irIdUidKey = irId + "_" + uid;
        AirConditionIRData airCondition = DBHelper.getInstance().getAirConditionIRById(irIdUidKey);
        // A new record gets fixed starting state; an existing one keeps its stored state and is
        // not refreshed from remote.
        if (airCondition == null) {
            airCondition = new AirConditionIRData();
            airCondition.setIrId_Uid(irId + "_" + uid);
            airCondition.setUid(uid);
            airCondition.setIrId(irId);
            airCondition.setVersion(remote.getVersion());
            airCondition.setRcCommand(remote.getRcCommand());
            airCondition.setPowerOn(true);
            airCondition.setMode(1);
            airCondition.setAirQuantity(0);
            airCondition.setTemperature(26);
            airCondition.setWindLeftRight(false);
            airCondition.setWindUpDown(false);
            DBHelper.getInstance().saveAirConditionIR(airCondition);
        }
        // An existing record is returned as stored, so the name, model and type from remote are
        // not applied to it.
        AddedIRData addedIRData = DBHelper.getInstance().getAddedIrDataByKey(irIdUidKey);
        if (addedIRData == null) {
            addedIRData = new AddedIRData();
            addedIRData.setIrId_Uid(irIdUidKey);
            addedIRData.setUid(uid);
            addedIRData.setIrId(irId);
            addedIRData.setBrandName(remote.getName());
            addedIRData.setIrModel(remote.getRmodel());
            addedIRData.setDeviceType(remote.gettId());
            DBHelper.getInstance().saveIRData(addedIRData);
        }
        return addedIRData;
    }
}
