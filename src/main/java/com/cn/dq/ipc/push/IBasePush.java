/*
 * Declares the push-service contract: registering and unregistering, reading the device
 * registration id, turning push on, off, paused or resumed, and managing alias and topic
 * subscriptions. Every method takes a Context. FcmPush implements it with Firebase Cloud Messaging
 * topics.
 */
package com.cn.dq.ipc.push;

import android.content.Context;

import java.util.List;

public interface IBasePush {
    /**
     * 推送服务的注册接口
     * 在此注册推送
     */
    void register(Context context);

    /**
     * 推送服务的注销接口
     * 在此注销推送
     */
    void unregister(Context context);


    /**
     * 识别设备的唯一Id
     */
    String getRegId(Context context);


    /**
     * 开启推送
     */
    void enablePush(Context context);


    /**
     * 禁用推送
     */
    void disablePush(Context context);

    /**
     * 恢复推送
     */
    void resume(Context context);

    /**
     * 暂停推送
     */
    void pause(Context context);


    /**
     * 设置别名
     */
    void setAlias(Context context, String alias);

    /**
     * 取消别名
     */
    void unsetAlias(Context context, String alias);

    /**
     * 设置主题
     */
    void setTopic(Context context, String topic);

    /**
     * 取消主题
     */
    void unsetTopic(Context context, String topic);


    /**
     * 获取全部主题
     */
    List<String> getAllTopic(Context context);


    /**
     * 取消全部主题
     */
    void unsetAllTopic(Context context);
}
