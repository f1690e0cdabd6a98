// Stand-in for RxDownload 1.x DownloadEvent: a mission's state flag, progress and failure cause.
package zlc.season.rxdownload.entity;

/**
 * Values are fixed once built; a null status becomes an empty one.
 */
public class DownloadEvent {
    private final int flag;
    private final DownloadStatus downloadStatus;
    private final Throwable error;

    public DownloadEvent(int flag, DownloadStatus downloadStatus, Throwable error) {
        this.flag = flag;
        this.downloadStatus = downloadStatus != null ? downloadStatus : new DownloadStatus();
        this.error = error;
    }

    public int getFlag() {
        return flag;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public Throwable getError() {
        return error;
    }
}
