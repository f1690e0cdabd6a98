/*
 * Switches audio between the speaker and a headset based on wired-headset and Bluetooth link
 * broadcasts. A wired plug event reads the "state" extra. Bluetooth ACL connect and disconnect
 * events also post a connection status on RxBus. Every path calls DeviceUtil.setSpeakerphone,
 * whose second argument is true only for a Bluetooth connect.
 */
package com.cn.dq.ipc.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.util.DeviceUtil;
import com.orhanobut.logger.Logger;

/**
 * 耳机插入状态
 */

public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean intentForBlutooth = true;
        // A null or empty action ends handling here, so the equals calls below never run on a null
        // action.
        if(TextUtils.isEmpty(action)){
            return;
        }
        if (intent.getAction().equals(AudioManager.ACTION_HEADSET_PLUG)) {
            // Defaults to 0 when the extra is missing, so such a broadcast is treated as unplugged
            // and turns the speaker on; values other than 0 and 1 change nothing.
            int state = intent.getIntExtra("state", 0);
            Logger.d("HeadsetPlugReceiver onReceive state = " + state);
            if (state == 0) {
                // 耳机断开
                DeviceUtil.setSpeakerphone(true, false);
            } else if (state == 1) {
                // 耳机接入
                DeviceUtil.setSpeakerphone(false, false);
            }
        } else {
            // Headset-profile connection-state broadcasts are skipped; only ACL link events on the
            // device change the audio route.
            if (!BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
                if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Logger.i("HeadsetPlugReceiver onReceive ACTION_ACL_CONNECTED");
                    intentForBlutooth = true;
                    DeviceUtil.setSpeakerphone(false, intentForBlutooth);
                    RxBus.getInstance().post("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", true);
                } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

                    Logger.w("HeadsetPlugReceiver onReceive bluetooth ACTION_ACL_DISCONNECTED");
                    intentForBlutooth = false;
                    DeviceUtil.setSpeakerphone(true, intentForBlutooth);
                    RxBus.getInstance().post("EVENT_BOOLEAN_$_BLUETOOTH_CONNECT_STATUS", false);

                }

            }


        }
    }
}
