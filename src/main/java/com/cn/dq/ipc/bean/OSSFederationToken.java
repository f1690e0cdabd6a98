package com.cn.dq.ipc.bean;

/**
 * Reply of the OSS credential request, parsed by Gson: result type (0 ok) and the temporary STS
 * credentials with their lifetime in seconds. startTime is not sent by the server; the app stamps
 * it on receipt so the stored token can be judged after a restart.
 */
public class OSSFederationToken {
    private int type;
    private Data data;
    private long startTime;

    public int getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // the credentials themselves are left out
        return "OSSFederationToken{type=" + type + ", duration=" + (data == null ? 0 : data.duration) + ", startTime=" + startTime + "}";
    }

    public static class Data {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private int duration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public int getDuration() {
            return duration;
        }
    }
}
