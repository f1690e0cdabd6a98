package app.camera.wakeup;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {


    /**
     * Writes a JPEG at quality 100 and replaces any existing file; JPEG keeps no alpha channel.
     * Returns false if opening, compressing, flushing or closing throws.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File f = new File(path);
        FileOutputStream fOut = null;
        boolean result = true;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
            b.n.a.f_2.e(e, "BitmapUtil--saveMyBitmap");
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
            b.n.a.f_2.e(e, "BitmapUtil--saveMyBitmap");
        }
        b.n.a.f_2.f("BitmapUtil--saveMyBitmap");
        return result;
    }
}
