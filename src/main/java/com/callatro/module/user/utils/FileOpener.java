package com.callatro.module.user.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import android.support.v4.app.Fragment;

import java.io.File;

public class  FileOpener {
    public static String[][] MIME_TYPES = {
            {".avi", "video/x-msvideo"},
            {".mp4", "video/mp4"},
            {".JPEG", "image/jpeg"},
            {".jpg", "image/jpeg"}
    };

    private static String getMIMEType(File f) {
        String type = "*/*";
        String fName = f.getName();
        // 获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        // 获取文件的后缀名
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == null || "".equals(end)) {
            return type;
        }
        // 在MIME和文件类型的匹配表中找到对应的MIME类型
        for (int i = 0; i < MIME_TYPES.length; i++) {
            if (end.equalsIgnoreCase(MIME_TYPES[i][0])) {
                type = MIME_TYPES[i][1];
            }
        }
        return type;
    }

    public static void openFile(String path, Fragment fragment) {

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        File file = new File(path);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        // If no app handles the type, this throws ActivityNotFoundException, which is not caught
        // here.
        fragment.startActivity(intent);
    }
}
