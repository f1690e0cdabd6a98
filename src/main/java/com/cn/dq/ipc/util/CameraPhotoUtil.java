package com.cn.dq.ipc.util;

import android.net.Uri;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.CustomizedConfig;
import com.cn.dq.ipc.util.io.FileUtils;

import java.io.File;

/**
 * Output files for pictures the user takes or crops.
 */
public class CameraPhotoUtil {

    /**
     * A file uri for a new picture in eSmartCam_avator, named by the current time.
     */
    public static Uri getOutputMediaFileUri() {
        String dir = FileUtils.createFile(CustomizedConfig.AVATOR_DIR, BaseApplicationLike.context());
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
