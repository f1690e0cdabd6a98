package com.callatro.lib.common.bean.cam;

import com.callatro.lib.common.bean.lock.BleUnlockRecordCloudInfo;

/**
 * A YL19 lock's unlock record from the cloud (CloudMessage.parseBleUnlockRecords).
 */
public class YL19BleUnlockRecordCloudInfo extends BleUnlockRecordCloudInfo {
}
