package app.push.camera;

import com.callatro.lib.common.bean.BaseOssBean;

public class AlarmPicture extends BaseOssBean {
    /**
     * Fields default to the text "null", not to null, and picType defaults to -1.
     */
    private String uid = "null";
    private String picPath = "null";
    private String picTime = "null";
    private String picDate = "null";
    private int picType = -1;

    // the fourth argument (extra) is accepted but not stored
    public AlarmPicture(String uid, String picPath, String picTime, String extra, String picDate, int picType, String bucket, String endpoint) {
        this.uid = uid;
        this.picPath = picPath;
        this.picTime = picTime;
        this.picDate = picDate;
        this.picType = picType;
        // Bucket and endpoint are kept in the base class and read back through its getters.
        super.setBucket_name(bucket);
        super.setEnd_point(endpoint);
    }

    public String getPicDate() {
        return picDate;
    }

    public String getPicTime() {
        return picTime;
    }

    public int getPicType() {
        return picType;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getUid() {
        return uid;
    }
}
