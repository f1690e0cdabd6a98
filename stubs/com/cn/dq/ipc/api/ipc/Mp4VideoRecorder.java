// Stand-in for the app's MP4 recorder (a JNI wrapper whose native library is not available). It
// writes the video frames it is given, as received, one after another into the file (no MP4
// container); the audio it is given is not kept. A recording that got no frame fails.
package com.cn.dq.ipc.api.ipc;

import java.io.FileOutputStream;
import java.io.IOException;

public class Mp4VideoRecorder {
    private static final Mp4VideoRecorder instance = new Mp4VideoRecorder();

    private FileOutputStream file;
    private boolean recording;
    private int frames;

    public static Mp4VideoRecorder getInstance() {
        return instance;
    }

    /** Opens the file: 0, or -1 when it cannot be written. */
    public synchronized int init(String path) {
        close();
        try {
            file = new FileOutputStream(path);
        } catch (IOException e) {
            return -1;
        }
        frames = 0;
        recording = false;
        return 0;
    }

    public synchronized void startRecord() {
        recording = file != null;
    }

    /** Closes the file: 0 when it holds frames, else -1. */
    public synchronized int stopRecord() {
        recording = false;
        boolean closed = close();
        return closed && frames > 0 ? 0 : -1;
    }

    private boolean close() {
        if (file == null) {
            return false;
        }
        try {
            file.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            file = null;
        }
    }

    public void setVideoWith(int width, int height) {
    }

    public synchronized void writeFrameData(byte[] data, int size) {
        if (recording) {
            try {
                file.write(data, 0, size);
                frames++;
            } catch (IOException e) {
                recording = false;
            }
        }
    }

    public void writeListenData(byte[] data, int size) {
    }
}
