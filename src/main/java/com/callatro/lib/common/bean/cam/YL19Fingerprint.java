package com.callatro.lib.common.bean.cam;

import java.io.Serializable;
import java.util.List;

/**
 * The fingerprints stored in the YL19 lock (CloudMessage.parseFingerprint: "fgpNum", "fgpList").
 */
public class YL19Fingerprint {
    private int total;
    private List<FingerprintItem> fingerprints;

    /**
     * No fingerprints (Yl19ResponseHandler posts it when forwarding to the lock failed).
     */
    public YL19Fingerprint() {
    }

    public YL19Fingerprint(int total, List<FingerprintItem> fingerprints) {
        this.total = total;
        this.fingerprints = fingerprints;
    }

    public List<FingerprintItem> getFingerprints() {
        return fingerprints;
    }

    /**
     * One entry of "fgpList"; handed to the manage screen as an intent extra.
     */
    public static class FingerprintItem implements Serializable {
        private int fgpId;
        private String fgpName;

        public int getFgpId() {
            return fgpId;
        }

        public void setFgpId(int fgpId) {
            this.fgpId = fgpId;
        }

        public String getFgpName() {
            return fgpName;
        }

        public void setFgpName(String fgpName) {
            this.fgpName = fgpName;
        }
    }
}
