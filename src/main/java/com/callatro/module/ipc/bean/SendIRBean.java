/*
 * Carries three text values for one infrared key: a name, a source and a short form, set and read
 * through plain accessors.
 */
package com.callatro.module.ipc.bean;

public class SendIRBean {

    private String keyName;
    private String keySrc;
    private String keyShort;

    public String getKeyName() {
        return keyName;
    }

    public String getKeyShort() {
        return keyShort;
    }

    public String getKeySrc() {
        return keySrc;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyShort(String keyShort) {
        this.keyShort = keyShort;
    }

    public void setKeySrc(String keySrc) {
        this.keySrc = keySrc;
    }

    @Override
    public String toString() {
        // No separator sits between the keyName value and "keySrc:", so name "A", source "B" and
        // short "C" print as keyName:AkeySrc:B, keyShort:C.
        return "keyName:" + keyName + "keySrc:" + keySrc + ", keyShort:" + keyShort;
    }
}
