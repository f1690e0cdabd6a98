/*
 * Holds one shared device info and IR interface pair for classes in this package, through a single
 * eagerly created instance.
 */
package com.callatro.module.ipc.ui.activity.ir;

import com.callatro.module.ipc.bean.IrDevInfo;
import com.callatro.module.ipc.ir.ELinkIrInterface;

class IrSession {
    /**
     * Both fields start null and stay null until their setter is called; each getter returns
     * whatever was last set.
     */
    private IrDevInfo devInfo;
    private ELinkIrInterface irInterface;
    private static final IrSession instance = new IrSession();

    private IrSession() {
    }

    static IrSession getInstance() {
        return instance;
    }

    public IrDevInfo getDevInfo() {
        return devInfo;
    }

    public ELinkIrInterface getIrInterface() {
        return irInterface;
    }

    public void setDevInfo(IrDevInfo devInfo) {
        this.devInfo = devInfo;
    }

    public void setIrInterface(ELinkIrInterface irInterface) {
        this.irInterface = irInterface;
    }
}
