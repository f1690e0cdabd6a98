package com.cn.dq.ipc.bean;

/**
 * A smart home reply from the camera: the "act" name, its "state" (-999 for a timeout posted by
 * the app itself) and the raw JSON text for the handler of that act to parse.
 */
public class ISmartHomeResult {
    private String type;
    private String jsonData;
    private int stateType;

    public ISmartHomeResult() {
    }

    public ISmartHomeResult(String type, String jsonData, int stateType) {
        this.type = type;
        this.jsonData = jsonData;
        this.stateType = stateType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStateType() {
        return stateType;
    }

    public void setStateType(int stateType) {
        this.stateType = stateType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public String toString() {
        return "ISmartHomeResult{type='" + type + "', stateType=" + stateType + ", jsonData='" + jsonData + "'}";
    }
}
