/*
 * Constructing one creates an Initializer and runs prepare, then start, on it.
 */
package com.callatro.module.ipc.ir.config;

import lib.ir.sdk.Initializer;

/**
 * SDK初始化
 */
public class SdkBootstrap {

    private Initializer initializer;

    public SdkBootstrap(){
        initializer = new Initializer();
        initializer.prepare();
        initializer.start();
    }
}
