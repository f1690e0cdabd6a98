package com.cn.dq.ipc.ir.sdk.ir.model;

import java.util.List;

/**
 * The brands of one device type: how many (sm) and the list (rs).
 */
public class BrandResult {
    private int sm;
    private List<Brand> rs;

    public int getSm() {
        return sm;
    }

    public List<Brand> getRs() {
        return rs;
    }

    @Override
    public String toString() {
        return "BrandResult{sm=" + sm + ", rs=" + rs + "}";
    }
}
