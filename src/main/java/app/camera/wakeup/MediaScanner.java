/*
 * Feeds a batch of files to the system media scanner. scanFiles stores the paths and types and
 * starts connecting. The connected callback then scans each file and clears the stored arrays, and
 * the completion callback counts the results and disconnects once every file of the batch has
 * reported back. release disconnects at any time and drops the context.
 */
package app.camera.wakeup;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Arrays;

public class MediaScanner implements
        MediaScannerConnection.MediaScannerConnectionClient {

    private Context context = null;
    private MediaScannerConnection connection = null;
    private String[] filePaths;
    private String[] mimeTypes;
    private int scannedCount = 0;
    private int scanTotal = 0;

    public MediaScanner(Context context) {
        this.context = context;
        connection = new MediaScannerConnection(this.context, this);
    }

    public void release() {
        if (connection != null) {
            connection.disconnect();
        }
        context = null;
    }

    public void scanFiles(String[] filePaths, String[] mimeTypes) {
        this.filePaths = filePaths;
        this.mimeTypes = mimeTypes;
        b.n.a.f_2.h("MediaScanner").k("MediaScanner scanFiles filePaths :" + Arrays.toString(filePaths) + "，mimeTypes：" + Arrays.toString(mimeTypes));
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        if (filePaths != null && mimeTypes != null) {
            scannedCount = 0;
            // An empty batch scans nothing and never reaches the disconnect in onScanCompleted,
            // leaving the connection open until release.
            scanTotal = filePaths.length;
            for (int i = 0; i < filePaths.length; i++) {
                // mimeTypes is read at the same index as filePaths, so it must be at least as
                // long.
                connection.scanFile(filePaths[i], mimeTypes[i]);
            }
            // Clearing the arrays keeps a later reconnect from scanning the same batch again.
            filePaths = null;
            mimeTypes = null;
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (scanTotal > 0) {
            scannedCount++;
            // For a batch of three files, the third completion disconnects and resets both
            // counters.
            if (scannedCount == scanTotal) {
                connection.disconnect();
                scannedCount = 0;
                scanTotal = 0;
            }
        }
    }
}
