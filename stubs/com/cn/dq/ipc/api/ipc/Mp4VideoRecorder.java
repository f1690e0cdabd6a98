// Stand-in for the app's MP4 recorder (a JNI wrapper whose native library is not available).
// Recording cannot start: init and stopRecord report failure, frames are dropped.
package com.cn.dq.ipc.api.ipc;

public class Mp4VideoRecorder {
    private static final Mp4VideoRecorder instance = new Mp4VideoRecorder();

    public static Mp4VideoRecorder getInstance() {
        return instance;
    }

    public int init(String path) {
        return -1;
    }

    public void startRecord() {
    }

    public int stopRecord() {
        return -1;
    }

    public void setVideoWith(int width, int height) {
    }

    public void writeFrameData(byte[] data, int size) {
    }

    public void writeListenData(byte[] data, int size) {
    }
}
