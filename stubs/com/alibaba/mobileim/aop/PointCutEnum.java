// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT, CHATTING_FRAGMENT_OPERATION_POINTCUT
}
