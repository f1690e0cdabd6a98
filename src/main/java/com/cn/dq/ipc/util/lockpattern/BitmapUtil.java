package com.cn.dq.ipc.util.lockpattern;

import android.graphics.Bitmap;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {


    /**
     * Writes a JPEG at quality 100 and replaces any existing file; JPEG keeps no alpha channel.
     * Returns false if compressing fails or if opening, flushing or closing throws.
     */
    public static boolean saveMyBitmap(Bitmap bitmap, String path) {
        File f = new File(path);
        FileOutputStream fOut = null;
        boolean result = true;
        try {
            fOut = new FileOutputStream(f);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            Logger.e(e, "BitmapUtil--saveMyBitmap");
        }

        // Runs even after the first block fails, so an opened stream is still closed.
        try {
            if (fOut != null) {
                fOut.flush();
                fOut.close();
            }
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
            Logger.e(e, "BitmapUtil--saveMyBitmap");
        }
        Logger.i("BitmapUtil--saveMyBitmap");
        return result;
    }
}
