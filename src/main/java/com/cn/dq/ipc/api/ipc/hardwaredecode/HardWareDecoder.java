package com.cn.dq.ipc.api.ipc.hardwaredecode;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Tells whether the phone has a hardware H264 decoder.
 */
public class HardWareDecoder {

    /**
     * True when a decoder for "video/avc" exists that is not one of the platform's software
     * codecs (named "OMX.google." or "c2.android.").
     */
    public static boolean checkSupportH264HardWareDecoder() {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String name = info.getName();
            if (info.isEncoder() || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/avc")) {
                    return true;
                }
            }
        }
        return false;
    }
}
