/*
 * Carries a device file copy request and its result: an index, a file-type selector and a result
 * code, with the meanings given in the field comments. The three-argument constructor fills a
 * request, while the one-argument form holds only a result.
 */
package com.cn.dq.ipc.bean;

import java.io.Serializable;

public class SMsgAVIoctrlIPCLogDownload implements Serializable {

    /**
     * 索引，从0开始，UTC时间按照“年+月+日”合并
     */
    private int fileNum;
    /*
         * 开始拷贝文件命令格式
         * 0：录像文件；1：JPG文件；2：日志文件；255：所有文件
         * 其它：预留
         */
    private int iChnnID;
    /*
         * 开始拷贝返回值
         * 0：成功
         * 1：不存在相关文件
         * 2：正在拷贝
         * 3：选择文件格式有问题
         * 其它：预留
         */
    private int iResult;

    public SMsgAVIoctrlIPCLogDownload(int fileNum, int iChnnID, int iResult) {
        this.fileNum = fileNum;
        this.iChnnID = iChnnID;
        this.iResult = iResult;
    }

    /**
     * fileNum and iChnnID stay 0 here, and 0 in iChnnID is the recording-file type, so a
     * result-only instance reads as if it selected recordings.
     */
    public SMsgAVIoctrlIPCLogDownload(int iResult) {
        this.iResult = iResult;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public int getiChnnID() {
        return iChnnID;
    }

    public void setiChnnID(int iChnnID) {
        this.iChnnID = iChnnID;
    }

    public int getiResult() {
        return iResult;
    }

    public void setiResult(int iResult) {
        this.iResult = iResult;
    }

    @Override
    public String toString() {
        return "SMsgAVIoctrlIPCLogDownload{" +
                "fileNum=" + fileNum +
                ", iChnnID=" + iChnnID +
                ", iResult=" + iResult +
                '}';
    }
}
