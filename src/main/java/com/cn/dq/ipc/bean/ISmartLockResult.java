package com.cn.dq.ipc.bean;

/**
 * A smart lock reply from the camera: the "act" name, a state marker (-999 for a timeout posted
 * by the app itself) and the raw JSON text for the handler of that act to parse.
 */
public class ISmartLockResult {
    private String type;
    private int stateType;
    private String jsonData;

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
        return "ISmartLockResult{type='" + type + "', stateType=" + stateType + ", jsonData='" + jsonData + "'}";
    }
}
