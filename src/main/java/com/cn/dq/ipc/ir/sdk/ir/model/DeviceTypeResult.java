package com.cn.dq.ipc.ir.sdk.ir.model;

import java.util.List;

/**
 * The device types the IR code cloud supports: how many (sm) and each type number with its name.
 */
public class DeviceTypeResult {
    private int sm;
    private List<DeviceType> rs;

    public int getSm() {
        return sm;
    }

    public List<DeviceType> getRs() {
        return rs;
    }

    @Override
    public String toString() {
        return "DeviceTypeResult{sm=" + sm + ", rs=" + rs + "}";
    }

    public static class DeviceType {
        private int tid;
        private String name;

        public int getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "DeviceType{tid=" + tid + ", name='" + name + "'}";
        }
    }
}
