/*
 * Holds one infrared key as three strings, a name, a short form and a source, filled through
 * setters since there is no constructor with arguments.
 */
package com.cn.dq.ipc.bean;

public class SendIRBean {
    private String keyName;
    private String keyShort;
    private String keySrc;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeySrc() {
        return keySrc;
    }

    public void setKeySrc(String keySrc) {
        this.keySrc = keySrc;
    }

    public String getKeyShort() {
        return keyShort;
    }

    public void setKeyShort(String keyShort) {
        this.keyShort = keyShort;
    }


    @Override
    public String toString() {
        // No separator comes before keySrc, so name "power" and source "a1" print as
        // keyName:powerkeySrc:a1, keyShort:null when the short form is unset.
        return
                "keyName:" + keyName +
                        "keySrc:" + keySrc +
                        ", keyShort:" + keyShort;
    }
}
