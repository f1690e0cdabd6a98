/*
 * Plain entity holding one topic string, which FcmTopicDao stores as the primary key of FCM_TOPIC.
 */
package com.cn.dq.ipc.db;

public class FcmTopic {

    private String topic;


    public FcmTopic(String topic) {
        this.topic = topic;
    }

    public FcmTopic() {
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}
