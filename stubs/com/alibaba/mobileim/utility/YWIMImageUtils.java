// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.wxlib.util.SysUtil;

public class YWIMImageUtils {
    public static Bitmap getFromCacheOrDecodeResource(int resId) {
        return BitmapFactory.decodeResource(SysUtil.getApplication().getResources(), resId);
    }
}
