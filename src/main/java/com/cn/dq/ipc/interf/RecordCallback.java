/*
 * Single hook that receives a recorded byte buffer together with a length.
 */
package com.cn.dq.ipc.interf;

public interface RecordCallback {

    public void recordG711a(byte[] lineData, int len);
}
