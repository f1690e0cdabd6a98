// Stand-in for RxDownload 1.x DownloadStatus: bytes downloaded and total size of one download.
package zlc.season.rxdownload.entity;

import java.util.Locale;

public class DownloadStatus {
    /** True when the server sends no length (chunked transfer): the total size is unknown. */
    public boolean isChunked;
    private long totalSize;
    private long downloadSize;

    public DownloadStatus() {
    }

    public DownloadStatus(boolean isChunked, long downloadSize, long totalSize) {
        this.isChunked = isChunked;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** Progress as text, e.g. "42.50%". */
    public String getPercent() {
        double percent = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0.0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
