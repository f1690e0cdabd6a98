/*
 * Holds a JSON string and a flag, and stores the string in a DataUtils cache under a caller-given
 * key only when the flag is true.
 */
package com.cn.dq.ipc.ir.sdk.ykmodel;

import com.cn.dq.ipc.ir.sdk.cache.DataUtils;

public class JsonData {

    private String json;
    private DataUtils dataUtils;
    private boolean isServer = false;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setServer(boolean server) {
        isServer = server;
    }

    public DataUtils getDataUtils() {
        return dataUtils;
    }

    public void setDataUtils(DataUtils dataUtils) {
        this.dataUtils = dataUtils;
    }

    /**
     * With isServer false this does nothing, so dataUtils may stay null; with it true, dataUtils
     * must be set first.
     */
    public void setKeyValue(String key){
        if (isServer){
            dataUtils.setKeyValue(key,json);
        }
    }

}
