package com.cn.dq.ipc.ir.sdk.ir.model;

import java.util.List;

/**
 * The remotes that may fit: how many (sm) and the list (rs).
 */
public class MatchRemoteControlResult {
    private int sm;
    private List<MatchRemoteControl> rs;

    public int getSm() {
        return sm;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    public List<MatchRemoteControl> getRs() {
        return rs;
    }

    public void setRs(List<MatchRemoteControl> rs) {
        this.rs = rs;
    }

    @Override
    public String toString() {
        return "MatchRemoteControlResult{sm=" + sm + ", rs=" + rs + "}";
    }
}
