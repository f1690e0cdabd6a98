package com.cn.dq.ipc.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines int codes for the steps of waking a device and connecting to it, numbered 0x01 to 0x0B
 * in the order their comments describe, from sending the wake request through heartbeat
 * initialisation success or failure.
 */
public class LiteOsConnect {
    /*发送唤醒请求*/
    public static final int start = 0x01;
    /*发送请求状态*/
    public static final int sendRequestState = 0x02;
    /*收到服务器状态*/
    public static final int receivedState = 0x03;
    /*唤醒设备*/
    public static final int sendWakeUp = 0x04;
    /*收到客户端唤醒设备的状态*/
    public static final int receivedWakeup = 0x05;
    /*收到tutk服务器的请求*/
    public static final int receivedTutkSocket = 0x06;
    /*通过UID连接设备*/
    public static final int connectByUiding = 0x07;
    public static final int avClientStarting = 0x08;
    /*初始化心跳包*/
    public static final int heartBeatIniting = 0x09;
    public static final int heartBeatInitSuccess = 0x0A;
    public static final int heartBeatInitFailed = 0x0B;


    /**
     * SOURCE retention means this annotation is dropped at compile time and never reaches the
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectStatus {

    }

}
