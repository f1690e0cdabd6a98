/*
 * Holds an object storage configuration: one write target with a bucket name and endpoint, plus a
 * list of endpoints. Both levels are plain getters and setters, and the list is returned as
 * stored, so changes a caller makes to it show up in this bean.
 */
package com.cn.dq.ipc.bean;

import java.util.List;

public class OssConfigBean {

    private WriteBean write;
    private List<String> endpoint_list;

    public WriteBean getWrite() {
        return write;
    }

    public void setWrite(WriteBean write) {
        this.write = write;
    }

    public List<String> getEndpoint_list() {
        return endpoint_list;
    }

    public void setEndpoint_list(List<String> endpoint_list) {
        this.endpoint_list = endpoint_list;
    }

    /**
     * Static nested, so a WriteBean can be created without an outer OssConfigBean.
     */
    public static class WriteBean {
        private String bucket_name;
        private String end_point;

        public String getBucket_name() {
            return bucket_name;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public String getEnd_point() {
            return end_point;
        }

        public void setEnd_point(String end_point) {
            this.end_point = end_point;
        }
    }
}
