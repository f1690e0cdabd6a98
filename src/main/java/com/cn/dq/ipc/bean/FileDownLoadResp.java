/*
 * Holds one reply chunk of a file download: an int flag named pcakFlag, a buffer size and the
 * buffer content as a String. Only the full constructor exists, and nothing ties bufferSize to the
 * length of fileBuffer; both are stored exactly as given.
 */
package com.cn.dq.ipc.bean;

public class FileDownLoadResp {

    private int pcakFlag;
    private int bufferSize;
    private String fileBuffer;

    public FileDownLoadResp(int pcakFlag, int bufferSize, String fileBuffer) {
        this.pcakFlag = pcakFlag;
        this.bufferSize = bufferSize;
        this.fileBuffer = fileBuffer;
    }

    public int getPcakFlag() {
        return pcakFlag;
    }

    public void setPcakFlag(int pcakFlag) {
        this.pcakFlag = pcakFlag;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String getFileBuffer() {
        return fileBuffer;
    }

    public void setFileBuffer(String fileBuffer) {
        this.fileBuffer = fileBuffer;
    }
}
