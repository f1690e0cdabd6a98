/*
 * Holds an object-storage configuration: one OssBean for writes, a list of endpoint strings and a
 * list of OssBean bucket/endpoint pairs. Each OssBean also carries a mutable used flag. clone lets
 * a caller copy an entry and then mark or edit the copy without changing the entry held in the
 * list.
 */
package com.callatro.lib.common.bean;

import java.util.List;

public class OssConfigBean {
    /**
     * Held separately from oss_list; nothing here requires it to also be an element of that list.
     */
    private OssBean write;
    private List<String> endpoint_list;
    private List<OssBean> oss_list;

    public List<String> getEndpoint_list() {
        return endpoint_list;
    }

    public List<OssBean> getOss_list() {
        return oss_list;
    }

    public OssBean getWrite() {
        return write;
    }

    public void setEndpoint_list(List<String> endpoint_list) {
        this.endpoint_list = endpoint_list;
    }

    public void setOss_list(List<OssBean> oss_list) {
        this.oss_list = oss_list;
    }

    public void setWrite(OssBean write) {
        this.write = write;
    }

    @Override
    public String toString() {
        return "OssConfigBean{" +
                "write=" + write +
                ", endpoint_list=" + endpoint_list +
                ", oss_list=" + oss_list +
                '}';
    }

    /**
     * Static nested, so it can be created without an OssConfigBean instance. There is no no-arg
     * constructor, so code must supply both strings.
     */
    public static class OssBean implements Cloneable{
        private String bucket_name;
        private String end_point;
        /**
         * Starts false on construction and changes only through setUsed.
         */
        private boolean used;

        public OssBean(String bucket_name, String end_point) {
            this.bucket_name = bucket_name;
            this.end_point = end_point;
        }

        @Override
        public Object clone() {
            // Object.clone makes a field-by-field copy. The two strings are shared references, and
            // used is copied by value, so setUsed on the copy leaves the original unchanged.
            // Because the class implements Cloneable the catch branch is not expected to run; if
            // it did, null would be returned.
            OssBean cloneBean = null;
            try {
                cloneBean = (OssBean)super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloneBean;
        }

        public String getBucket_name() {
            return bucket_name;
        }

        public String getEnd_point() {
            return end_point;
        }

        public boolean isUsed() {
            return used;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public void setEnd_point(String end_point) {
            this.end_point = end_point;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        @Override
        public String toString() {
            return "OssBean{" +
                    "bucket_name='" + bucket_name + '\'' +
                    ", end_point='" + end_point + '\'' +
                    ", used='" + used + '\'' +
                    '}';
        }
    }
}
