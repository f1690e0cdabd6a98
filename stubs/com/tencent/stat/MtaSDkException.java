// Stand-in for the Tencent MTA analytics SDK (not served; analytics is not rebuilt).
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
