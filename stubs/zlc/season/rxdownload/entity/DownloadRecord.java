// Stand-in for RxDownload 1.x DownloadRecord: where a download comes from and where it is saved.
package zlc.season.rxdownload.entity;

public class DownloadRecord {
    private String url;
    private String saveName;
    private String savePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
