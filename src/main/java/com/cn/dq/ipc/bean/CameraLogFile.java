package com.cn.dq.ipc.bean;

/**
 * A log file: its length in bytes, its name and, for a local file, its path.
 */
public class CameraLogFile {
    private int filelen;
    private String fileName;
    private String filePath;

    public CameraLogFile(int filelen, String fileName) {
        this.filelen = filelen;
        this.fileName = fileName;
    }

    public CameraLogFile(int filelen, String fileName, String filePath) {
        this.filelen = filelen;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public int getFilelen() {
        return filelen;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
