// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.aop;

public class AdviceBinder {
    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
    }
}
